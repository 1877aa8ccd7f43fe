/*
 * Runs as one pass from main, in a fixed order. First it clears target/aar-res and unpacks each
 * AAR through unpackAar, which sends jars to unpackJar (and through jetify for some AARs) and XML
 * resources through rewriteRes. Next it builds public.xml and ids.xml from R numbers via
 * writePublicXml, collect and definedResources. Then it starts aapt with the collected packages
 * and resource folders, writes the test properties, and ends with copySources. The static root and
 * target are shared by these steps, so main must set them before anything else runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper (JDK only), run by Maven in generate-sources:
 * 1. unpacks every AAR of target/aars: its classes (and META-INF/*.kotlin_module) into target/classes,
 *    its res into target/aar-res/NAME (rewritten for Debian's aapt v1), its package name;
 * 2. writes target/res-public/values/public.xml: every resource of src/main/res that the first commit's
 *    R sources name keeps that number;
 * 3. runs aapt once over the app's and the AARs' resources: R.java for every package, and target/app.ap_
 *    with the compiled resources that Robolectric reads (com/android/tools/test_config.properties);
 * 4. copies src/main/java to target/src-main, without the R sources and the files of build/excluded-sources.txt.
 */
public class Prepare {
    /**
     * Assigned once at the start of main; writePublicXml and copySources resolve their paths
     * against them.
     */
    static Path root, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project root, made absolute so every path written into the properties
        // file below is absolute; args[1] is the framework resource package handed to aapt as -I.
        root = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        target = root.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path aarRes = target.resolve("aar-res");
        // Only the unpacked resources are cleared: a removed AAR leaves no res folder behind, but
        // target/classes keeps class files from earlier runs.
        deleteTree(aarRes);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        try (Stream<Path> aars = Files.list(target.resolve("aars"))) {
            // Sorting makes the order stable: a class file found in two AARs ends up as the later
            // AAR's copy, and the AAR resource folders reach aapt in this same order.
            for (Path aar : aars.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                // For example "foo.aar" gives the name "foo", used both as its folder under
                // aar-res and for the prefix checks.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path res = aarRes.resolve(name);
                String pkg = unpackAar(aar, classes, res);
                // An AAR without a manifest package adds nothing; the TreeSet keeps the joined
                // --extra-packages list sorted and free of duplicates.
                if (pkg != null) packages.add(pkg);
                // the old support library's resources clash with AndroidX core's: its classes alone are used
                if (Files.isDirectory(res.resolve("res")) && !name.startsWith("support-")) resDirs.add(res.resolve("res").toString());
            }
        }
        Path mainRes = root.resolve("src/main/res");
        Path publicRes = target.resolve("res-public");
        // Must exist before aapt runs, because its folder is passed as the first -S.
        writePublicXml(mainRes, publicRes.resolve("values/public.xml"));
        // These packages get R classes even when no unpacked AAR declares them; any that an AAR
        // already added are merged by the set.
        for (String p : new String[]{"com.valmeren.base", "com.valmeren.mine", "com.valmeren.message",
                "com.valmeren.receiveorder", "com.valmelor.qm_login", "com.valmelor.qm_auth", "com.luozm.captcha"}) packages.add(p);
        // The app's own package, the one written as android_custom_package below, is removed so
        // aapt does not also emit it as an extra package.
        packages.remove("com.valmeren.allloveserver");

        Path rOut = target.resolve("generated-sources/r");
        // Cleared so that R files of packages no longer listed do not remain.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        // -f overwrites existing output, -m writes R.java under package folders in -J, and
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack. aapt gives
        // the leftmost -S folder precedence, so public.xml comes first and the app's res before
        // any AAR's.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", root.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-J", rOut.toString(),
                "-F", target.resolve("app.ap_").toString(),
                "--extra-packages", String.join(":", packages),
                "-S", publicRes.toString(), "-S", mainRes.toString()));
        // The assets folder is passed only when present, though the properties file below always
        // names it.
        if (Files.isDirectory(root.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(root.resolve("src/main/assets").toString());
        }
        // AAR folders go last, so on a name clash the app's own resource wins.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        // inheritIO puts aapt's messages in the build log; any non-zero exit stops the build with
        // an exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path testConfig = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        // Uses the absolute paths derived from root, so the test run does not depend on its
        // working directory.
        Files.writeString(testConfig.resolve("test_config.properties"),
                "android_resource_apk=" + target.resolve("app.ap_") + "\n"
                        + "android_merged_manifest=" + root.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_merged_assets=" + root.resolve("src/main/assets") + "\n"
                        + "android_custom_package=com.valmeren.allloveserver\n");
        // Runs last and uses neither the aapt output nor the AARs, only src/main/java and the
        // exclusion list.
        copySources();
    }

    /** Unpacks one AAR; returns the package of its manifest. */
    static String unpackAar(Path aar, Path classes, Path out) throws IOException {
        // Stays null when the AAR has no AndroidManifest.xml or its manifest has no package
        // attribute.
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ unpack into the same classes folder, so a
                // later jar overwrites a class with the same path.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // Depends only on the AAR's file name: only AARs whose names start with
                    // "refresh-" get their class files renamed.
                    boolean jetify = aar.getFileName().toString().startsWith("refresh-");
                    try (InputStream in = zip.getInputStream(e)) { unpackJar(in, classes, jetify); }
                } else if (n.equals("AndroidManifest.xml")) {
                    // Read as text rather than parsed: the first package="..." anywhere in the
                    // manifest is taken.
                    String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                    if (mm.find()) pkg = mm.group(1);
                } else if (n.startsWith("res/")) {
                    // The folder is the second path segment, for example "values-v21" from
                    // "res/values-v21/values.xml".
                    String folder = n.split("/")[1];
                    Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
                    // Folders with a version qualifier of 30 or more are skipped: "values-v31" is
                    // dropped, "layout-v17" is kept.
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    // The entry's full path is kept under out, so files land in out/res/..., the
                    // folder main checks for.
                    Path dest = out.resolve(n);
                    Files.createDirectories(dest.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only XML is rewritten, and it is decoded as UTF-8; images and other files
                    // are copied byte for byte.
                    if (n.endsWith(".xml")) data = rewriteRes(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(dest, data);
                }
            }
        }
        return pkg;
    }

    /** What Debian's aapt v1 cannot read in newer AAR resources. */
    static String rewriteRes(String s) {
        // For example <id name="x"/> becomes <item type="id" name="x"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Strips format from a redeclared framework attribute: <attr name="android:textSize"
        // format="dimension"/> becomes <attr name="android:textSize"/>.
        s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        // Handles the same case when format comes before name.
        s = s.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
        // one android: attribute once in each declare-styleable
        Matcher st = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(s);
        // Collects the rewritten text: appendReplacement copies the text between styleable blocks,
        // and appendTail adds what follows the last block.
        StringBuilder sb = new StringBuilder();
        while (st.find()) {
            // A fresh set for each block, so an attribute shared by two styleables stays in both.
            Set<String> seen = new HashSet<>();
            // Matches only self-closing android: attrs, including their leading whitespace, so a
            // removed duplicate leaves no blank line.
            Matcher a = Pattern.compile("\\s*<attr name=\"(android:[^\"]+)\"\\s*/>").matcher(st.group());
            StringBuilder one = new StringBuilder();
            while (a.find()) a.appendReplacement(one, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            // Adds the rest of the block after its last attr.
            a.appendTail(one);
            // Quoted because the block text may contain '$' or '\', which appendReplacement would
            // otherwise read as group references.
            st.appendReplacement(sb, Matcher.quoteReplacement(one.toString()));
        }
        s = st.appendTail(sb).toString();
        // Every quoted "@id/x" reference becomes "@+id/x", so aapt creates the id even when no
        // values file declares it.
        s = s.replace("\"@id/", "\"@+id/");
        return s;
    }

    /** The renames of the support library to AndroidX (Jetifier's), for AARs still built on it. */
    static final String[][] JETIFY = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};

    /** A class file with the support library's names in its constant pool renamed to AndroidX. */
    static byte[] jetify(byte[] cls) throws IOException {
        // The class file's header and constant pool are read and rewritten in place, and
        // everything after the pool is copied unchanged; the buffer gets a little extra room
        // because renamed strings can grow.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(cls.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        // Copies the magic number; the next int holds the minor and major version.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The stored count is one more than the number of pool slots; slots are numbered from 1,
        // so the loop ends at count - 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1 -> {
                    // Tag 1 is a Utf8 constant. readUTF and writeUTF use the same two-byte length
                    // and modified UTF-8 that class files use, so a renamed string gets its new
                    // length.
                    String u = in.readUTF();
                    // Mappings are applied in table order, so specific names come before their
                    // package prefixes: "android/support/v4/view/ViewPager" becomes
                    // "androidx/viewpager/widget/ViewPager" instead of taking the general
                    // androidx/core/view/ rename. Dotted forms such as
                    // "android.support.annotation.NonNull" are renamed the same way.
                    for (String[] m : JETIFY) u = u.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
                    out.writeUTF(u);
                    // Skips the fixed-size copy below, since the string was already written.
                    continue;
                }
                // Long and Double constants take 8 bytes and use two pool slots, so the index
                // skips one.
                case 5, 6 -> { size = 8; i++; }
                // A MethodHandle constant is a one-byte kind and a two-byte reference.
                case 15 -> size = 3;
                // Class, String, MethodType, Module and Package constants each hold a single
                // two-byte index.
                case 7, 8, 16, 19, 20 -> size = 2;
                // Every other tag is copied as 4 bytes.
                default -> size = 4;
            }
            out.write(in.readNBytes(size));
        }
        // Code and attributes refer to constants by index, not by byte offset, so the rest of the
        // class copies unchanged even when strings change length.
        in.transferTo(out);
        return buf.toByteArray();
    }

    static void unpackJar(InputStream in, Path classes, boolean jetify) throws IOException {
        // Reads the nested jar as a stream straight out of the AAR, without a temporary file.
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            // Because && binds tighter than ||, the kept entries are class files outside
            // META-INF/versions, any .kotlin_module (even in META-INF), and non-class files
            // outside META-INF. So META-INF/MANIFEST.MF is dropped and META-INF/versions/9/A.class
            // is dropped.
            boolean keep = n.endsWith(".class") && !n.startsWith("META-INF/versions/") || n.endsWith(".kotlin_module")
                    || (!n.startsWith("META-INF/") && !n.endsWith(".class"));
            if (!keep || n.equals("module-info.class")) continue;
            Path dest = classes.resolve(n);
            Files.createDirectories(dest.getParent());
            // readAllBytes takes only the current entry. Both branches overwrite an existing file,
            // so the last AAR unpacked wins.
            if (jetify && n.endsWith(".class")) Files.write(dest, jetify(zin.readAllBytes()));
            else Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Numbers from the first commit's R sources, for the resources that src/main/res holds. */
    static void writePublicXml(Path mainRes, Path out) throws IOException {
        // A TreeMap, so public.xml lists entries sorted by "type/name".
        Map<String, Integer> ids = new TreeMap<>();
        Path java = root.resolve("src/main/java");
        // Matches one field with a hex or decimal value, for example "int app_name = 0x7f0a0001;"
        // gives ("app_name", "0x7f0a0001").
        Pattern field = Pattern.compile("\\b(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        try (Stream<Path> files = Files.walk(java)) {
            for (Path f : files.filter(Prepare::isRSource).collect(Collectors.toList())) {
                String src = Files.readString(f);
                String fn = f.getFileName().toString();
                if (fn.equals("R.java")) {
                    // Each nested class runs from "class X {" to its own "private X()"; the
                    // back-reference \1 keeps the end on the same class. A nested class without
                    // such a constructor is not read.
                    Matcher cls = Pattern.compile("class (\\w+) \\{(.*?)private \\1\\(\\)", Pattern.DOTALL).matcher(src);
                    while (cls.find()) collect(ids, cls.group(1), cls.group(2), field);
                } else {
                    // A split file such as "R$string.java" gives the type "string" (characters 2
                    // up to ".java").
                    collect(ids, fn.substring(2, fn.length() - 5), src, field);
                }
            }
        }
        // Maps R's spelling to the name in res, so numbers are kept only for resources that still
        // exist.
        Map<String, String> defined = definedResources(mainRes);
        String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n";
        StringBuilder sb = new StringBuilder(head);
        // aapt wants a public id declared in values, not only as @+id in a layout
        StringBuilder idItems = new StringBuilder(head);
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            String name = defined.get(e.getKey());
            // A number whose resource no longer exists in src/main/res is dropped.
            if (name == null) continue;
            String type = e.getKey().split("/")[0];
            // Written as eight hex digits whatever form R used, under the name res uses, so style
            // "Theme_App" in R is written as "Theme.App".
            sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
            if (type.equals("id")) idItems.append(String.format("    <item type=\"id\" name=\"%s\"/>%n", name));
        }
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("</resources>\n").toString());
        // Written beside public.xml in the same values folder, so aapt reads both.
        Files.writeString(out.resolveSibling("ids.xml"), idItems.append("</resources>\n").toString());
    }

    static boolean isRSource(Path f) {
        String n = f.getFileName().toString();
        // Covers R.java and every "R$..." file at any depth; both writePublicXml and copySources
        // use it.
        return n.equals("R.java") || n.startsWith("R$");
    }

    static void collect(Map<String, Integer> ids, String type, String body, Pattern field) {
        // aapt v1 gives attr the first type number, which R's numbering (anim first) would take
        if (type.equals("styleable") || type.equals("anim") || type.equals("attr")) return;
        // put overwrites, so a name found in two R files keeps the number read last.
        Matcher m = field.matcher(body);
        while (m.find()) ids.put(type + "/" + m.group(1), Integer.decode(m.group(2)));
    }

    /** type/name (as R spells it) to the name of every resource that src/main/res defines. */
    static Map<String, String> definedResources(Path res) throws IOException {
        // With no res folder the map stays empty, and public.xml then declares nothing.
        Map<String, String> out = new HashMap<>();
        if (!Files.isDirectory(res)) return out;
        Pattern item = Pattern.compile("<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|item|declare-styleable|plurals)\\b([^>]*)>");
        Pattern nameAttr = Pattern.compile("\\bname=\"([^\"]+)\"");
        Pattern typeAttr = Pattern.compile("\\btype=\"([^\"]+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String folder = f.getParent().getFileName().toString();
                // The type is the folder name before the first '-': "drawable-xxhdpi" gives
                // "drawable".
                String type = folder.split("-")[0];
                String file = f.getFileName().toString();
                // Non-XML files such as PNGs get empty text, so only their file name counts.
                String text = file.endsWith(".xml") ? Files.readString(f) : "";
                if (type.equals("values")) {
                    Matcher m = item.matcher(text);
                    while (m.find()) {
                        Matcher n = nameAttr.matcher(m.group(2));
                        // Tags without a name attribute are skipped.
                        if (!n.find()) continue;
                        String t = m.group(1);
                        // An <item> takes its type from its type attribute; items without one,
                        // such as style items, are skipped.
                        if (t.equals("item")) {
                            Matcher tt = typeAttr.matcher(m.group(2));
                            if (!tt.find()) continue;
                            t = tt.group(1);
                        }
                        if (t.endsWith("-array")) t = "array";
                        if (t.equals("declare-styleable")) continue;
                        // The key uses R's spelling with dots turned to underscores, and the value
                        // keeps the original: "Theme.App" is stored as style/Theme_App mapped to
                        // "Theme.App".
                        out.put(t + "/" + n.group(1).replace('.', '_'), n.group(1));
                    }
                    // Also counts attrs nested in declare-styleable; \w+ leaves out framework
                    // "android:" attrs.
                    Matcher a = Pattern.compile("<attr\\s+name=\"(\\w+)\"").matcher(text);
                    while (a.find()) out.put("attr/" + a.group(1), a.group(1));
                } else {
                    // The name is cut at the first dot: "ic_back.9.png" gives drawable/ic_back. A
                    // file name with no dot makes substring throw.
                    String n = file.substring(0, file.indexOf('.'));
                    out.put(type + "/" + n, n);
                }
                // Any "@+id/name" in any XML file (layouts, menus, values) registers that id.
                Matcher id = newId.matcher(text);
                while (id.find()) out.put("id/" + id.group(1), id.group(1));
            }
        }
        return out;
    }

    static void copySources() throws IOException {
        Path src = root.resolve("src/main/java");
        Path out = target.resolve("src-main");
        // The output is cleared first, so a deleted source file does not survive and the copy
        // below never meets an existing file.
        deleteTree(out);
        Set<String> excluded = new HashSet<>();
        // The list file must exist, or readAllLines throws; blank lines and lines starting with #
        // are ignored.
        for (String line : Files.readAllLines(root.resolve("build/excluded-sources.txt"))) {
            line = line.strip();
            if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
        }
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Uses '/' separators so the list's entries match on any OS.
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                if (isRSource(f) || matches(excluded, rel)) continue;
                Path dest = out.resolve(rel);
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest);
            }
        }
    }

    /** A line names a file, or a folder when it ends with '/'. */
    static boolean matches(Set<String> excluded, String rel) {
        // An exact relative path names a single file.
        if (excluded.contains(rel)) return true;
        // Checks each folder prefix ending in '/': for "a/b/C.java", first "a/" and then "a/b/".
        for (int i = rel.indexOf('/'); i >= 0; i = rel.indexOf('/', i + 1)) {
            if (excluded.contains(rel.substring(0, i + 1))) return true;
        }
        return false;
    }

    /**
     * Does nothing when the path is missing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child before its parent, so every directory is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}

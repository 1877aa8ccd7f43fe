// Stand-in for Android-BLE's UuidUtils (the BLE library is not served by the registries here):
// 16-bit UUIDs inside the Bluetooth base UUID 0000xxxx-0000-1000-8000-00805f9b34fb.
package cn.com.heaton.blelibrary.ble.utils;

import java.util.Locale;

public class UuidUtils {
    private static final String BASE_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    public static boolean isBaseUUID(String uuid) {
        return uuid != null && uuid.length() == 36 && uuid.toLowerCase(Locale.ROOT).startsWith("0000")
                && uuid.toLowerCase(Locale.ROOT).endsWith(BASE_SUFFIX);
    }

    public static String uuid128To16(String uuid, boolean lowerCase) {
        String s = uuid.substring(4, 8);
        return lowerCase ? s.toLowerCase(Locale.ROOT) : s.toUpperCase(Locale.ROOT);
    }

    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16.toLowerCase(Locale.ROOT) + BASE_SUFFIX;
    }
}

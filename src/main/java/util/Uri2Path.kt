package util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * The local path of a picked file: a file:// uri's path; a content:// uri's data copied to the
 * cache under its display name. "" when there is none.
 */
fun Uri2Path(context: Context, uri: Uri?): String {
    if (uri == null) return ""
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
    var name = uri.lastPathSegment?.substringAfterLast('/') ?: "file"
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0)?.let { n -> name = n }
    }
    val out = File(context.cacheDir, File(name).name)
    val input = context.contentResolver.openInputStream(uri) ?: return ""
    input.use { i -> out.outputStream().use { o -> i.copyTo(o) } }
    return out.absolutePath
}

package com.valmeren.base.util

import android.content.Context
import android.graphics.Bitmap
import java.io.File

object ImageUtil {
    /** Saves the bitmap as a JPEG named fileName in the app's cache; returns its path. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, fileName: String, context: Context): String {
        val file = File(context.cacheDir, fileName)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}

/*
 * Treats the string as a file path and decodes that file into a bitmap, with optional decode
 * options.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object StringBitmapDecoder : BitmapDecoder<String>() {
    override fun decode(data: String, ops: BitmapFactory.Options?): Bitmap? {
        return BitmapFactory.decodeFile(data, ops)
    }
}

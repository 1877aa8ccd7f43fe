package app.bitmap

import android.graphics.BitmapFactory

object InSampleSizeCalculator {

    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        // A non-positive requested size, or an image already within bounds, leaves the result at
        // 1.
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                // For example, a 4000x3000 image at 1000x750 gives 4, which decodes to exactly
                // 1000x750.
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }
}

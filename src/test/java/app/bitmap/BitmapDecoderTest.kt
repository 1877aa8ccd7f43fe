/*
 * Checks the bitmap decoders against a 400 by 300 PNG that is made in memory and also written to a
 * temp file. Bounds are read first, and the sample size is computed for a wanted size. The byte
 * decoder and the path decoder must both produce the reduced bitmap, and unreadable input must
 * give null.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

/** An image is measured, given the sample size for the wanted size and decoded at it, from bytes and from a file. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapDecoderTest {

    @Test
    fun decodesAtTheSampleSizeForTheWantedSize() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val file = File.createTempFile("image", ".png").apply { writeBytes(png); deleteOnExit() }

        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, only the options' outWidth and outHeight are filled in, and
        // no pixels are decoded.
        ByteArrayBitmapDecoder.decode(png, bounds)
        assertEquals(4, InSampleSizeCalculator.calculateInSampleSize(bounds, 100, 75))
        assertEquals(1, InSampleSizeCalculator.calculateInSampleSize(bounds, 400, 300))

        val sampled = BitmapFactory.Options().apply { inSampleSize = 4 }
        for (bitmap in listOf(ByteArrayBitmapDecoder.decode(png, sampled), StringBitmapDecoder.decode(file.path, sampled))) {
            // Sample size 4 divides each side: 400 / 4 = 100 and 300 / 4 = 75.
            assertEquals(100 to 75, bitmap!!.width to bitmap.height)
        }
        assertNull(ByteArrayBitmapDecoder.decode(byteArrayOf(1, 2, 3), null))
        assertNull(StringBitmapDecoder.decode(File(file.parent, "missing.png").path, null))
    }
}

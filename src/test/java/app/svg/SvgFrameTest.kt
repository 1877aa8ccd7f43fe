/*
 * Checks the SVGA frame model built from JSON and from protobuf entities, the SVG path parser that
 * fills an android.graphics.Path, and the audio model. Results are checked through path bounds, a
 * mapped point and field values. Missing proto fields must fall back to zero, identity or null.
 */
package app.svg

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import com.opensource.svgaplayer.proto.AudioEntity
import com.opensource.svgaplayer.proto.FrameEntity
import com.opensource.svgaplayer.proto.Layout
import geometry.Rect2
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The SVGA frame model, its clip path parser and the audio entry, from their JSON and proto forms. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SvgFrameTest {

    private fun bounds(path: Path) = RectF().also { path.computeBounds(it, true) }

    @Test
    fun pathDataBecomesThePathItDescribes() {
        // H and V go on from the point the previous command ended at.
        val path = Path().also { SvgPathParser("M10,20 H50 V60 L10 60 Z").fillPath(it) }
        // Traced: M10,20, then H50 to (50,20), V60 to (50,60), L to (10,60) and Z back, which
        // gives bounds from 10,20 to 50,60.
        assertEquals(RectF(10f, 20f, 50f, 60f), bounds(path))
        val relative = Path().also { SvgPathParser("M10 20l30 10H0").fillPath(it) }
        // Lowercase l is relative, so (10,20) + (30,10) = (40,30); H0 keeps y at 30, so x spans 0
        // to 40 and y spans 20 to 30.
        assertEquals(RectF(0f, 20f, 40f, 30f), bounds(relative))
    }

    @Test
    fun frameTakesItsLayoutMatrixClipAndShapes() {
        val frame = FrameModel(JSONObject("""{"alpha":0.5,"layout":{"x":1,"y":2,"width":30,"height":40},
            "transform":{"a":2,"d":2,"tx":10,"ty":10},"clipPath":"M0 0L8 0L8 6Z","shapes":[{"type":"rect"},3]}"""))
        assertEquals(0.5, frame.alpha, 0.0)
        assertEquals(Rect2(1.0, 2.0, 30.0, 40.0), frame.layout)
        val point = floatArrayOf(1f, 1f).also { frame.matrix.mapPoints(it) }
        // Scale 2 plus a translation of 10 maps (1,1) to (2*1+10, 2*1+10) = (12,12).
        assertArrayEquals(floatArrayOf(12f, 12f), point, 0f)
        assertEquals(RectF(0f, 0f, 8f, 6f), bounds(Path().also { frame.clipPath!!.fillPath(it) }))
        // Only the JSON object in shapes becomes a shape, and the bare number 3 is skipped.
        assertEquals(1, frame.shapes.size)

        val bare = FrameModel(FrameEntity(null, Layout(5f, null, 10f, null), null, "", null))
        assertEquals(0.0, bare.alpha, 0.0)
        assertEquals(Rect2(5.0, 0.0, 10.0, 0.0), bare.layout)
        assertEquals(Matrix(), bare.matrix)
        assertNull(bare.clipPath)

        val audio = app.svg.AudioData(AudioEntity("bgm", null, 24, 500, null))
        assertEquals(listOf(0, 24, 500, 0), listOf(audio.startFrame, audio.endFrame, audio.startTime, audio.totalTime))
    }
}

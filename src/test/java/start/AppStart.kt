package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.EnvConfig
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.net.URI

/**
 * Starts the app as a phone would: the manifest's launcher activity, with the backend stand-in up
 * on loopback; follows the screens the app opens by itself, then saves what the screen shows as a
 * PNG (target/screen.png, or -Dstart.png=FILE) and prints the activity and the texts on screen.
 * Run by the README's start command; surefire leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        val server = BackendServer.start(URI(EnvConfig.ApiUrls.instance.getBaseUrl()).port)
        try {
            val app = RuntimeEnvironment.getApplication()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var activity: Activity? = null
            while (intent != null) {
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                    .setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                // The application's queue of started activities is read before the activity's own
                // queue; the loop ends when both are empty.
                intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            }
            // The latest dialog may already be dismissed, so only one that is still showing is
            // drawn and printed.
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val file = File(System.getProperty("start.png", "target/screen.png"))
            save(screen(activity!!, dialog), file)
            println("Activity: ${activity.javaClass.name}")
            if (dialog != null) println("Dialog: ${dialog.javaClass.name}")
            println("Texts on screen:")
            texts(activity.window.decorView).forEach { println("  $it") }
            dialog?.let { d -> texts(d.window!!.decorView).forEach { println("  $it") } }
            println("Screen saved to ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun screen(activity: Activity, dialog: Dialog?): Bitmap {
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, so a root that was never laid out still
        // yields a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        if (dialog != null) {
            // Alpha 128 of 255 dims the activity to about half under the dialog.
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            val view = dialog.window!!.decorView
            canvas.save()
            // Centers the dialog on the root: a 1080 px wide root and a 900 px wide dialog give a
            // left offset of (1080 - 900) / 2 = 90.
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    private fun save(bitmap: Bitmap, file: File) {
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Views that are invisible or gone hide their whole subtree, and blank texts are dropped.
     * Children are read depth first, in child order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

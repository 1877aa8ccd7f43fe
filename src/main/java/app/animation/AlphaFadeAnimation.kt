/*
 * Builds a one-animator fade for a view, taking its alpha linearly up to fully opaque.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.jvm.JvmOverloads

class AlphaFadeAnimation @JvmOverloads constructor(private val fromAlpha: Float = 0f) :
    AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        // Starts at fromAlpha, which defaults to 0, and runs for 300 ms; for example, a fromAlpha
        // of 0.5 fades from half to full opacity.
        return arrayOf(ObjectAnimator.ofFloat(view, "alpha", fromAlpha, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        })
    }
}

package app.extensions

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.h_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valmeren.base.R
import k3.i_2
import k3.z_2

/**
 * Width and height are read when this is called, so calling it before the view is laid out passes
 * 0 for both.
 */
fun ImageView.loadCircleImage(url: Any?,@DrawableRes resId: Int = R.mipmap.img_placeholder_head_green) {
    val options = RequestOptions().circleCrop()
        .Y(resId)
        .j(resId)
        .override(this.width, this.height)
        .h()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    context?.let {
        GlideApp.with(it)
            .load(url)
            .apply(options)
            .L0(Glide.with(it).load(resId).apply(RequestOptions().i0(MultiTransformation(i_2(), z_2(h_2.a(500.0f))))))
            .into(this)
    }
}

/**
 * CheckResult is suppressed because option calls below discard their return values.
 */
@SuppressLint("CheckResult")
fun ImageView.loadCenterCropImage(url: Any?,@DrawableRes resId: Int = R.mipmap.img_placeholder_head_blue) {
    var options = RequestOptions().centerCrop()
    context?.let {
        val request = GlideApp.with(it)
            .load(url)
            .S0()
        options.Y(resId)
        options.j(resId)
        // The second request built from url gets none of these options.
        request
            .apply(options)
            .L0(Glide.with(it).load(url))
            .into(this)
    }
}

/**
 * CheckResult is suppressed because the option chain's return value is discarded.
 */
@SuppressLint("CheckResult")
fun ImageView.loadBlurImage(url: Any?,radius:Int = 1, @DrawableRes resId: Int = R.mipmap.img_placeholder_head_blue) {
    // Radius 0 starts from a plain center crop; any other radius starts from the radius-based
    // transformation. The default radius is 1.
    var options = if (radius == 0) { RequestOptions().centerCrop() }
                    else { RequestOptions.bitmapTransform(MultiTransformation(i_2(), z_2(h_2.a(radius.toFloat())))) }
    options.Y(resId).j(resId).override(this.width, this.height).i0(MultiTransformation(i_2(), z_2(h_2.a(radius.toFloat())))).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    context?.let {
        GlideApp.with(it)
            .load(url)
            .S0()
            .apply(options)
            .L0(Glide.with(it).load(resId).apply(RequestOptions().i0(MultiTransformation(i_2(), z_2(h_2.a(radius.toFloat()))))))
            .into(this)
    }
}

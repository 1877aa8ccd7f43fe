/*
 * Glide helpers that load a url, or any model Glide accepts, into an ImageView with a placeholder
 * drawable. Each one builds RequestOptions, starts the load from the view's context and sets an
 * error request that Glide runs if the main load fails.
 */
package app.extensions

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valmeren.base.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Circle-crops the image at the view's current pixel size and caches the transformed result on
 * disk. If the load fails, it loads resId instead, centre-cropped and rounded with a 500dp radius.
 */
fun ImageView.loadCircleImage(url: Any?,@DrawableRes resId: Int = R.mipmap.img_placeholder_head_green) {
    val options = RequestOptions().circleCrop()
        .placeholder(resId)
        .error(resId)
        .override(this.width, this.height)
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    context?.let {
        Glide.with(it)
            .load(url)
            .apply(options)
            .error(Glide.with(it).load(resId).apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(500.0f))))))
            .into(this)
    }
}

/**
 * Centre-crops the image. If that fails, the same url is requested again with no options, so no
 * crop or placeholder applies to the retry.
 */
@SuppressLint("CheckResult")
fun ImageView.loadCenterCropImage(url: Any?,@DrawableRes resId: Int = R.mipmap.img_placeholder_head_blue) {
    var options = RequestOptions().centerCrop()
    context?.let {
        val request = Glide.with(it)
            .load(url)
            .dontAnimate()
        // RequestOptions changes itself in place, so these calls take effect even though their
        // return values are ignored, which is why CheckResult is suppressed.
        options.placeholder(resId)
        options.error(resId)
        request
            .apply(options)
            .error(Glide.with(it).load(url))
            .into(this)
    }
}

/**
 * Centre-crops the image and rounds its corners by radius dp. If it fails, it shows resId with the
 * same rounding.
 */
@SuppressLint("CheckResult")
fun ImageView.loadBlurImage(url: Any?,radius:Int = 1, @DrawableRes resId: Int = R.mipmap.img_placeholder_head_blue) {
    var options = if (radius == 0) { RequestOptions().centerCrop() }
                    else { RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(radius.toFloat())))) }
    options.placeholder(resId).error(resId).override(this.width, this.height).transform(MultiTransformation(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(radius.toFloat())))).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    context?.let {
        Glide.with(it)
            .load(url)
            .dontAnimate()
            .apply(options)
            .error(Glide.with(it).load(resId).apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(radius.toFloat()))))))
            .into(this)
    }
}

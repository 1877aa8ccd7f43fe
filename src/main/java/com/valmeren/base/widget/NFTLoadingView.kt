package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The spinning loading mark shown while a device is being reached. */
class NFTLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs)

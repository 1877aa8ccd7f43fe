package com.valmeren.base.util

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter as RouteNavigator

object RouteUtil {
    fun navigate(path: String) {
        RouteNavigator.getInstance().build(path).navigation()
    }

    fun navigateWithBundle(path: String, bundle: Bundle) {
        // The bundle's extras are attached to this same request before navigating.
        RouteNavigator.getInstance().build(path)
            .with(bundle)
            .navigation()
    }
}

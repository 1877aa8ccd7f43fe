/*
 * Thin ARouter wrappers that navigate to a route path, optionally attaching a Bundle of extras for
 * the destination.
 */
package com.valmeren.base.util

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

object RouteUtil {
    fun navigate(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    fun navigateWithBundle(path: String, bundle: Bundle) {
        ARouter.getInstance().build(path)
            .with(bundle)
            .navigation()
    }
}

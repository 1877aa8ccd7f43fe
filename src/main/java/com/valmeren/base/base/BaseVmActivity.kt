/*
 * Activity base whose only behavior is to call the abstract initViews right after super.onCreate,
 * leaving content setup and view binding to subclasses.
 */
package com.valmeren.base.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseVmActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    abstract fun initViews()

    private val viewCache = mutableMapOf<Int, View>()

}

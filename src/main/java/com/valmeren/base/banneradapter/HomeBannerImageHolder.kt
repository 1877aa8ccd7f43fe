/*
 * A RecyclerView.ViewHolder subclass built only through its protected, argument-free constructor.
 */
package com.valmeren.base.banneradapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HomeBannerImageHolder protected constructor() : RecyclerView.ViewHolder(null as View)

/*
 * Exposes a LinearLayout as the binding root through ViewBinding. getRoot returns whatever the
 * public rootView field holds.
 */
package com.valmeren.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 单选
 */
public final class DialogBottomSelectTypeBinding implements ViewBinding {

  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {

    return rootView;
  }
}

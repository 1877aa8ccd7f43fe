/*
 * Wraps a RelativeLayout root for ViewBinding; getRoot returns the public rootView field, which
 * this class never assigns itself.
 */
package com.valmeren.mine.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCheckPhoneBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}

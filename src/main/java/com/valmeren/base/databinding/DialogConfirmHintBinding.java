/*
 * A binding with a FrameLayout root. getRoot returns the rootView field, the only view this class
 * holds.
 */
package com.valmeren.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogConfirmHintBinding implements ViewBinding {

  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {

    return rootView;
  }
}

/*
 * A binding with a FrameLayout root. getRoot returns the public rootView field, and the class
 * exposes no child views.
 */
package com.valmeren.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 隐私政策
 */
public final class ServicePrivacyDialogLayoutBinding implements ViewBinding {

  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {

    return rootView;
  }
}

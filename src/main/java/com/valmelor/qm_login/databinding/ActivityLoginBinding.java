/*
 * Implements ViewBinding with a FrameLayout root, and getRoot returns the public rootView field as
 * it stands.
 */
package com.valmelor.qm_login.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding over a FrameLayout, and getRoot hands back whatever the public rootView
 * field currently references.
 */
package com.valmelor.qm_login.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogBindBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

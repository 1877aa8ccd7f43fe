/*
 * Implements ViewBinding with a LinearLayout root view, and getRoot returns the public rootView
 * field without checks.
 */
package com.valmelor.qm_login.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCheckHintBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

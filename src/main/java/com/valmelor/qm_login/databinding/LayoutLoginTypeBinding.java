/*
 * Implements ViewBinding with a LinearLayout root, and getRoot returns the public rootView field
 * exactly as set.
 */
package com.valmelor.qm_login.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLoginTypeBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

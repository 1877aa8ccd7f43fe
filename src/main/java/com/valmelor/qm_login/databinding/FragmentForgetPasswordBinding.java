/*
 * Implements ViewBinding over a LinearLayout, and getRoot returns the public rootView field
 * exactly as it is set.
 */
package com.valmelor.qm_login.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentForgetPasswordBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

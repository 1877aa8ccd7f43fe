/*
 * Implements ViewBinding with a LinearLayout root, and getRoot returns the public rootView field
 * as currently assigned.
 */
package com.valmelor.qm_login.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentLoginByPasswordBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding over a ConstraintLayout, and getRoot returns the public rootView field
 * unchanged, typed as ConstraintLayout.
 */
package com.valmelor.qm_login.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutInputPasswordBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding with a ConstraintLayout root, and getRoot returns the public, non-final
 * rootView field as whatever it currently holds.
 */
package com.valmelor.qm_login.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutInputPasswordForgetBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding over a ConstraintLayout, and getRoot hands back the public rootView field
 * exactly as it is currently set.
 */
package com.valmelor.qm_login.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutInputCheckCodeBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

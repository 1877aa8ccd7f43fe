/*
 * Exposes a ConstraintLayout root through ViewBinding; getRoot returns the public rootView field
 * as it stands, since this class never sets it.
 */
package com.valmeren.mine.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutConfirmButtonBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

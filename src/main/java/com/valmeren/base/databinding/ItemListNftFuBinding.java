/*
 * Exposes a ConstraintLayout root through ViewBinding. getRoot returns the public, non-final
 * rootView field as stored.
 */
package com.valmeren.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemListNftFuBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {

    return rootView;
  }
}

/*
 * A binding with a ConstraintLayout root. getRoot returns the public rootView field, and the class
 * keeps no other views or state.
 */
package com.valmeren.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 输入密码
 */
public final class LayoutDialogInputPasswordBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {

    return rootView;
  }
}

/*
 * A binding whose root is one AppCompatButton. getRoot returns that button from the public,
 * non-final rootView field.
 */
package com.valmeren.base.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/**
 * 公共确认按钮
 */
public final class LayoutCommonConfirmButtonBinding implements ViewBinding {

  @NonNull
  public AppCompatButton rootView;

  @Override
  @NonNull
  public AppCompatButton getRoot() {

    return rootView;
  }
}

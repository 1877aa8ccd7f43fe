/*
 * Exposes a FrameLayout root through ViewBinding. getRoot simply returns whatever is stored in the
 * public rootView field.
 */
package com.valmeren.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 日期范围选择
 */
public final class LayoutDateRangePickerViewBinding implements ViewBinding {

  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {

    return rootView;
  }
}

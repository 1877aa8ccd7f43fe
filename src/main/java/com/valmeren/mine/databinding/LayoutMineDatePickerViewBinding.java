/*
 * Holds a FrameLayout root for ViewBinding; getRoot returns the public rootView field, which
 * nothing in this class ever assigns.
 */
package com.valmeren.mine.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMineDatePickerViewBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

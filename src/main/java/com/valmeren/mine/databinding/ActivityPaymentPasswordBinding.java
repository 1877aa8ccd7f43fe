/*
 * Holds a NestedScrollView root for ViewBinding; getRoot returns the public rootView field as it
 * stands, since this class never assigns it.
 */
package com.valmeren.mine.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityPaymentPasswordBinding implements ViewBinding {
  @NonNull
  public NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}

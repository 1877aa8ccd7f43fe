/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns the public rootView field,
 * which this class never sets itself.
 */
package com.valmeren.mine.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPersonalInfoBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

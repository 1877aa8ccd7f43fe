/*
 * A binding with a LinearLayout root. The public rootView field is its only state, and getRoot
 * returns it.
 */
package com.valmeren.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPaymentBinding implements ViewBinding {

  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {

    return rootView;
  }
}

/*
 * A binding whose whole layout is one TextView. getRoot returns that view from the public rootView
 * field.
 */
package com.valmeren.base.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 订单代码
 */
public final class ItemListOrderCodeBinding implements ViewBinding {

  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {

    return rootView;
  }
}

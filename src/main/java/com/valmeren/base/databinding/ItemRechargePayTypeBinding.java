/*
 * A binding with a ConstraintLayout root and no other views. getRoot reads the public, non-final
 * rootView field and returns it.
 */
package com.valmeren.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 充值 支付方式item
 */
public final class ItemRechargePayTypeBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {

    return rootView;
  }
}

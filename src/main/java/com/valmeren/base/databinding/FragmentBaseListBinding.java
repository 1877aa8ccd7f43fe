/*
 * A binding whose root is a SmartRefreshLayout, so the refresh layout is the top view. getRoot
 * returns the public rootView field.
 */
package com.valmeren.base.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentBaseListBinding implements ViewBinding {

  @NonNull
  public SmartRefreshLayout rootView;

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {

    return rootView;
  }
}

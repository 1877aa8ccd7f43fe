/*
 * A binding with a RelativeLayout root. getRoot hands back the public rootView field without any
 * lookup.
 */
package com.valmeren.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNtfHeadBinding implements ViewBinding {

  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {

    return rootView;
  }
}

/*
 * A binding whose root is a RecyclerView. getRoot returns the public rootView field, which callers
 * can also read directly.
 */
package com.valmeren.base.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityBaseListBinding implements ViewBinding {

  @NonNull
  public RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {

    return rootView;
  }
}

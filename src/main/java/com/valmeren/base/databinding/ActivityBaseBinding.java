/*
 * Holds the four views of the base activity layout as final fields set once by the constructor:
 * the app bar container, the content container, the root LinearLayout and the refresh layout.
 */
package com.valmeren.base.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBaseBinding extends ViewDataBinding {
  
  @NonNull
  public final FrameLayout appbarContainer;
  
  @NonNull
  public final FrameLayout contentContainer;
  
  @NonNull
  public final LinearLayout rootLayout;
  
  @NonNull
  public final SmartRefreshLayout swipeRefresh;

  /**
   * The first three arguments go straight to ViewDataBinding. The views come from the subclass,
   * which picks them out of its mapped bindings array.
   */
  public ActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout appbarContainer, FrameLayout contentContainer, LinearLayout rootLayout,
      SmartRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarContainer = appbarContainer;
    this.contentContainer = contentContainer;
    this.rootLayout = rootLayout;
    this.swipeRefresh = swipeRefresh;
  }
}

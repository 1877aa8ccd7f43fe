/*
 * Holds the eight views of the title layout as final fields: the AppBarLayout, three ImageViews,
 * three TextViews and a plain View named line. Each field is set once by the constructor.
 */
package com.valmeren.base.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class BaseLayoutTitleBinding extends ViewDataBinding {
  
  @NonNull
  public final AppBarLayout appBar;
  
  @NonNull
  public final ImageView ivAction;
  
  @NonNull
  public final ImageView ivAction2;
  
  @NonNull
  public final ImageView ivBack;
  
  @NonNull
  public final View line;
  
  @NonNull
  public final TextView tvAction;
  
  @NonNull
  public final TextView tvMenu;
  
  @NonNull
  public final TextView tvTitle;

  /**
   * The view arguments arrive already cast by the subclass. ViewDataBinding receives only the
   * component, the root and the count of observed fields.
   */
  public BaseLayoutTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView ivAction, ImageView ivAction2, ImageView ivBack, View line,
      TextView tvAction, TextView tvMenu, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.ivAction = ivAction;
    this.ivAction2 = ivAction2;
    this.ivBack = ivBack;
    this.line = line;
    this.tvAction = tvAction;
    this.tvMenu = tvMenu;
    this.tvTitle = tvTitle;
  }
}

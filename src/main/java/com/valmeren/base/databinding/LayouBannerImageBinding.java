/*
 * A binding whose whole layout is a single ImageView. getRoot returns it from the public rootView
 * field.
 */
package com.valmeren.base.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * banner图片
 */
public final class LayouBannerImageBinding implements ViewBinding {

  @NonNull
  public ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {

    return rootView;
  }
}

/*
 * Holds a CardView root for ViewBinding; getRoot returns the public rootView field, which nothing
 * in this class ever assigns.
 */
package com.valmeren.mine.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemKeyboardNormalBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}

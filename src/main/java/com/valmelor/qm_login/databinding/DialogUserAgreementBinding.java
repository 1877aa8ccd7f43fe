/*
 * Implements ViewBinding with a FrameLayout root view, and getRoot returns the public rootView
 * field without any checks.
 */
package com.valmelor.qm_login.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogUserAgreementBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

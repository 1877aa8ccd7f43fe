/*
 * Provides a FrameLayout as the ViewBinding root; getRoot returns whatever the public rootView
 * field currently holds, so set that field first.
 */
package com.valmelor.qm_auth.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAuthPaymentTypeBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}

/*
 * Wraps a LinearLayout root for ViewBinding; getRoot reads the public, non-final rootView field at
 * call time, so the field needs assigning first.
 */
package com.valmelor.qm_auth.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFaceAuthGuideBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}

/*
 * Provides a LinearLayout as the ViewBinding root; getRoot returns the public rootView field as it
 * stands, so it must be set before any call.
 */
package com.valmelor.qm_auth.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCertificationSuccessBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}

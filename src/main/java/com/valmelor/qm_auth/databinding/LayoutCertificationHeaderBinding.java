/*
 * Serves a LinearLayout as the ViewBinding root; getRoot returns the public rootView field at call
 * time, so a caller must set it beforehand.
 */
package com.valmelor.qm_auth.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCertificationHeaderBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}

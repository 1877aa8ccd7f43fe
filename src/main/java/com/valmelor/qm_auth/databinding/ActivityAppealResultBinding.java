/*
 * Serves a LinearLayout as the ViewBinding root; getRoot just returns the public, mutable rootView
 * field, which a caller must set beforehand.
 */
package com.valmelor.qm_auth.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAppealResultBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}

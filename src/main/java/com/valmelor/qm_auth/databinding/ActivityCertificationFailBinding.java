/*
 * Supplies a LinearLayout root for ViewBinding; getRoot hands back the current value of the public
 * rootView field, so assign that field before calling it.
 */
package com.valmelor.qm_auth.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCertificationFailBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}

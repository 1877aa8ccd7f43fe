/*
 * Serves a NestedScrollView as the ViewBinding root; getRoot returns whatever the public,
 * non-final rootView field holds, so it must be assigned first.
 */
package com.valmelor.qm_auth.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityAppealBinding implements ViewBinding {
    @NonNull
    public NestedScrollView rootView;

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

}

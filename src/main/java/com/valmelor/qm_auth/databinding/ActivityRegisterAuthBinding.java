/*
 * Serves a NestedScrollView as the ViewBinding root; getRoot returns the public rootView field
 * unchanged, which means a caller must assign it before use.
 */
package com.valmelor.qm_auth.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityRegisterAuthBinding implements ViewBinding {
    @NonNull
    public NestedScrollView rootView;

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

}

/*
 * Supplies a FrameLayout root for ViewBinding; getRoot passes back the public, mutable rootView
 * field, which must be assigned before the call.
 */
package com.valmelor.qm_auth.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogInputAuthCodeBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}

/*
 * Provides a LinearLayoutCompat as the ViewBinding root; getRoot returns the public, non-final
 * rootView field as is, so it needs assigning before any call.
 */
package com.valmelor.qm_auth.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class LayoutInputGroupBinding implements ViewBinding {
    @NonNull
    public LinearLayoutCompat rootView;

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

}

/*
 * Wraps a ConstraintLayout root for view binding, and getRoot hands back the public rootView field
 * as it stands.
 */
package com.valmeren.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 播放器全屏Activity
 */
public final class ActivirtyFullPlayerBinding implements ViewBinding {

    @NonNull
    public  ConstraintLayout rootView;

    @Override
    @NonNull
    public  ConstraintLayout getRoot() {

        return rootView;
    }
}

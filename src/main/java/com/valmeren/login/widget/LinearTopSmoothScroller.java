package com.valmeren.login.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * @title: LinearTopSmoothScroller
 * @package: com.valmeren.login.widget
 */
public class LinearTopSmoothScroller extends LinearSmoothScroller {

    public Context context;
    public float speedPerPixel;

    /**
     * The base is given a context that only supplies the system resources, so the context field
     * must be set before a scroll starts,
     * because updateSpeedPerPixel reads it.
     */
    protected LinearTopSmoothScroller() {
        super(new ContextWrapper(null) {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        });
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        updateSpeedPerPixel();//传入自定义滚动速度
        // The density cancels out, giving 0.01 ms per pixel. For example, density 3 gives 0.03 / 3
        // = 0.01.
        return speedPerPixel/displayMetrics.density;
    }


    @Override
    public int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;//滚动到RecycleView顶部
    }

    public void updateSpeedPerPixel() { //修改移动速度
        float testDensity = context.getResources().getDisplayMetrics().density;
        float speedPper = 0.01f;
        float setSpeedPerPixel = testDensity * speedPper;
        speedPerPixel = setSpeedPerPixel;
    }


}

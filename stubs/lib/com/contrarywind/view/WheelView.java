// Stand-in for PickerView's WheelView (not served by the registries here): a number wheel, used by
// the time picker layouts for year, month, day, hour, minute and second.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

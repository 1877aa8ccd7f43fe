// Stand-in for PickerView's time picker (not served by the registries here): a dialog holding the
// caller's layout, whose WheelViews year..second are filled within the range; returnData() hands
// the picked date to the select listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView {
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder b;
    private final Dialog dialog;
    private final View root;
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
        root = LayoutInflater.from(b.context).inflate(b.layoutRes, null);
        Calendar start = b.startDate, end = b.endDate, now = b.date != null ? b.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            int id = b.context.getResources().getIdentifier(IDS[i], "id", b.context.getPackageName());
            wheels[i] = id == 0 ? null : root.findViewById(id);
            if (wheels[i] == null) continue;
            wheels[i].setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            // Only years follow the range, and days always run to 31, unlike the library, which
            // narrows the wheels at the range ends and fits days to the month; picked() clamps
            // instead, so 31 February gives 28 or 29.
            int min = i == 0 ? (start != null ? start.get(Calendar.YEAR) : 1900) : (i == 2 ? 1 : 0);
            int max = i == 0 ? (end != null ? end.get(Calendar.YEAR) : 2100) : new int[]{0, 12, 31, 23, 59, 59}[i];
            if (i == 1) { min = 1; }
            wheels[i].setMinValue(min);
            wheels[i].setMaxValue(max);
            wheels[i].setValue(i == 1 ? now.get(Calendar.MONTH) + 1 : now.get(FIELDS[i]));
            wheels[i].setOnValueChangedListener((p, o, n) -> {
                if (b.changeListener != null) b.changeListener.onTimeSelectChanged(picked().getTime());
            });
        }
        if (b.customListener != null) b.customListener.customLayout(root);
        // This stub always uses a Dialog; the library shows the picker over the activity's content
        // unless it is set to dialog mode.
        dialog = new Dialog(b.context);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /** The wheels' date, kept within the range. */
    private Calendar picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null || i == 2) continue;
            c.set(FIELDS[i], i == 1 ? wheels[i].getValue() - 1 : wheels[i].getValue());
        }
        if (wheels[2] != null) c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (b.startDate != null && c.before(b.startDate)) c.setTime(b.startDate.getTime());
        if (b.endDate != null && c.after(b.endDate)) c.setTime(b.endDate.getTime());
        return c;
    }

    public void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) if (wheels[i] != null) wheels[i].setValue(i == 1 ? date.get(Calendar.MONTH) + 1 : date.get(FIELDS[i]));
    }

    public void returnData() {
        if (b.selectListener != null) b.selectListener.onTimeSelect(picked().getTime(), root);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

// Stand-in for the slider captcha view of com.luozm.captcha (JitPack only): the picture, a slider
// whose track marks the gap (secondary progress), and the check when the finger is lifted.
package com.luozm.captcha;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    /** How far (of 100) the slider may stop from the gap and still pass. */
    static final int TOLERANCE = 3;

    private final ImageView picture;
    private final SeekBar slider;
    private final TextView message;
    private final Random random = new Random();
    private CaptchaListener listener;
    private int maxFailedCount = 3;
    private int failedCount;
    private long startTime;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider = new SeekBar(context);
        slider.setMax(100);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check(seekBar.getProgress());
            }
        });
        reset();
    }

    public void setBitmap(int resId) {
        picture.setImageResource(resId);
        reset();
    }

    public void setMaxFailedCount(int count) {
        maxFailedCount = count;
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** A new gap away from the start, the slider back at 0. */
    private void reset() {
        slider.setSecondaryProgress(20 + random.nextInt(76));
        slider.setProgress(0);
        startTime = SystemClock.uptimeMillis();
    }

    private void check(int progress) {
        if (listener == null || failedCount >= maxFailedCount) return;
        if (Math.abs(progress - slider.getSecondaryProgress()) <= TOLERANCE) {
            slider.setEnabled(false);
            message.setText(listener.onAccess(SystemClock.uptimeMillis() - startTime));
            return;
        }
        failedCount++;
        if (failedCount >= maxFailedCount) {
            slider.setEnabled(false);
            message.setText(listener.onMaxFailed());
        } else {
            message.setText(listener.onFailed(failedCount));
            reset();
        }
    }
}

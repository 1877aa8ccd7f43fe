/*
 * Paints the text field with its characters spread across the view width and vertically centred,
 * the last one reaching the right edge. In suffix modes that last character is pinned to the right
 * using a width from measureSuffixWidth. The string comes from a custom attribute or setAlingText
 * and is kept apart from the TextView's own text, which super.onDraw still paints afterwards.
 */
package com.valmeren.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valmelor.qm_login.R;

public class AlignTextView extends TextView {

    public String text;
    public String suffixText;
    public int suffixMode;

    public Context context;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AlignTextView);

        //读取自定义属性text
        text = typedArray.getString(R.styleable.AlignTextView_text);
        // Defaults to 0, the mode in which every character is taken to be textSize wide.
        suffixMode = typedArray.getInt(R.styleable.AlignTextView_suffixMode, 0);
        typedArray.recycle();

    }

    //测量末尾字宽度
    public final int measureSuffixWidth(Paint p, String text, int mode) {
        // The text only matters for emptiness: modes 1 and 2 measure the ink bounds of a fixed
        // sample glyph, and any other mode returns 0.
        if (TextUtils.isEmpty(text) || mode == 0) {
            return 0;
        }

        int width = 0;

        Rect bounds = new Rect();

        switch (mode) {
            case 1:
                p.getTextBounds("\u554a", 0, 1, bounds);
                break;
            case 2:
                p.getTextBounds("a", 0, 1, bounds);
                break;
            default:
                break;
        }

        width = bounds.width();

        return width;
    }

    @Override
    public void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setTextSize(getTextSize());
        paint.setColor(getTextColors().getDefaultColor());

        Rect rect = new Rect(0,0, getWidth(), getHeight());
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the glyph box: height 100, top -38 and bottom 10 give (100 - 10 + 38) / 2 = 64.
        int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top)/2;


        float textsize = getTextSize();
        int viewWidth = getWidth();


        // Null text, as when the attribute is absent, falls back to plain TextView drawing.
        if (TextUtils.isEmpty(text)) {
            super.onDraw(canvas);
            return;
        }

        if (suffixMode == 0) {
            //文字内容数组
            char[] chars = text.toCharArray();

            // Width 300, textSize 40 and 4 characters give a gap of (300 - 160) / 3 = 46 and x
            // positions 0, 86, 172 and 258. With one character the divisor is 0, but only x = 0 is
            // drawn.
            int indexWidth = (int)((viewWidth - chars.length*textsize)/(chars.length-1));

            for (int i = 0; i < chars.length; i++) {
                String charText = String.valueOf(chars[i]);
                canvas.drawText(charText, i*(textsize+indexWidth),baseline, paint);
            }

        } else {
            //末尾字缩进，单独处理
            suffixText = text.substring(text.length()-1, text.length());

            //末尾字宽度
            int suffixWidth = measureSuffixWidth(paint, suffixText, suffixMode);

            //文字内容数组
            char[] chars = text.substring(0, text.length()-1).toCharArray();

            // Reserves the suffix width: 4 characters with suffixWidth 36 leave 3 with gap (300 -
            // 120 - 36) / 2 = 72. The third ends at 264, where the suffix is drawn.
            int indexWidth = (int)((viewWidth - chars.length*textsize-suffixWidth)/(chars.length-1));

            for (int i = 0; i < chars.length; i++) {
                String charText = String.valueOf(chars[i]);
                canvas.drawText(charText, i*(textsize+indexWidth),baseline, paint);
            }

            canvas.drawText(suffixText, viewWidth-suffixWidth ,baseline, paint);

        }

        super.onDraw(canvas);

    }

    /**
     * Replaces only the painted string and redraws; the TextView's own text is unchanged.
     */
    public void setAlingText (String stringText) {
        this.text = stringText;
        invalidate();
    }
}

/*
 * A TextView that thickens its glyphs by drawing them filled and stroked. The stroke width comes
 * from the "bold" styleable attribute, from setBoldWidth, or from the 1.5 default. The width is
 * applied to the shared text paint just before each draw.
 */
package com.dalvetix.lib_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.speedtest.speedtest_sdk.R;

/**
 * 描边的加粗textview
 */

public class MediumBoldTextView extends AppCompatTextView {
    /**
     * This constructor reads no attributes, so the width stays at the field's 1.5 default.
     */
    public MediumBoldTextView(Context context) {
        super(context);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView);
        // This falls back to 1.5 when the attribute is absent. The field initializer runs before
        // this constructor body, so it does not overwrite the value read here.
        boldWidth = a.getFloat(R.styleable.MediumBoldTextView_bold, 1.5f);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // The paint is reconfigured on every draw, so a width changed through setBoldWidth shows
        // up the next time the view is drawn.
        paint.setStrokeWidth(boldWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public float boldWidth = 1.5f;

    /**
     * This takes an int, so through this path only whole-number widths can be set. XML can give
     * fractional values such as 1.5.
     */
    public void setBoldWidth(int bold) {
        boldWidth = bold;
    }
}

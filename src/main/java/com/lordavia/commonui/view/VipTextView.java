/*
 * Draws its text with a horizontal gradient through three fixed colours across the view's measured
 * width.
 */
package com.lordavia.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class VipTextView extends AppCompatTextView {
    static final private int[] gradientColors = new int[]{
            0xfff28412, 0xffffc700, 0xfff38a18};

    public VipTextView(Context context) {
        super(context);
    }

    public VipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is rebuilt on every draw so it follows the current width. Positions are null,
        // so the colours are spaced evenly, and REPEAT tiles them past the width.
        getPaint().setShader(new LinearGradient(0, 0, getMeasuredWidth(), 0, gradientColors, null,
                Shader.TileMode.REPEAT));

        super.onDraw(canvas);
    }
}

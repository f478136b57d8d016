// Stand-in for com.cpiz.android.bubbleview.BubbleLinearLayout from the bubbleview library
// (com.cpiz.android:bubbleview), which the Maven registry here does not serve. A LinearLayout
// that shows its children on a plain rounded background; no arrow is drawn.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout implements BubbleStyle {
    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background from the layout wins; otherwise the library's default fill, translucent
        // black with rounded corners.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
            setBackground(background);
        }
    }

    @Override
    public void setArrowDirection(ArrowDirection arrowDirection) {
    }

    @Override
    public void setArrowTo(View targetView) {
    }
}

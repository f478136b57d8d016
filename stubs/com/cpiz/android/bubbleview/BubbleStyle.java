// Stand-in for com.cpiz.android.bubbleview.BubbleStyle from the bubbleview library
// (com.cpiz.android:bubbleview), which the Maven registry here does not serve. Only the members
// the project calls.
package com.cpiz.android.bubbleview;

import android.view.View;

/**
 * A view drawn as a bubble whose arrow points at another view.
 */
public interface BubbleStyle {

    /**
     * Side of the bubble the arrow sits on.
     */
    enum ArrowDirection {
        None, Auto, Left, Up, Right, Down
    }

    void setArrowDirection(ArrowDirection arrowDirection);

    /**
     * The view the arrow points at.
     */
    void setArrowTo(View targetView);
}

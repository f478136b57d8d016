/*
 * Wraps two RotatView discs and a BPM label, and splits touches on the editable disc by region. A
 * tap on the inner circle expands or collapses the BPM panel, and a tap on the upper ring calls
 * onTopTap. A drag from the lower ring is forwarded to the disc, and its degree changes are
 * converted into BPM increments using a rate read from SharedPreferences. The panel's selected
 * state is the expanded flag shared by both toggles and by isCollapsed. The touch listener sets
 * touchRegion on press and reads it on move and release. setDiscResources must run before touches
 * swap drawables.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.Logger;

import java.io.IOException;
import java.io.InputStream;

public class DiscView extends ConstraintLayout {

    private static final float MAX_ROTATION_DEGREE = 1440f;
    private View restView;
    private TextView bpmText;
    private View bpmLayout;
    private RotatView bpmEditView;
    private RotatView playView;
    /**
     * Degree at which the last BPM change was reported. Differences from it build up until they
     * exceed 5°.
     */
    private float lastDegree = MAX_ROTATION_DEGREE / 2;
    float centerX;
    float centerY;
    int viewWidth;
    int viewHeight;
    /**
     * Which part of the disc the current gesture started in. It is fixed on ACTION_DOWN and reset
     * to UNKNOW on release or cancel.
     */
    TouchRegion touchRegion = TouchRegion.UNKNOW;
    float downX;
    float downY;
    private SharedPreferences preferences;
    /**
     * These ids stay 0 until setDiscResources is called; decodeDrawable opens them as raw
     * resources.
     */
    @DrawableRes
    private int bgResId;
    @DrawableRes
    private int bpmEditResId;
    @DrawableRes
    private int topResId;
    @DrawableRes
    private int bottomResId;

    private BpmEditListener bpmEditListener;

    private void expandBpm() {
        // Grows the edit disc from 35% to full size around its own centre over 600 ms. The panel
        // is unclickable meanwhile, so a tap on it cannot start a competing animation. Only at the
        // end does the panel become selected (expanded) and restView appear.
        Animation expandAnim = new ScaleAnimation(0.35f, 1, 0.35f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnim.setDuration(600);
        expandAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                restView.setVisibility(View.VISIBLE);
                bpmLayout.setSelected(true);
                bpmLayout.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bpmLayout.setClickable(false);
        bpmEditView.setVisibility(VISIBLE);
        bpmEditView.startAnimation(expandAnim);
    }

    private void collapseBpm() {
        // Shrinks the disc from full size to 25% over 800 ms. restView is hidden at once, while
        // deselecting, re-enabling clicks and hiding the disc wait for the animation's end.
        bpmEditView.setVisibility(VISIBLE);
        Animation expandAnim = new ScaleAnimation(1f, 0.25f, 1f, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnim.setDuration(800);
        expandAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bpmLayout.setSelected(false);
                bpmLayout.setClickable(true);
                bpmEditView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bpmLayout.setClickable(false);
        bpmEditView.startAnimation(expandAnim);
        restView.setVisibility(GONE);
    }

    private BitmapDrawable decodeDrawable(int drawRes) {
        // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888. The id is
        // opened with openRawResource, so it must be a bitmap file rather than an XML drawable.
        // The stream is closed in finally, and a failing close is ignored.
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bfOptions.inPurgeable = true;
        bfOptions.inInputShareable = true;
        InputStream is = getResources().openRawResource(drawRes);
        try {
            return new BitmapDrawable(getResources(), BitmapFactory.decodeStream(is, null, bfOptions));
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void init() {
        preferences = getContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_disc, this, true);
        restView = findViewById(R.id.tvRest);
        bpmText = (TextView) findViewById(R.id.tvbpm);
        bpmLayout = findViewById(R.id.llbpm);

        bpmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bpmLayout.isSelected()) {
                    collapseBpm();
                } else {
                    expandBpm();
                }
            }
        });

        // The edit disc may turn without upper or lower limits and starts at 0.
        bpmEditView = (RotatView) findViewById(R.id.bpmEdit);
        bpmEditView.setLimitMaxDateDegree(false);
        bpmEditView.setLimitMinDateDegree(false);
        bpmEditView.rotateTo(0, null);
        bpmEditView.setDegreeListener(new RotatView.DegreeListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onDegreeChanged(float degree) {
                // Changes of 5° or less are not reported and lastDegree is left alone, so slow
                // turns add up until they cross the threshold. The step is rate × 0.1 × degrees /
                // 360: with the default rate 0.16, a 36° turn gives 0.16 × 0.1 × 0.1 = 0.0016.
                float degreeModify = degree - lastDegree;
                if (Math.abs(degreeModify) > 5) {
                    float bpmRate = preferences.getFloat("KET_TEMPO_RATE", 0.16f);
                    double modifyValue = bpmRate * 0.1 * degreeModify / 360;
                    if (bpmEditListener != null) {
                        bpmEditListener.onBpmChanged(modifyValue);
                    }
                    lastDegree = degree;
                }
            }

            @Override
            public void onRotateEnd(float degree) {
                lastDegree = MAX_ROTATION_DEGREE / 2;
                if (bpmEditListener != null) {
                    bpmEditListener.onRotateEnd();
                }
            }

            @Override
            public void onRotateStart(float degree) {
                // Each rotation counts from the degree where it started, so the first report
                // measures from there.
                lastDegree = degree;
                if (bpmEditListener != null) {
                    bpmEditListener.onRotateStart();
                }
            }
        });

        bpmEditView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The centre is recomputed from the disc's own size on each event. Coordinates are
                // in bpmEditView's space because the listener is attached to it.
                measureCenter();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // The upper ring is tested first, then the inner circle, then the lower
                        // ring. A press elsewhere leaves touchRegion UNKNOW, but the event is
                        // still consumed, so the rest of the gesture keeps arriving here.
                        if (isInTopRegion(downX, downY)) {
                            touchRegion = TouchRegion.TOP;
                            // A top press swaps in the top image and passes only the press to the
                            // disc. Moves are forwarded solely for BOTTOM gestures.
                            bpmEditView.setRotatDrawable(decodeDrawable(topResId));
                            bpmEditView.onTouchEvent(event);
                        }else if (isInInnerCircle(downX, downY)) {
                            touchRegion = TouchRegion.CENTER;
                        } else if (isInBottomRegion(downX, downY)) {
                            restView.setVisibility(GONE);
                            touchRegion = TouchRegion.BOTTOM;
                            bpmEditView.setRotatDrawable(decodeDrawable(bottomResId));
                            bpmEditView.onTouchEvent(event);
                        }

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (touchRegion == TouchRegion.BOTTOM) {
                            bpmEditView.onTouchEvent(event);
                            return true;
                        } else {
                            return true;
                        }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (touchRegion == TouchRegion.BOTTOM) {
                            restView.setVisibility(VISIBLE);
                            bpmEditView.onTouchEvent(event);
                            // After the drag, the disc is turned back to 0. The normal image is
                            // restored only once that rotation reports it has finished.
                            bpmEditView.rotateTo(0, new RotatView.DrawableSwapCallback() {
                                @Override
                                public void onRotateFinished() {
                                    bpmEditView.setRotatDrawable(decodeDrawable(bpmEditResId));
                                }
                            });
                        } else if (touchRegion == TouchRegion.TOP) {
                            // This counts as a top tap only if the finger is still in the upper
                            // ring on release; the normal image returns either way.
                            if (isInTopRegion(event.getX(), event.getY())) {
                                if(bpmEditListener != null){
                                    bpmEditListener.onTopTap();
                                }
                            }
                            bpmEditView.setRotatDrawable(decodeDrawable(bpmEditResId));
                        } else if (touchRegion == TouchRegion.CENTER) {
                            // A centre press toggles the panel like a click on bpmLayout, provided
                            // the release is still inside the inner circle.
                            if (isInInnerCircle(event.getX(), event.getY())) {
                                if (bpmLayout.isSelected()) {
                                    collapseBpm();
                                } else {
                                    expandBpm();
                                }
                            }
                        }
                        touchRegion = TouchRegion.UNKNOW;
                        return true;
                    default:
                        return true;
                }
            }
        });

        playView = (RotatView) findViewById(R.id.play);
        playView.setCanRotate(false);
    }

    private void measureCenter() {
        viewWidth = bpmEditView.getWidth();
        viewHeight = bpmEditView.getHeight();
        float width = viewWidth;
        float height = viewHeight;
        centerX = width / 2;
        centerY = height / 2;
        Logger.debug("width:" + viewWidth + ",height:" + viewHeight + ",o_x:" + centerX + ",o_y:" + centerY);
    }

    private boolean isInInnerCircle(float x, float y) {
        double distance = Math.hypot(x - centerX, y - centerY);
        // The inner radius is a quarter of the height (integer division) and the disc radius is
        // half: height 400 gives 100 and 200. Points on a boundary count as inside, and width
        // plays no part in either radius.
        return !(distance > viewHeight / 4);
    }

    private boolean isInDisc(float x, float y) {
        double distance = Math.hypot(x - centerX, y - centerY);
        return !(distance > viewHeight / 2);
    }

    private boolean isInTopRegion(float x, float y) {
        // Upper ring: inside the disc, outside the inner circle, and above the horizontal centre
        // line.
        return isInDisc(x, y) && !isInInnerCircle(x, y) && (y < viewHeight / 2);

    }

    private boolean isInBottomRegion(float x, float y) {
        if (isInDisc(x, y) && !isInInnerCircle(x, y)) {
            // The lower ring uses the angle from RotatView.getAngle and accepts only values
            // strictly between 60 and 120.
            float degree = RotatView.getAngle(centerX, centerY, x, y);
            if (degree > 60 && degree < 120) {
                return true;
            }
        }
        return false;

    }

    /**
     * Stores the ids for later image swaps during touches. It also applies the panel background
     * and the disc and play images right away.
     */
    public void setDiscResources(@DrawableRes int bgRes, @DrawableRes int discRes, @DrawableRes int bottomRes, @DrawableRes int topRes, @DrawableRes int playRes){
        this.bgResId = bgRes;
        this.bpmEditResId = discRes;
        this.bottomResId = bottomRes;
        this.topResId = topRes;

        bpmLayout.setBackgroundResource(bgResId);
        bpmEditView.setRotatDrawable(decodeDrawable(discRes));
        playView.setRotatDrawable(decodeDrawable(playRes));
    }

    enum TouchRegion {
        TOP, BOTTOM, CENTER, UNKNOW
    }

    public boolean isCollapsed() {
        return !bpmLayout.isSelected();
    }

    /**
     * Returns playView, the disc set up with setCanRotate(false), not the BPM edit disc.
     */
    public RotatView getDisc() {
        return playView;
    }

    public void setBPM(double bpm) {
        // Truncates toward zero to two decimals: 123.456 becomes (int)12345.6 = 12345, then
        // 123.45. A whole value such as 120 is shown as 120.0.
        bpmText.setText(String.valueOf((int) (bpm * 100) / 100f));
    }

    public void setBpmEditListener(BpmEditListener bpmEditListener) {
        this.bpmEditListener = bpmEditListener;
    }

    public interface BpmEditListener {
        /**
         * 当旋转的角度或者bpm变化了
         *
         * @param bpm 变化的值
         */
        void onBpmChanged(double bpm);

        void onRotateStart();

        void onRotateEnd();

        void onTopTap();
    }

    public void setllBpmClickable(boolean clickable) {
        bpmLayout.setClickable(clickable);
    }

    public void setllBpmVisibility(int visibility) {
        bpmLayout.setVisibility(visibility);
    }

    public void setBPM(String bpm) {
        bpmText.setText(bpm);
    }


    /**
     * Every constructor ignores attrs and style arguments and runs the same init.
     */
    public DiscView(Context context) {
        super(context);
        init();
    }

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DiscView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


}

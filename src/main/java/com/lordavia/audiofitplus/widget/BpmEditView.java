/*
 * Knob widget for BPM editing that sorts each touch on rotatView by the point where it went down.
 * The top of the ring and the center disc report taps, and a drag begun in the bottom wedge turns
 * the knob, with its angle changes converted into tempo deltas by a rate read from preferences.
 * Releasing a bottom drag animates the knob back to 0 and restores the resting image. setResIds
 * must be called before the first touch, because every region swaps drawables from that array.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.lordavia.audiofitplus.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 编辑BPM数字的旋钮控件
 */
public class BpmEditView extends RelativeLayout {


    private TextView bpmText;
    private View restView;
    private RotatView rotatView;

    private BpmEditListener editListener;
    /**
     * Index 0 is the background of llbpm, 1 the resting knob, 2 the image during a bottom drag and
     * 3 the image while the top is pressed.
     */
    private int[] resIds;
    private SharedPreferences preferences;
    /**
     * Angle at which the last tempo change was reported; onRotateStart replaces it with the
     * starting angle and onRotateEnd resets it to 720.
     */
    private float lastAngle = 720f;
    private static final float MAX_ROTATION = 720 * 2;

    enum TouchRegion {
        TOP, BOTTOM, CENTER, UNKNOW
    }

    TouchRegion touchRegion = TouchRegion.UNKNOW;

    float centerX;
    float centerY;
    int viewWidth;
    int viewHeight;
    float touchY;
    float touchX;

    public BpmEditView(Context context) {
        super(context);
        init();
    }

    public BpmEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BpmEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Decodes the raw resource as RGB_565 on every call and closes the stream even if decoding
     * throws; errors while closing are ignored.
     */
    private BitmapDrawable loadDrawable(int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = getResources().openRawResource(id);
        BitmapDrawable drawable;
        try {
            drawable =   new BitmapDrawable(getResources(), BitmapFactory.decodeStream(is, null, options));
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return drawable;
    }
    private void init() {
        preferences = this.getContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_bpmedit, this, true);
        restView = findViewById(R.id.tvRest);
        bpmText = (TextView) findViewById(R.id.tvbpm);
        rotatView = (RotatView) findViewById(R.id.rotatView);
        rotatView.setLimitMaxDateDegree(false);
        rotatView.setLimitMinDateDegree(false);
        rotatView.rotateTo(0, null);
        rotatView.setDegreeListener(new RotatView.DegreeListener() {
            @Override
            public void onDegreeChanged(float degree) {
                // Only changes larger than 5 degrees are reported. With the default rate 0.16 and
                // a 90 degree turn, the tempo is 0.1 × 0.16 × 90 / 360 = 0.004. The baseline moves
                // only when a change is reported, so several small steps add up until they pass
                // the threshold.
                float degreeOffset = degree - lastAngle;
                if (Math.abs(degreeOffset) > 5) {
                    float rate = preferences.getFloat("KET_TEMPO_RATE", 0.16f);
                    double tempo = 0.1 * rate * degreeOffset / 360;
                    if (editListener != null) {
                        editListener.onTempoChanged(tempo);
                    }
                    lastAngle = degree;
                }
            }

            @Override
            public void onRotateEnd(float degree) {
                lastAngle = 720f;
            }

            @Override
            public void onRotateStart(float degree) {
                lastAngle = degree;
            }

            @Override
            public void onClick() {

            }
        });

        rotatView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Sizes are read on each event until the view reports a non-zero size.
                measureCenter();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = motionEvent.getX();
                        touchY = motionEvent.getY();
                        // The region is fixed on ACTION_DOWN. A press outside every region, such
                        // as the lower ring outside the 60–120 wedge, leaves UNKNOW, so later
                        // events do nothing.
                        if (isInTop(touchX, touchY)) {
                            touchRegion = TouchRegion.TOP;
                            rotatView.setRotatDrawable(loadDrawable(resIds[3]));
                            rotatView.onTouchEvent(motionEvent);
                        } else if (isInCenter(touchX, touchY)) {
                            touchRegion = TouchRegion.CENTER;
                        } else if (isInBottom(touchX, touchY)) {
                            restView.setVisibility(View.GONE);
                            touchRegion = TouchRegion.BOTTOM;
                            rotatView.setRotatDrawable(loadDrawable(resIds[2]));
                            rotatView.onTouchEvent(motionEvent);
                        }
                        break;
                    // A bottom release animates back to 0 and shows the resting image only once
                    // that animation has finished; top and center count as taps only if the finger
                    // lifts inside the same region.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (touchRegion == TouchRegion.BOTTOM) {
                            restView.setVisibility(View.VISIBLE);
                            rotatView.onTouchEvent(motionEvent);
                            rotatView.rotateTo(0, new RotatView.DrawableSwapCallback() {
                                @Override
                                public void onComplete() {
                                    rotatView.setRotatDrawable(loadDrawable(resIds[1]));
                                }
                            });
                        } else if (touchRegion == TouchRegion.TOP) {
                            if (isInTop(motionEvent.getX(), motionEvent.getY())) {
                                if (editListener != null) {
                                    editListener.onTopTap();
                                }
                            }
                            rotatView.setRotatDrawable(loadDrawable(resIds[1]));
                        } else if (touchRegion == TouchRegion.CENTER) {
                            if (isInCenter(motionEvent.getX(), motionEvent.getY())) {
                                if (editListener != null) {
                                    editListener.onCenterTap();
                                }
                            }
                        }
                        // Resetting here ensures the next gesture starts from no region.
                        touchRegion = TouchRegion.UNKNOW;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchRegion == TouchRegion.BOTTOM) {
                            rotatView.onTouchEvent(motionEvent);
                        }
                        break;
                }
                // Returns true for every event, so rotatView receives touches only when this
                // listener forwards them.
                return true;
            }
        });
    }

    /**
     * Caches the size and center the first time they are non-zero; until the view is laid out,
     * each event measures again.
     */
    private void measureCenter() {
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = rotatView.getWidth();
            viewHeight = rotatView.getHeight();
            centerX = viewWidth / 2.0f;
            centerY = viewHeight / 2.0f;
        }
    }

    private boolean isInCenter(float x, float y) {
        // The inner radius is a quarter of the height, using integer division; a height of 202
        // gives a radius of 50.
        float radius = viewHeight / 4;
        if (Math.hypot(x - centerX, y - centerY) > radius) {
            return false;
        }
        return true;
    }

    private boolean isInRing(float x, float y) {
        // The height is used as the diameter for both axes, so the hit circle matches the knob
        // only when the view is square.
        float radius = viewHeight / 2;
        if (Math.hypot(x - centerX, y - centerY) > radius) {
            return false;
        }
        return true;
    }

    private boolean isInTop(float x, float y) {
        // Any ring point outside the center disc and above the horizontal midline counts as top.
        return isInRing(x, y) && !isInCenter(x, y) && y < viewHeight / 2;
    }

    private boolean isInBottom(float x, float y) {
        if (!isInRing(x, y) || isInCenter(x, y)) {
            return false;
        }
        // The bottom region is the ring outside the center disc whose angle, as reported by
        // RotatView.getAngle around the center, lies strictly between 60 and 120 degrees.
        final float angle = RotatView.getAngle(centerX, centerY, x, y);
        if (angle > 60f && angle < 120f) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setBPM(String bpm) {
        bpmText.setText(bpm);
    }

    public void setBpmEditListener(BpmEditListener bpmEditListener) {
        editListener = bpmEditListener;
    }

    public void setResIds(@DrawableRes int[] resIds) {
        // Keeps the array for later touches and shows the background and resting knob immediately.
        this.resIds = resIds;

        findViewById(R.id.llbpm).setBackgroundResource(resIds[0]);
        rotatView.setRotatDrawable(loadDrawable(resIds[1]));

    }

    public interface BpmEditListener {
        void onTopTap();

        void onCenterTap();

        void onTempoChanged(double tempo);
    }
}

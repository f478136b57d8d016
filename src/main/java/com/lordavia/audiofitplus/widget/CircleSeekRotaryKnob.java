/*
 * Turns circular drags into a bounded rotary value: a centre view is rotated to follow the finger,
 * a CircleSeekBar is updated to match, and a ProgressListener receives integer progress. All paths
 * share one state, rotation, measured in degrees from the middle of the arc and kept between
 * -sweepAngle/2 and +sweepAngle/2 by the touch path. Touch events go from onTouchEvent to
 * setMotionProgress, which turns each move into an angle delta. init and setProgress convert a
 * progress value back into rotation. A press shorter than 100 ms resets the knob to
 * defaultProgress and reports a click.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.Logger;

public class CircleSeekRotaryKnob extends RelativeLayout {
    private View centerView;
    private CircleSeekBar seekBar;
    private ProgressListener progressListener;

    float centerX;
    float centerY;
    private boolean centerReady;
    /**
     * Knob angle in degrees relative to the arc midpoint. With the default 270° sweep, -135 means
     * progress 0, 0 means half of maxProgress, and 135 means maxProgress.
     */
    private float rotation = 0;
    /**
     * Angle of the previous touch point around the centre. It is set on ACTION_DOWN so that each
     * move adds only the change since the last event, never the absolute finger angle.
     */
    private float lastTouchAngle = 0;
    private float startAngle = 135;
    private float sweepAngle = 270;
    private int maxProgress = 100;
    private int defaultProgress = 50;//调scroll的默认进度
    private int progressType = TYPE_SINGLE;//进度显示的方式,1代表Android App里面那种线在一个方向转动，2代表正负值区分
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_DUAL = 2;

    /**
     * Returns the direction from (x1,y1) to (x2,y2) in degrees, 0 to 360 counted from the positive
     * x axis toward positive y, which runs clockwise in screen coordinates. Each quadrant adds
     * atan(abs(dy/dx)) to its base angle: dx=-1, dy=1 gives 180-45 = 135, and dx=1, dy=-1 gives
     * 360-45 = 315.
     */
    private static float angleOf(float x1, float y1, float x2, float y2) {
        double angle;
        float dx, dy;
        dx = x2 - x1;
        dy = y2 - y1;

        if (dx != 0) {
            float tan = Math.abs(dy / dx);
            if (dx > 0) {
                if (dy >= 0) {
                    angle = Math.atan(tan);
                } else {
                    angle = 2 * Math.PI - Math.atan(tan);
                }
            } else {
                if (dy >= 0) {
                    angle = Math.PI - Math.atan(tan);

                } else {
                    angle = Math.PI + Math.atan(tan);
                }
            }
        } else {
            // A vertical vector gives 90 when pointing down and -90 otherwise, including the
            // zero-length case. The ±270 wrap in setMotionProgress turns a step from 350 to -90
            // into -80.
            if (dy > 0) {
                angle = Math.PI / 2;
            } else {
                angle = -Math.PI / 2;
            }
        }
        return (float) (angle * 180 / Math.PI);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_circle_seek_rotary_knob, this, true);
        centerView = findViewById(R.id.center);
        seekBar = (CircleSeekBar) findViewById(R.id.circleSB);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleSeekRotaryKnob, defStyleAttr, defStyleRes);
            int backgroundColor = a.getColor(R.styleable.CircleSeekRotaryKnob_bankBackground, getResources().getColor(R.color.eq_seekbar_circle_color));
            int progressColor = a.getColor(R.styleable.CircleSeekRotaryKnob_progressBackground, getResources().getColor(R.color.colorAccent));
            int progressWidth = a.getInteger(R.styleable.CircleSeekRotaryKnob_progressBarHeight, getResources().getDimensionPixelOffset(R.dimen.circle_seek_widht));
            seekBar.setColorsAndWidth(backgroundColor, progressColor, progressWidth);

            maxProgress = a.getInteger(R.styleable.CircleSeekRotaryKnob_max, 100);
            float progress = a.getInteger(R.styleable.CircleSeekRotaryKnob_progress, 50);
            // Maps progress linearly onto the sweep centred on zero: progress 50 of 100 gives
            // 135-135 = 0, and progress 100 gives +135. Without attributes, rotation stays 0, the
            // middle.
            rotation = sweepAngle * progress / maxProgress - sweepAngle / 2f;
            centerView.setRotation(rotation);

            progressType = a.getInteger(R.styleable.CircleSeekRotaryKnob_progressType, TYPE_SINGLE);

            a.recycle();
        }
        seekBar.setArcRange(startAngle, sweepAngle);
        // TYPE_SINGLE hands the seek bar the angle counted from the arc start (0..sweep). The dual
        // mode instead passes a range between the midpoint and the current rotation, collapsed to
        // zero width within ±2° of the centre.
        if (progressType == TYPE_SINGLE) {
            seekBar.setCurrentAngle(sweepAngle / 2 + rotation);
        } else if (rotation > 2) {
            seekBar.setProgress(sweepAngle / 2, rotation);
        } else if (rotation < -2) {
            // For a negative rotation such as -30, the pair is 135-30 = 105 and width 30, so the
            // range ends at the midpoint 135.
            seekBar.setProgress(sweepAngle / 2 + rotation, -rotation);
        } else {
            seekBar.setProgress(sweepAngle / 2, 0);
        }

    }

    private void notifyProgress(boolean fromUser, int progress) {
        if (progressListener != null) {
            progressListener.onProgressChanged(this, fromUser, progress);
        }
    }

    private void initCenter() {
        // The centre is taken from the view size on the first touch only and then cached, so later
        // size changes do not move it.
        if (centerReady) return;
        int centerWidth = getWidth() / 2;
        centerX = centerWidth;
        centerY = getHeight() / 2;
        centerReady = true;
    }

    private void setMotionProgress(MotionEvent event) {

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final float cur = angleOf(centerX, centerY, x, y);
        // Corrects for crossing the 0/360 seam: going from 350 to 10 gives -340, which becomes
        // +20.
        float rotate = cur - lastTouchAngle;
        if (rotate < -270) rotate += 360;
        else if (rotate > 270) rotate -= 360;
        // lastTouchAngle is updated before clamping, so dragging past an end is discarded and
        // reversing direction moves the knob at once.
        rotation += rotate;
        lastTouchAngle = cur;
        //判断超值
        if (rotation < -sweepAngle / 2f) {
            rotation = -sweepAngle / 2f;
        }
        if (rotation > sweepAngle / 2f) {
            rotation = sweepAngle / 2f;
        }

        Logger.debug("currentAnger" + rotation + ",circleStartAngle:" + startAngle + ",sweepAngle:" + sweepAngle);
        centerView.setRotation(rotation);

        if (progressType == TYPE_SINGLE) {
            seekBar.setCurrentAngle(rotation + sweepAngle / 2);
        } else {
            if (rotation > 2) {
                seekBar.setProgress(sweepAngle / 2, rotation);
            } else if (rotation < -2) {
                seekBar.setProgress(sweepAngle / 2 + rotation, -rotation);
            } else {
                seekBar.setProgress(sweepAngle / 2, 0);
            }
        }
        // In dual mode, a rotation within ±2° snaps the reported value to exactly half of
        // maxProgress, matching the empty range drawn above.
        if (progressType == TYPE_DUAL && rotation <= 2 && rotation >= -2) {
            notifyProgress(true, maxProgress / 2);
        } else {
            // Inverse of the progress-to-rotation mapping, truncated: rotation 67.5 with sweep 270
            // and max 100 gives (int)(100*202.5/270) = 75.
            int progress =  (int) (maxProgress * (rotation + sweepAngle / 2) / sweepAngle);
            notifyProgress(true, progress);
        }
        invalidate();
    }

    /**
     * Only the bounds change here. The current rotation and the seek bar's current angle are not
     * recomputed until the next touch or setProgress.
     */
    public void setArcAngles(float start, float sweep) {
        this.startAngle = start;
        this.sweepAngle = sweep;
        seekBar.setArcRange(start, sweep);
    }

    private long downTime;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initCenter();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (progressListener != null) {
                    progressListener.onTouchStart();
                }
                final float x = event.getX();
                final float y = event.getY();
                lastTouchAngle = angleOf(centerX, centerY, x, y);
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                setMotionProgress(event);
                break;
            case MotionEvent.ACTION_UP:
                if (progressListener != null) {
                    progressListener.onTouchEnd();
                }
                lastTouchAngle = 0;

                // A release within 100 ms of the press counts as a tap. The knob jumps to
                // defaultProgress (reported with fromUser false), and then onClick fires, after
                // onTouchEnd has already been sent.
                if (System.currentTimeMillis() - downTime < 100) {
                    setProgress(defaultProgress);
                    if (progressListener != null) {
                        progressListener.onClick(CircleSeekRotaryKnob.this);
                    }
                }
                // ACTION_UP alone returns false; every other action reports the event as consumed.
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (progressListener != null) {
                    progressListener.onTouchEnd();
                }
                lastTouchAngle = 0;
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * 设置点击时候，获得默认的Progress值
     *
     * @param defaultProgress
     */
    public void setDefaultProgress(int defaultProgress) {
        this.defaultProgress = defaultProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * The listener is told first, then rotation and visuals follow the same mapping as init. The
     * value is not clamped here, so the caller keeps it within 0..maxProgress.
     */
    public void setProgress(int progress) {
        notifyProgress(false, progress);
        rotation = sweepAngle * progress / maxProgress - sweepAngle / 2f;
        if (progressType == TYPE_SINGLE) {
            seekBar.setCurrentAngle(sweepAngle / 2 + rotation);
        } else if (rotation > 2) {
            seekBar.setProgress(sweepAngle / 2, rotation);
        } else if (rotation < -2) {
            seekBar.setProgress(sweepAngle / 2 + rotation, -rotation);
        } else {
            seekBar.setProgress(sweepAngle / 2, 0);
        }
        centerView.setRotation(rotation);
        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    public CircleSeekRotaryKnob(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CircleSeekRotaryKnob(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CircleSeekRotaryKnob(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleSeekRotaryKnob(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Per gesture: onTouchStart on press, onProgressChanged with fromUser true for each move, and
     * onTouchEnd on release or cancel. Short taps then get a further onProgressChanged followed by
     * onClick.
     */
    public interface ProgressListener {
        void onTouchStart();

        void onClick(CircleSeekRotaryKnob knob);

        void onProgressChanged(CircleSeekRotaryKnob seekKnob, boolean fromUser, int progress);

        void onTouchEnd();
    }
}

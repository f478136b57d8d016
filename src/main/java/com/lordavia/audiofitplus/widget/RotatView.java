package com.lordavia.audiofitplus.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * 可旋转的图片控件
 * <p>
 * Draws one drawable turned by its degree about the view centre. A one-finger drag turns it by the
 * change of the touch angle around the centre (see getAngle) and reports through DegreeListener.
 * The degree is not wrapped at 360: two full turns clockwise from 720 give 1440. While a limit is
 * on, touch rotation stops at that end of the date degree range.
 */
public class RotatView extends View {

    /**
     * Date degree range. The degree starts in the middle, at 720, so it can turn two full turns
     * either way before a limit stops it.
     */
    private static final float MAX_DATE_DEGREE = 1440f;
    private static final float MIN_DATE_DEGREE = 0f;
    /**
     * rotateTo takes this long for half a turn; shorter swings take proportionally less.
     */
    private static final long HALF_TURN_DURATION = 300;

    private Drawable rotatDrawable;
    private float degree = MAX_DATE_DEGREE / 2;
    private float maxDateDegree = MAX_DATE_DEGREE;
    private float minDateDegree = MIN_DATE_DEGREE;
    private boolean limitMaxDateDegree = true;
    private boolean limitMinDateDegree = true;
    private boolean canRotate = true;
    private DegreeListener degreeListener;
    private ValueAnimator rotateAnimator;
    private float rotateTarget;

    private float lastTouchAngle;
    private float downX;
    private float downY;
    /**
     * Set once a drag moves beyond the touch slop, so the release is not taken as a click.
     */
    private boolean moved;
    private final int touchSlop;

    public RotatView(Context context) {
        this(context, null);
    }

    public RotatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Angle in degrees, 0 to 360, of the point (x, y) seen from the centre (centerX, centerY),
     * measured from +x toward +y. Screen y grows downward, so the angle runs clockwise on screen:
     * right of the centre is 0, below it 90, left 180 and above 270.
     */
    public static float getAngle(float centerX, float centerY, float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        if (angle < 0) {
            angle += 360;
        }
        return (float) angle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content takes the drawable's own size.
        int width = 0;
        int height = 0;
        if (rotatDrawable != null) {
            width = Math.max(rotatDrawable.getIntrinsicWidth(), 0);
            height = Math.max(rotatDrawable.getIntrinsicHeight(), 0);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rotatDrawable == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        rotatDrawable.setBounds(left, top, right, bottom);
        int saveCount = canvas.save();
        canvas.rotate(degree % 360, centerX, centerY);
        rotatDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canRotate) {
            return super.onTouchEvent(event);
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger on the view stops a swing started by rotateTo at its target. Its
                // callback is dropped: the caller has already set the drawable for this touch.
                if (rotateAnimator != null) {
                    setDegree(rotateTarget);
                }
                downX = event.getX();
                downY = event.getY();
                moved = false;
                lastTouchAngle = getAngle(centerX, centerY, downX, downY);
                if (degreeListener != null) {
                    degreeListener.onRotateStart(degree);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                float angle = getAngle(centerX, centerY, event.getX(), event.getY());
                // The step is taken the short way round, e.g. from 350 to 10 is +20, not -340.
                float step = angle - lastTouchAngle;
                if (step > 180) {
                    step -= 360;
                } else if (step < -180) {
                    step += 360;
                }
                lastTouchAngle = angle;
                float newDegree = degree + step;
                if (limitMaxDateDegree && newDegree > maxDateDegree) {
                    newDegree = maxDateDegree;
                }
                if (limitMinDateDegree && newDegree < minDateDegree) {
                    newDegree = minDateDegree;
                }
                if (newDegree != degree) {
                    degree = newDegree;
                    invalidate();
                    if (degreeListener != null) {
                        degreeListener.onDegreeChanged(degree);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (degreeListener != null) {
                    degreeListener.onRotateEnd(degree);
                    if (!moved && event.getAction() == MotionEvent.ACTION_UP) {
                        degreeListener.onClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Swings the view to targetDegree, then calls callback (may be null). The swing takes the
     * short way round on screen: from 720 to 0 it does not turn at all, because both look the
     * same. The degree is exactly targetDegree when the callback runs. DegreeListener is not
     * told, so a swing back after a drag reports no change.
     */
    public void rotateTo(float targetDegree, @Nullable final DrawableSwapCallback callback) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        float offset = (degree - targetDegree) % 360;
        if (offset > 180) {
            offset -= 360;
        } else if (offset < -180) {
            offset += 360;
        }
        if (offset == 0) {
            setDegree(targetDegree);
            if (callback != null) {
                callback.onRotateFinished();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(targetDegree + offset, targetDegree);
        animator.setDuration((long) (HALF_TURN_DURATION * Math.abs(offset) / 180));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degree = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        final float finalDegree = targetDegree;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Replaced by a newer rotateTo, setDegree or a touch; this callback is dropped.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateAnimator == animator) {
                    rotateAnimator = null;
                }
                if (cancelled) {
                    return;
                }
                degree = finalDegree;
                invalidate();
                if (callback != null) {
                    callback.onRotateFinished();
                }
            }
        });
        rotateAnimator = animator;
        rotateTarget = targetDegree;
        animator.start();
    }

    public float getDegree() {
        return degree;
    }

    /**
     * Sets the degree at once, without a swing and without telling DegreeListener. The limits are
     * not applied here; callers check getMaxDateDegree/getMinDateDegree themselves.
     */
    public void setDegree(float degree) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        this.degree = degree;
        invalidate();
    }

    public float getMaxDateDegree() {
        return maxDateDegree;
    }

    public float getMinDateDegree() {
        return minDateDegree;
    }

    /**
     * false lets touch rotation go past the max date degree.
     */
    public void setLimitMaxDateDegree(boolean limitMaxDateDegree) {
        this.limitMaxDateDegree = limitMaxDateDegree;
    }

    /**
     * false lets touch rotation go below the min date degree.
     */
    public void setLimitMinDateDegree(boolean limitMinDateDegree) {
        this.limitMinDateDegree = limitMinDateDegree;
    }

    /**
     * false ignores drags: the view then handles touches like a plain View. rotateTo and setDegree
     * still turn it.
     */
    public void setCanRotate(boolean canRotate) {
        this.canRotate = canRotate;
    }

    public void setRotatDrawable(@Nullable Drawable drawable) {
        if (rotatDrawable == drawable) {
            return;
        }
        if (rotatDrawable != null) {
            rotatDrawable.setCallback(null);
        }
        rotatDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == rotatDrawable || super.verifyDrawable(who);
    }

    public void setDegreeListener(DegreeListener degreeListener) {
        this.degreeListener = degreeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Touch rotation of a RotatView. onRotateStart gets the degree at the touch-down,
     * onDegreeChanged each new degree while dragging, onRotateEnd the degree at the release.
     * onClick follows onRotateEnd when the finger lifted without moving.
     */
    public interface DegreeListener {
        void onDegreeChanged(float degree);

        void onRotateStart(float degree);

        void onRotateEnd(float degree);

        void onClick();
    }

    /**
     * Called once a rotateTo swing has finished, typically to swap in another drawable. Callers
     * override either method: RotatView calls onRotateFinished, which by default hands on to
     * onComplete.
     */
    public interface DrawableSwapCallback {
        default void onRotateFinished() {
            onComplete();
        }

        default void onComplete() {
        }
    }

    /**
     * Rotation-like drags of a view, such as RollWaveFormView scrolling its waveform: the value is
     * the view's own measure (for RollWaveFormView the play position in ms divided by 10).
     */
    public interface RotationListener {
        void onRotationStart(View view, float value);

        void onRotation(View view, float value);

        void onRotationEnd(View view, float value);
    }
}

/*
 * Draws a slider with a rounded background, a 10 px track, a filled progress segment, mirrored
 * tick rulers on both sides of the track and a thumb bitmap. It lies horizontally (orientation 0,
 * filling from the left) or vertically (filling upward from the bottom). initAttributes reads
 * colors and flags from XML, onMeasure caches the size, and onLayout builds every rectangle and
 * then sets a starting value through setVolProgress. onTouchEvent moves the progress edge to the
 * finger and turns it into volRatio, volValue (0–100) and bpmProgress (0–1000), updates an
 * optional popup showing the offset from 50, and reports to the listeners. setProgress and
 * setVolProgress place the thumb from code without calling any listener.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.utils.DensityUtils;
import com.lordavia.common.BitmapUtil;

public class SampleVolView extends View {
    private int measuredWidth;
    private int measuredHeight;
    Paint textPaint;
    /**
     * progressRect is the filled part inside barRect and fullRect covers the whole view; all three
     * are set in onLayout and then moved by touches and the setters.
     */
    RectF progressRect = new RectF(), barRect = new RectF(), fullRect = new RectF();
    /**
     * thumbSrcRect spans the whole thumb bitmap; thumbDstRect is where it is drawn, centered on
     * the moving edge of progressRect.
     */
    Rect thumbSrcRect = new Rect(), thumbDstRect = new Rect();
    Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG), progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG), backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG), thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG), rulerPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap barBitmap;
    private int progressColor;
    private int rulerColor;
    private int activeColor;
    private int backgroundRectColor;
    private String progressText;
    private int progressBackgroundColor;
    private int orientation;
    private boolean isLeft;
    /**
     * Value on a 0–1000 scale, written by touches and by setProgress.
     */
    private int bpmProgress;
    /**
     * When false, onTouchEvent returns false at once, so touches pass through the view.
     */
    private boolean fromUser = true;
    private Rect textBounds = new Rect();
    private ProgressListener progressListener;
    /**
     * Static, so one listener is shared by every SampleVolView; setVolListener writes it and
     * onLayout checks it to pick the start value.
     */
    static VolListener  volListener;
    /**
     * Static last value from a touch, 0–100, shared by every instance.
     */
    static int volValue;
    /**
     * Filled fraction of the bar, 0 to 1; getVol scales it to 0–100.
     */
    float volRatio;
    /**
     * Set in onLayout as the bar length over 22, so a 440 px bar gives 20 px.
     */
    float tickSpacing;//刻度间隔
    int shortTickLength;//短刻度长
    int longTickLength;//长刻度长

    private boolean allowShowPopup;
    private PopupWindow popupWindow;
    private TextView popupText;
    /**
     * Together with allowShowPopup, decides whether onTouchEvent clamps touchY and shows and moves
     * the popup; set through setIsPlayLoad.
     */
    private boolean playLoad;
    /**
     * Touch Y clamped to the bar's vertical span, used to place the popup level with the finger.
     */
    private float touchY;
    private Context context;
    int popupOffset;//pop向左移动的长度


    public interface ProgressListener {
        /**
         * Called on each touch down and move with the new value; the returned string is not used
         * by this view.
         */
        @Nullable
        String onFormatProgress(SampleVolView slider, float volume, int bpmProgress, boolean fromUser);
        void onTouchDown(SampleVolView slider);
        void onTouchUp(SampleVolView slider);
    }

    public interface VolListener {
        /**
         * Receives volValue, 0–100, on each touch that moves the thumb.
         */
        void onVolumeChanged(int volValue);
    }

    public SampleVolView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public SampleVolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public SampleVolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Without attrs the colors, orientation and flags keep Java defaults (0 or false, no text, no
     * popup); with attrs, each missing color attribute falls back to a fixed color.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context=context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SampleVolView, defStyleAttr, 0);
            this.activeColor = this.progressColor = typedArray.getColor(R.styleable.SampleVolView_progressColor, Color.parseColor("#FF1DDBED"));
            this.rulerColor = typedArray.getColor(R.styleable.SampleVolView_rulerColor, Color.parseColor("#801DDBED"));
            allowShowPopup = typedArray.getBoolean(R.styleable.SampleVolView_isAllowShowPopupWindow, false);
            this.backgroundRectColor = typedArray.getColor(R.styleable.SampleVolView_backgroundRectColor, Color.parseColor("#FF282E35"));
            this.progressBackgroundColor = typedArray.getColor(R.styleable.SampleVolView_progressBackgroundColor, Color.parseColor("#201DDBED"));
            this.orientation = typedArray.getInteger(R.styleable.SampleVolView_seekBarOrientation, 0);
            this.isLeft = typedArray.getBoolean(R.styleable.SampleVolView_isLeft, false);
            this.progressText = typedArray.getString(R.styleable.SampleVolView_progressText);
            typedArray.recycle();
        }

        // The paint exists only when progressText is non-empty, and onDraw treats a non-null
        // textPaint as the signal to draw the label.
        if (!TextUtils.isEmpty(progressText)) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(16);
            if (isLeft)
                textPaint.setColor(getResources().getColor(R.color.a_main_color));
            else
                textPaint.setColor(getResources().getColor(R.color.b_main_color));
            textPaint.setColor(activeColor);
        }

        // The popup is built once here with a 40 x 20 dp label; onTouchEvent uses the same 40 dp
        // width to shift it beside the view.
        if (allowShowPopup) {
            popupText = new TextView(context);
            popupText.setTextSize(12);
            if (isLeft) {
                popupText.setBackgroundResource(R.drawable.pop_left_tv_bg);
            } else {
                popupText.setBackgroundResource(R.drawable.pop_right_tv_bg);
            }
            if (textPaint != null) {
                textPaint.setColor(activeColor);
            }
            popupText.setTextColor(getResources().getColor(R.color.black));
            popupText.setGravity(Gravity.CENTER);

            popupText.setWidth(DensityUtils.dp2px(context, 40));
            popupText.setHeight(DensityUtils.dp2px(context, 20));
            popupWindow = new PopupWindow(popupText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable, so showing the popup does not take input away from the slider during
            // a drag.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public int getBpmProgress() {
        return bpmProgress;
    }

    /**
     * For example, volRatio 0.35 returns 35.
     */
    public float getVol(){
        return volRatio*100;
    }

    /**
     * Draw order sets the stacking: background, track, filled part, label, ticks, then the thumb
     * last so it sits on top. barBitmap is only created in onLayout, so drawing relies on a layout
     * pass having run.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(fullRect, 5, 5, backgroundPaint);
        canvas.drawRoundRect(barRect, 3, 3, trackPaint);
        canvas.drawRoundRect(progressRect, 3, 3, progressPaint);

        if (textPaint != null) {
            textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
            // The label is centered across the view and placed midway between the bar's bottom and
            // the view's bottom.
            canvas.drawText(
                    progressText,
                    fullRect.left + (fullRect.width() - textBounds.width()) / 2,
                    barRect.bottom + ((fullRect.bottom - barRect.bottom) / 2) + 3, // 3 => adjust vertical align
                    textPaint
            );
        }

        int scaleCount=22;//尺子刻度数,包括上下左右
        // The loop draws 21 ticks, one spacing apart, starting one spacing in from barRect.right
        // and stepping left; i = 1, 6, 11, 16 and 21 get long ticks, and each tick is drawn both
        // above and below the bar.
        if (orientation == 0) {
            //横向
            for (int i = 1; i < scaleCount; i++) {
                if ((i - 1) % 5 == 0) {
                    canvas.drawLine(barRect.right - i * tickSpacing, barRect.bottom, barRect.right - i * tickSpacing, barRect.bottom + longTickLength, rulerPaint);
                    canvas.drawLine(barRect.right - i * tickSpacing, barRect.top - longTickLength, barRect.right - i * tickSpacing, barRect.top, rulerPaint);
                } else {
                    canvas.drawLine(barRect.right - i * tickSpacing, barRect.bottom, barRect.right - i * tickSpacing, barRect.bottom + shortTickLength, rulerPaint);
                    canvas.drawLine(barRect.right - i * tickSpacing, barRect.top - shortTickLength, barRect.right - i * tickSpacing, barRect.top, rulerPaint);
                }
            }
        } else {
            //纵向
            for (int i = 1; i < scaleCount; i++) {
                if ((i - 1) % 5 == 0) {
                    canvas.drawLine(barRect.right, barRect.top + i * tickSpacing, barRect.right + longTickLength, barRect.top + i * tickSpacing, rulerPaint);
                    canvas.drawLine(barRect.left - longTickLength, barRect.top + i * tickSpacing, barRect.left, barRect.top + i * tickSpacing, rulerPaint);
                } else {
                    canvas.drawLine(barRect.right, barRect.top + i * tickSpacing, barRect.right + shortTickLength, barRect.top + i * tickSpacing, rulerPaint);
                    canvas.drawLine(barRect.left - shortTickLength, barRect.top + i * tickSpacing, barRect.left, barRect.top + i * tickSpacing, rulerPaint);
                }
            }
        }


        canvas.drawBitmap(barBitmap, thumbSrcRect, thumbDstRect, thumbPaint);
    }

    /**
     * The rectangles and start value are rebuilt only when the bounds change; otherwise the
     * current state is kept.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!changed) return;

        // The thumb is decoded again on each changed layout; in horizontal mode it is rotated 90
        // degrees through BitmapUtil.rotate so it lies across the track.
        barBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sample_vol_bar);

        if (orientation == 0) {
            barBitmap = BitmapUtil.rotate(barBitmap, 90);
            thumbSrcRect.left = 0;
            thumbSrcRect.top = 0;
            thumbSrcRect.right = barBitmap.getWidth();
            thumbSrcRect.bottom = barBitmap.getHeight();
        } else {
            thumbSrcRect.left = 0;
            thumbSrcRect.top = 0;
            thumbSrcRect.right = barBitmap.getWidth();
            thumbSrcRect.bottom = barBitmap.getHeight();
        }

        // The bar is inset at each end by the thumb's full size, so the thumb, centered on the
        // progress edge, stays inside the view at 0 and at 100. For a 500 x 60 view and a 30 px
        // wide thumb the bar runs from 30 to 470, with top 25 and bottom 35.
        if (orientation == 0) {
            barRect.top = getHeight() / 2 - 5;
            barRect.bottom = getHeight() / 2 + 5;
            barRect.left = thumbSrcRect.width();
            barRect.right = getWidth() - thumbSrcRect.width();
            fullRect.left = 0;
            fullRect.right = getWidth();
            fullRect.top = 0;
            fullRect.bottom = getHeight();
            progressRect.top = getHeight() / 2 - 5;
            progressRect.bottom = getHeight() / 2 + 5;
            progressRect.left = barRect.left;
            progressRect.right = getWidth() - thumbSrcRect.width();
            thumbDstRect.left = (int) (progressRect.right - thumbSrcRect.centerX());
            thumbDstRect.right = (int) (progressRect.right + thumbSrcRect.centerX());
            thumbDstRect.top = (int) (progressRect.centerY() - thumbSrcRect.centerY());
            thumbDstRect.bottom = (int) (progressRect.centerY() + thumbSrcRect.centerY());
        } else {
            // Vertical mode uses the sizes cached in onMeasure; progressRect starts with zero
            // height at barRect.bottom until setVolProgress below raises its top.
            barRect.top = thumbSrcRect.height();
            barRect.bottom = measuredHeight - thumbSrcRect.height();
            barRect.left = measuredWidth / 2 - 5;
            barRect.right = measuredWidth / 2 + 5;
            fullRect.left = 0;
            fullRect.right = measuredWidth;
            fullRect.top = 0;
            fullRect.bottom = measuredHeight;
            progressRect.top = barRect.bottom;
            progressRect.bottom = measuredHeight - thumbSrcRect.height();
            progressRect.left = measuredWidth / 2 - 5;
            progressRect.right = measuredWidth / 2 + 5;
            thumbDstRect.left = (int) (progressRect.centerX() - thumbSrcRect.centerX());
            thumbDstRect.right = (int) (progressRect.centerX() + thumbSrcRect.centerX());
            thumbDstRect.top = (int) (progressRect.top - thumbSrcRect.centerY());
            thumbDstRect.bottom = (int) (progressRect.top + thumbSrcRect.centerY());
        }

        trackPaint.setColor(progressBackgroundColor);
        progressPaint.setColor(progressColor);
        backgroundPaint.setColor(backgroundRectColor);
        rulerPaint.setColor(rulerColor);//尺子颜色
        // Spacing is the bar length along the travel axis over 22, so the 21 ticks stay inside the
        // bar.
        if(orientation==0)
        tickSpacing=barRect.width()/22;//刻度间距
        else tickSpacing=barRect.height()/22;//刻度间距
        shortTickLength=12;
        longTickLength=15;
        popupOffset=DensityUtils.dp2px(context,7);
        // Must run last because setVolProgress needs barRect and thumbSrcRect from above; with a
        // VolListener registered the start value comes from MainActivity.getLoopLimit(), otherwise
        // it is 50, the middle.
        if(volListener!=null)
        setVolProgress(MainActivity.getLoopLimit());
        else setVolProgress(50);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth=getMeasuredWidth();
        measuredHeight=getMeasuredHeight();
        setMeasuredDimension(measuredWidth,measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Only ACTION_DOWN and ACTION_MOVE reach the value update after the switch; ACTION_UP and
     * ACTION_CANCEL hide the popup and report onTouchUp, and any other action is consumed with no
     * change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!fromUser) {
            return false;
        }

        invalidate();

        // Keeps the popup from going past either end of the bar even when the finger does.
        if (allowShowPopup && playLoad) {
            //限制popwindow的位置，不允许超出ruler的长度
            if (event.getY()
                    < barRect.top) {
                touchY = barRect.top;
            } else if ((event.getY())
                    > barRect.bottom) {
                touchY = barRect.bottom;
            } else touchY = event.getY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                // Shown on ACTION_DOWN only if not already visible. showAsDropDown anchors below
                // the view, so the negative y offset (view height minus touchY) lifts it back to
                // finger level; left sliders place it popupOffset to the right, the others shift
                // it left by its 40 dp width plus popupOffset.
                if (popupWindow != null && playLoad && !popupWindow.isShowing()) {
                    if (isLeft) {
                        popupWindow.showAsDropDown(SampleVolView.this,
                                popupOffset//放在view的右边，同时上下移动
                                ,//移动到触控点在view正上方
                                (int) -(fullRect.height() - (touchY)), Gravity.END);
                    } else {
                        popupWindow.showAsDropDown(SampleVolView.this,
                                -//向左移动的X
                                        (
                                                DensityUtils.dp2px(context, 40) + popupOffset)
                                ,//向下移动的Y
                                (int) -(fullRect.height() - (touchY)));
                    }
                }

                if (progressListener != null) {
                    progressListener.onTouchDown(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }

                if (progressListener != null) {
                    progressListener.onTouchUp(this);
                }
                setPressed(false);
                invalidate();
                return true;
            default:
                return true;
        }

        // The right edge follows the finger, clamped to the bar, and the ratio is filled width
        // over bar width. With the bar from 40 to 440 and the finger at 240, the width is 200 and
        // volRatio is 0.5.
        if (orientation == 0) {
            if (event.getX() > barRect.left && event.getX() < barRect.right) {
                progressRect.right = event.getX();
            } else if (event.getX() < barRect.left) {
                progressRect.right = barRect.left;
            } else {
                progressRect.right = barRect.right;
            }
            thumbDstRect.left = (int) (progressRect.right - thumbSrcRect.centerX());
            thumbDstRect.right = (int) (progressRect.right + thumbSrcRect.centerX());
            thumbDstRect.top = (int) (progressRect.centerY() - thumbSrcRect.centerY());
            thumbDstRect.bottom = (int) (progressRect.centerY() + thumbSrcRect.centerY());
            invalidate();
            volRatio = progressRect.width() / barRect.width();
        } else {
            // The top edge follows the finger while the bottom stays at barRect.bottom, so
            // dragging up raises the ratio.
            if (event.getY() > barRect.top && event.getY() < barRect.bottom) {
                progressRect.top = event.getY();
            } else if (event.getY() < barRect.top) {
                progressRect.top = barRect.top;
            } else {
                progressRect.top = barRect.bottom;
            }
            thumbDstRect.left = (int) (progressRect.centerX() - thumbSrcRect.centerX());
            thumbDstRect.right = (int) (progressRect.centerX() + thumbSrcRect.centerX());
            thumbDstRect.top = (int) (progressRect.top - thumbSrcRect.centerY());
            thumbDstRect.bottom = (int) (progressRect.top + thumbSrcRect.centerY());
            invalidate();
            volRatio = progressRect.height() / barRect.height();
        }

        // volRatio 0.5 gives volValue 50 and bpmProgress 500; the casts truncate, so 0.499 gives
        // 49 and 499.
        volValue=((int) (volRatio*100));
        bpmProgress = ((int) (volRatio* 1000));

        // The popup follows touchY on each move, and its text shows volValue minus 50 as a
        // percent: 50 gives "+0%", 75 gives "+25%", 30 gives "-20%".
        if (allowShowPopup && playLoad) {
            //不断更新popwindow的显示状态
           if(isLeft) {
               popupWindow.update(SampleVolView.this,
                       DensityUtils.dp2px(context, 40)+popupOffset,
                       (int) -(fullRect.height() - (touchY)),
                       DensityUtils.dp2px(context, 40),
                       DensityUtils.dp2px(context, 20)
               );
           }else {
               popupWindow.update(SampleVolView.this,
                   -
                           DensityUtils.dp2px(context, 40) - popupOffset
                   ,
                   (int) -(fullRect.height() - (touchY)),
                   DensityUtils.dp2px(context, 40),
                   DensityUtils.dp2px(context, 20)
               );
           }

            popupText.setText((  volValue>=50? "+" :"")+(volValue-50)+"%" );
        }

        if(volListener!=null){
            volListener.onVolumeChanged(volValue);
        }

        if (progressListener != null) {
            // Passes the int volValue (0–100) as the volume argument, not volRatio.
            progressListener.onFormatProgress(this, volValue,
                    bpmProgress, fromUser);
        }
        return true;
    }


    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public void setIsPlayLoad(boolean play) {
        this.playLoad = play;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setVolListener(VolListener volListener){
        this.volListener=volListener;
    }



    /**
     * Clamps to 0–1000 and moves only the progress edge and the thumb's two edges along the travel
     * axis; volRatio, volValue and the listeners are left untouched. With a horizontal bar
     * starting at 30 and 440 wide, 250 puts the edge at 140.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1000) {
            progress = 1000;
        }

        this.bpmProgress = progress;

        if (orientation == 0) {
            progressRect.right = barRect.left + barRect.width() * ((float) bpmProgress / 1000);
            thumbDstRect.left = (int) (progressRect.right - thumbSrcRect.centerX());
            thumbDstRect.right = (int) (progressRect.right + thumbSrcRect.centerX());
        } else {
            progressRect.top = barRect.top + barRect.height() * (1 - (float) bpmProgress / 1000);
            thumbDstRect.top = (int) (progressRect.top - thumbSrcRect.centerY());
            thumbDstRect.bottom = (int) (progressRect.top + thumbSrcRect.centerY());
        }
        invalidate();
    }


    /**
     * Clamps to 0–100 and, unlike setProgress, sets all four thumb edges and recomputes volRatio;
     * bpmProgress and volValue stay as they were and no listener is called.
     */
    public void setVolProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }

        float per=progress/100;
        float rate=1-per;

        if (orientation == 0) {
            progressRect.right = barRect.left + barRect.width() *per;
            thumbDstRect.left = (int) (progressRect.right - thumbSrcRect.centerX());
            thumbDstRect.right = (int) (progressRect.right + thumbSrcRect.centerX());
            thumbDstRect.top = (int) (progressRect.centerY() - thumbSrcRect.centerY());
            thumbDstRect.bottom = (int) (progressRect.centerY() + thumbSrcRect.centerY());
            volRatio = progressRect.width() / barRect.width();
        } else {
            // Vertical fill is measured from the bottom: with the bar top at 50 and 200 tall, 25
            // puts the top at 200, leaving 50 px filled and volRatio 0.25.
            progressRect.top = barRect.top + barRect.height() * rate;
            thumbDstRect.left = (int) (progressRect.centerX() - thumbSrcRect.centerX());
            thumbDstRect.right = (int) (progressRect.centerX() + thumbSrcRect.centerX());
            thumbDstRect.top = (int) (progressRect.top - thumbSrcRect.centerY());
            thumbDstRect.bottom = (int) (progressRect.top + thumbSrcRect.centerY());
            volRatio = progressRect.height() / barRect.height();
        }

        invalidate();
    }

}

/*
 * A horizontal audio trim control: it draws a scaled-down waveform in a rounded box, lets the user
 * drag a gradient-outlined crop box or either of its handles, and plays the selected span with a
 * MediaPlayer while a ValueAnimator sweeps a playhead across it. onLayout sets the view, crop and
 * progress rectangles and styles the paints, and touch events change only cropRect. Each onDraw
 * then derives progressRect, the crop start and end in milliseconds and their labels from cropRect
 * and audioTime. Playback reads those derived times, so a layout and a draw must come before
 * startPlayback. Animation callbacks clear the playing flag, stop or re-prepare the player, and
 * tell SampleEditActivity to update its play button.
 */
package com.lordavia.audiofitplus.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.acts.SampleEditActivity;
import com.lordavia.common.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class MusicCropView extends View {
    /**
     * Created anew by each startPlayback call and null until then, so pause must not run before
     * playback has started once.
     */
    private ValueAnimator anim;
    private String audioPath;
    /**
     * Total audio length in milliseconds; onDraw scales crop pixel positions by it, and the
     * results are used directly as MediaPlayer seek positions.
     */
    private long audioTime;
    private MediaCodec codec;
    /**
     * One player reused across files by reset and re-prepare; after release it can no longer be
     * used.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Inset in pixels between the view edge and the crop box, also reused as the stroke width for
     * handles, outline (doubled) and playhead.
     */
    private float margin = 3;
    SampleEditActivity sampleEditActivity;
    float gap;
    LinearGradient gradient;
    /**
     * Crop box in view pixels; the only geometry that touch events change.
     */
    RectF cropRect = new RectF();
    RectF viewRect = new RectF();
    Rect startBaseRect = new Rect();
    Rect endBaseRect = new Rect();
    /**
     * Crop box inset on each side by a third of the view height, the part between the handle
     * lines; its horizontal span is the playable range and the playhead travels across it.
     */
    RectF progressRect = new RectF();
    Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//背景画笔
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//填充画笔
    Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//渐变画笔
    Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint handleCapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint startTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint endTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint playheadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float barWidth;
    /**
     * Crop bounds in milliseconds, recomputed from progressRect on every draw.
     */
    private float cropStart = 0f;
    private float cropEnd = 0f;
    String startText = "";
    String endText = "";
    boolean looping;
    /**
     * Label text size in pixels, also used as the baseline offset of the end label.
     */
    float textSize = 24;
    float spacing = 1;
    /**
     * Thinned or unchanged amplitudes that are actually drawn; the getter exposes this live list.
     */
    private ArrayList<Float> arrayList = new ArrayList<>();
    /**
     * X of the previous touch event; handle and box moves apply the difference from it.
     */
    float lastTouchX = 0;
    boolean touchingLeftHandle = false;
    boolean touchingRightHandle = false;

    boolean playing = false;
    float playheadX = 0;
    /**
     * onDraw only checks this for null to decide whether to draw a waveform; the bars themselves
     * come from arrayList.
     */
    float[] waveData = null;
    boolean moving = false;//裁剪框是否在移动、如果在拖动边界、忽略move

    public MusicCropView(Context context) {
        super(context);
    }

    public MusicCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Formats milliseconds as minutes, seconds and tenths, without zero-padding the seconds: 75250
     * gives 1:15.2 and 5250 gives 00:5.2. The int cast happens before the division by 100, so the
     * tenth digit is truncated, not rounded.
     */
    public static String formatTime(float time) {
        long difTime = (long) (time / 1000);
        long min;
        long sec;
        // The long cast truncates toward zero, so only times at or below -1000 ms reach this
        // branch; they return just the negative whole seconds.
        if (difTime < 0) {
            return difTime + "";
        } else {
            if (difTime >= 60) {
                StringBuffer sb = new StringBuffer();
                min = difTime / 60;
                sec = difTime % 60;
                sb.append((int) min).append(":").append((int) sec).append(".").append((int) (time - difTime * 1000) / 100);
                return sb.toString();
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append("00").append(":").append(difTime).append(".").append((int) (time - difTime * 1000) / 100);
                return sb.toString();
            }
        }
    }

    /**
     * Resets the shared player to idle, where setDataSource is allowed, sets audioPath and
     * prepares synchronously on the calling thread. An IOException is only logged, which leaves
     * the player without a prepared source.
     */
    private void initPlayer() {
        Logger.debug("initPlayer");
        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Logger.errorWithTagThrowable("MusicCropView", "initPlayer error ", e);
        }
    }

    /**
     * Formats a length in seconds as mm:ss.hh. The long cast drops the fraction before the
     * multiply by 1000, so minutes and seconds come from whole seconds and the hundredths from the
     * leftover fraction: 75.25 gives 01:15.25.
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(float duration) {
        Logger.debug("mika duration" + duration);
        return String.format("%02d:%02d.%02d", TimeUnit.MILLISECONDS.toMinutes((long) duration * 1000), TimeUnit.MILLISECONDS.toSeconds((long) duration * 1000) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration * 1000)), (int) ((duration - (TimeUnit.MILLISECONDS.toSeconds((long) duration * 1000) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration * 1000))) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration * 1000))) * 100));
    }


    /**
     * Divides every amplitude by 4 and, when there are more samples than pixel slots, thins them
     * to fit. The slot count is the view width minus two handle widths (height/3 each, in integer
     * math) and one margin, so onLayout must have set viewRect first.
     */
    public void buildWaveList(float[] amplitudes) {
        final ArrayList<Float> newWaveList = new ArrayList<>();
        final float waveSize = 4;
        for (int i = 0; i < amplitudes.length; i++) {
            newWaveList.add(amplitudes[i] / waveSize);
        }
        // Example: width 600 and height 90 give 600 - 60 - 3 = 537 slots.
        int arraySize = (int) (viewRect.width() - getHeight() / 3 * 2 - margin);
        int willDeleteSize = newWaveList.size() - arraySize;

        // Thins whenever the input has more samples than slots. Shorter inputs are kept whole,
        // and onDraw then spreads them.
        if (willDeleteSize > 0) {

            // Rounds the excess up to a multiple of slots - 1 so the interval divides evenly; 1000
            // samples into 537 slots give an excess of 463, rounded up to 536, so delInterval is
            // 1.
            int size = newWaveList.size() - arraySize;
            while (true) {
                if (size % (arraySize - 1) == 0) {
                    break;
                }
                size++;
            }
            int delInterval = size / (arraySize - 1);

            // Clears the existing list in place, so a list returned earlier by getArrayList sees
            // the new contents.
            arrayList.clear();
            // Walks backward, always keeping the last sample, then keeping one sample after every
            // delInterval skipped; with delInterval 1 this keeps indices 999, 997 down to 1, which
            // is 500 samples, and the reverse restores time order.
            int i = newWaveList.size() - 1;
            int count = 0;
            while (i >= 0) {
                if (i == newWaveList.size() - 1) {
                    arrayList.add(newWaveList.get(i));
                } else {
                    count += 1;
                    if (count > delInterval) {
                        arrayList.add(newWaveList.get(i));
                        count = 0;
                    }
                }
                i--;
            }
            Collections.reverse(arrayList);
        } else {
            // Replaces the list reference instead of refilling it, so a list returned earlier by
            // getArrayList keeps the old data in this case.
            arrayList = newWaveList;
        }


        Logger.debugWithTag("处理后的数据", String.valueOf(arrayList));

        invalidate();
    }

    /**
     * Pauses animator and player together so the playhead and the audio stay aligned. The playing
     * flag stays true, which lets resume continue rather than restart.
     */
    public void pause() {
        if (anim.isRunning()) {
            anim.pause();
            mediaPlayer.pause();
        }
    }

    /**
     * Continues a paused run while playing is still true; once an animation callback has cleared
     * the flag, it starts over from cropStart.
     */
    public void resume() {
        //判断是否是在播放中
        if (playing) {
            mediaPlayer.start();
            anim.resume();
            playing = true;
        } else {
            startPlayback();
        }

    }

    public ValueAnimator getAnim() {
        return anim;
    }


    public ArrayList<Float> getArrayList() {
        return arrayList;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public long getAudioTime() {
        return audioTime;
    }

    /**
     * Both crop getters return seconds, converted from the millisecond values last computed in
     * onDraw.
     */
    public float getCropEndTime() {
        return cropEnd / 1000f;
    }

    public float getCropStartTime() {
        return cropStart / 1000f;
    }

    /**
     * Plays the crop span: a linear animator moves playheadX from the left to the right edge of
     * progressRect in cropEnd - cropStart milliseconds while the player runs from cropStart, so
     * the playhead keeps pace with the audio. Each call builds a new animator and listener.
     */
    public void startPlayback() {
        playing = true;
        anim = ValueAnimator.ofFloat(progressRect.left, progressRect.right);
        anim.setDuration((long) (cropEnd - cropStart));
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                playheadX = value;
                invalidate();
            }
        });
        // When looping, the animator repeats without end and each repeat seeks the player back to
        // cropStart; the player's own looping only matters if it reaches the end of the file
        // first.
        if (looping) {
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            mediaPlayer.setLooping(looping);
        } else {
            mediaPlayer.setLooping(false);
            anim.setRepeatCount(0);
        }
        Logger.error("mika mediaPlayer.seekTo:" + (int) cropStart);
        // The seek comes before start so the audio begins at the crop start rather than where the
        // player last stopped.
        mediaPlayer.seekTo((int) cropStart);
        mediaPlayer.start();
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A looping run ends through end(), for example from changePlayMode or release;
                // this just clears the flag and tells the activity to switch its button.
                if (looping) {
                    playing = false;
                    sampleEditActivity.changePlayButton(false);
                } else {
                    // A single pass finished or was ended: stop leaves the player stopped, and
                    // initPlayer resets and re-prepares it so the next startPlayback can seek and
                    // start.
                    playing = false;
                    sampleEditActivity.changePlayButton(false);
                    mediaPlayer.stop();
                    initPlayer();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // For a looping run this halts the player and leaves it stopped and unprepared; a
                // single pass is left untouched here.
                if (looping) {
                    playing = false;
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat restarts the audio at the crop start so the sound rewinds with the
                // playhead.
                mediaPlayer.seekTo((int) cropStart);
            }
        });
    }

    /**
     * Switches looping and stops any current run. While playing, the player is reset and
     * re-prepared with the same file, and anim.end fires onAnimationEnd, which for the new
     * non-looping mode stops and re-prepares the player once more. Touch handling also calls this
     * with the current mode just to stop a looping run.
     */
    public void changePlayMode(boolean looping) {
        this.looping = looping;
        Logger.debug("mika playmode change:" + this.looping);
        if (playing) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(audioPath);
                initPlayer();
            } catch (IOException e) {
                Logger.errorWithTagThrowable("MusicCropView", "playMode error ", e);
            }
        }
        if ((anim != null && anim.isRunning())) {
            anim.end();
        }
        playing = false;
    }

    /**
     * Restores the crop box to full width inside the margin; the crop times follow on the redraw
     * it requests.
     */
    public void resetCropRect() {

        cropRect.left = margin;
        cropRect.right = getWidth() - margin;
        cropRect.top = margin;
        cropRect.bottom = getHeight() - margin;
        invalidate();
    }

    /**
     * Ending the animator first runs its end callback, which for a non-looping run re-prepares the
     * player just before it is released.
     */
    public void release() {
        if (anim != null && anim.isRunning()) {
            anim.end();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Draws background, waveform, crop outline, handles, playhead and labels in that order, so
     * later items sit on top, and recomputes the crop times from the geometry.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.debug("onDraw");
        // The progress range sits a third of the height inside each crop edge, past the handle
        // area.
        progressRect.left = cropRect.left + getHeight() / 3;
        progressRect.right = cropRect.right - getHeight() / 3;

        //画波形 白色
        //绘制圆角矩形
        canvas.drawRoundRect(viewRect, getHeight() / 6, getHeight() / 6, backgroundPaint);
        spacing = viewRect.width() - arrayList.size() * margin - getHeight() / 3 * 2 / (arrayList.size() + 1);
        if (waveData != null) {
            // Fewer samples than available width: each sample gets a bar plus a 1 px gap, widened
            // to spread over the space. Example: width 600, height 90 and 300 samples give
            // barWidth (600 - 60 - 300 - 6) / 300 = 0.78, so bars sit 1.78 px apart starting at x
            // = 36.
            if (arrayList.size() < getWidth() - getHeight() * 2 / 3 && arrayList.size() > 0) {//采样点集合的长度小于条柱数量
                Logger.debugWithTag("waveList.:", String.valueOf(arrayList.size()));
                Logger.debugWithTag("waveList...:", String.valueOf(getWidth() - getHeight() * 2 / 3));
                barWidth = (viewRect.width() -getHeight() * 2/3 - arrayList.size() - margin*2) / arrayList.size();
                Logger.debugWithTag("waveList....", String.valueOf((float) ((getWidth() - getHeight() * 2 / 3 - arrayList.size() )/ arrayList.size())));
                Logger.debug("waveList.size()<getWidth()");
                for (int i = 0; i < arrayList.size(); i++) {
                    // Bars whose x lies outside the inner handle lines are white and those between
                    // them blue, marking the selected span.
                    if ((barWidth + 1) * i + getHeight() / 3 + margin * 2 < cropRect.left + getHeight() / 3) {
                        wavePaint.setColor(Color.WHITE);
                    } else if ((barWidth + 1) * i + getHeight() / 3 + margin * 2 > cropRect.right - getHeight() / 3) {
                        wavePaint.setColor(Color.WHITE);
                    } else {
                        wavePaint.setColor(Color.parseColor("#CC418DFF"));
                    }
                    // Zero amplitudes are skipped. Each half-height is amplitude / (height -
                    // height/6) * height, so with height 90 a stored value of 10 reaches 12 px
                    // above and below the centre.
                    if (arrayList.get(i) != 0f && i + getHeight() / 3 + margin * 2 <= viewRect.right - getHeight() / 3 - margin) {
                        canvas.drawLine((barWidth +1) * i + getHeight() / 3 + margin * 2, viewRect.centerY() - (arrayList.get(i) / (viewRect.height() - getHeight() / 6)) * getHeight(), (barWidth +1) * i + getHeight() / 3 + margin * 2, viewRect.centerY() + (arrayList.get(i) / (viewRect.height() - getHeight() / 6)) * getHeight(), wavePaint);
                    }
                }
            } else {//采样点集合的长度大于条柱数量
                // More samples than width: one sample per pixel column starting at x = height/3 +
                // 2 * margin, drawn only up to the inner edge of the right handle area.
                Logger.debug("else");
                Logger.debugWithTag("waveList.:", String.valueOf(arrayList.size()));
                Logger.debugWithTag("waveList...:", String.valueOf(getWidth() - getHeight() * 2 / 3));
                for (int i = 0; i < arrayList.size(); i++) {
                    if (i + getHeight() / 3 + margin * 2 < cropRect.left + getHeight() / 3) {
                        wavePaint.setColor(Color.WHITE);
                    } else if (i + getHeight() / 3 + margin * 2 > cropRect.right - getHeight() / 3) {
                        wavePaint.setColor(Color.WHITE);
                    } else {
                        wavePaint.setColor(Color.parseColor("#CC418DFF"));
                    }
                    if (arrayList.get(i) != 0f && i + getHeight() / 3 + margin * 2 <= viewRect.right - getHeight() / 3 - margin) {
                        canvas.drawLine(i + getHeight() / 3 + margin * 2, viewRect.centerY() - (arrayList.get(i) / (viewRect.height() - getHeight() / 6)) * getHeight(), i + getHeight() / 3 + margin * 2, viewRect.centerY() + (arrayList.get(i) / (viewRect.height() - getHeight() / 6)) * getHeight(), wavePaint);
                    }
                }
            }
        }
        // The crop outline uses the vertical gradient and a stroke of twice the margin, both set
        // in onLayout.
        canvas.drawRoundRect(cropRect, getHeight() / 6, getHeight() / 6, gradientPaint);

        handlePaint.setStrokeWidth(margin);
        handlePaint.setStrokeWidth(margin);
        // The inner handle lines mark the ends of the playable range.
        canvas.drawLine(cropRect.left + getHeight() / 3, cropRect.top, cropRect.left + getHeight() / 3, cropRect.bottom, handlePaint);
        canvas.drawLine(cropRect.right - getHeight() / 3, cropRect.top, cropRect.right - getHeight() / 3, cropRect.bottom, handlePaint);

        handlePaint.setStrokeWidth(margin * 2);
        handlePaint.setStrokeWidth(margin * 2);
        // Two shorter grip lines in each handle, a fifth and an eighth of the height in from the
        // crop edge.
        canvas.drawLine(cropRect.left + getHeight() / 5, cropRect.top + getHeight() / 3, cropRect.left + getHeight() / 5, cropRect.bottom - getHeight() / 3, handlePaint);
        canvas.drawLine(cropRect.left + getHeight() / 8, cropRect.top + getHeight() / 3, cropRect.left + getHeight() / 8, cropRect.bottom - getHeight() / 3, handlePaint);
        canvas.drawLine(cropRect.right - getHeight() / 5, cropRect.top + getHeight() / 3, cropRect.right - getHeight() / 5, cropRect.bottom - getHeight() / 3, handlePaint);
        canvas.drawLine(cropRect.right - getHeight() / 8, cropRect.top + getHeight() / 3, cropRect.right - getHeight() / 8, cropRect.bottom - getHeight() / 3, handlePaint);

        // The playhead is drawn only while playing, so a paused run still shows it where it
        // stopped.
        if (playing) {
            canvas.drawLine(playheadX, progressRect.top, playheadX, progressRect.bottom, playheadPaint);
        }
        // Maps progress pixels to milliseconds, overwriting any value from setCropStartTime or
        // setCropEndTime. With width 600, height 90 and a full crop box, progressRect runs from 33
        // to 567, so cropStart is (33 - 3 - 30) / 540 * audioTime = 0 and cropEnd is (567 - 30) /
        // 537 * audioTime = audioTime.
        cropStart = (progressRect.left - margin - getHeight() / 3) / (viewRect.width() - getHeight() * 2 / 3) * audioTime;
        cropEnd = (progressRect.right - getHeight() / 3) / (viewRect.width() - margin - getHeight() * 2 / 3) * audioTime;

        // The labels use the same formulas converted to seconds for formatDuration.
        startText = formatDuration((progressRect.left - margin - getHeight() / 3) / (viewRect.width() - getHeight() * 2 / 3) * audioTime / 1000f);
        endText = formatDuration((progressRect.right - getHeight() / 3) / (viewRect.width() - margin - getHeight() * 2 / 3) * audioTime / 1000f);

        startTextPaint.getTextBounds(startText, 0, startText.length(), startBaseRect);
        endTextPaint.getTextBounds(endText, 0, endText.length(), endBaseRect);
        // The start label sits at the top, starting at the left inner handle line; the end label
        // sits at the bottom, shifted left by its measured text bounds so it ends near the right
        // inner handle line.
        canvas.drawText(String.valueOf(startText), cropRect.left + getHeight() / 3, cropRect.top + (getHeight() / 6) - 6, startTextPaint);
        canvas.drawText(String.valueOf(endText), cropRect.right - getHeight() / 3 - endBaseRect.left - endBaseRect.right, cropRect.bottom - getHeight() / 6 + textSize, endTextPaint);


    }

    /**
     * Sets every rectangle from the new size and styles all paints, so nothing is styled before
     * the first layout, and any crop selection goes back to full width each time layout runs.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cropRect.left = margin;
        cropRect.right = getWidth() - margin;
        cropRect.top = margin;
        cropRect.bottom = getHeight() - margin;

        viewRect.left = 0;
        viewRect.right = getWidth();
        viewRect.top = 0;
        viewRect.bottom = getHeight();

        progressRect.left = cropRect.left + getHeight() / 3;
        progressRect.right = cropRect.right - getHeight() / 3;

        progressRect.top = cropRect.top;
        progressRect.bottom = cropRect.bottom;

        // A vertical gradient from the top to the bottom of the crop box, shared by the outline,
        // handle and cap paints.
        int colors[] = {0xFF474B50, 0xFFFEFD38, 0xFF2DB9D3};

        gradient = new LinearGradient(cropRect.width() / 2, 0,
                cropRect.width() / 2, cropRect.height(), colors, null,
                Shader.TileMode.CLAMP);

        gradientPaint.setShader(gradient);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(margin * 2);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handleCapPaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setShader(gradient);
        handlePaint.setStrokeWidth(margin);
        handleCapPaint.setShader(gradient);
        handleCapPaint.setStrokeWidth(margin);
        startTextPaint.setColor(Color.WHITE);
        startTextPaint.setTextSize(textSize);
        playheadPaint.setColor(Color.parseColor("#FFFFD12D"));
        playheadPaint.setStrokeCap(Paint.Cap.ROUND);
        playheadPaint.setStrokeWidth(margin);
        endTextPaint.setColor(Color.WHITE);
        endTextPaint.setTextSize(textSize);
        wavePaint.setColor(Color.parseColor("#CC418DFF"));
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * On ACTION_DOWN, decides whether the finger grabs the left handle, the right handle or the
     * box body; on DOWN and MOVE it then applies the horizontal shift since the last event.
     * Returning true keeps the view receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取按下时的坐标
                lastTouchX = event.getX();

                // A handle counts as hit within half the view height on either side of its crop
                // edge; the body zone begins where these zones end, so a touch never selects both
                // the body and a handle.
                touchingLeftHandle = event.getX() > cropRect.left - getHeight() / 2 &&
                        event.getX() < cropRect.left + getHeight() / 2;
                touchingRightHandle = event.getX() < cropRect.right + getHeight() / 2 &&
                        event.getX() > cropRect.right - getHeight() / 2;
                if (event.getX() > cropRect.left - 100 && event.getX() < cropRect.left + getHeight() / 2 && touchingLeftHandle) {
                    // Grabbing stops playback first: looping runs stop through changePlayMode,
                    // single runs through anim.end, whose callback re-prepares the player.
                    if (playing) {
                        if (looping) {
                            changePlayMode(looping);
                        } else {
                            anim.end();
                        }
                        playing = false;
                    }
                    touchingLeftHandle = true;
                }
                if (event.getX() < cropRect.right + 100 && event.getX() > cropRect.right - getHeight() / 2 && touchingRightHandle) {

                    if (playing) {
                        if (looping) {
                            changePlayMode(looping);
                        } else {
                            anim.end();
                        }
                        playing = false;
                    }

                    touchingRightHandle = true;
                }
                //触摸点在裁剪框左右手柄之间，标记为移动状态
                if (event.getX() >= cropRect.left + getHeight() / 2 && event.getX() <= cropRect.right - getHeight() / 2) {
                    if (playing) {
                        if (looping) {
                            changePlayMode(looping);
                        } else {
                            anim.end();
                        }
                        playing = false;
                    }
                    moving = true;
                }
                break;
            // Lifting the finger clears every drag mode so the next gesture starts fresh.
            case MotionEvent.ACTION_UP:
                moving = false;
                touchingLeftHandle = false;
                touchingRightHandle = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:

                break;
            default:
                invalidate();
                return true;
        }


        // Adjustments run only while the box lies within the margins; on DOWN, x equals
        // lastTouchX, so only the minimum-width snap can change anything.
        if (cropRect.left >= margin && cropRect.right <= viewRect.width() - margin) {
            Logger.debugWithTag("mika TouchEvent:", "边界内移动");
            Logger.debugWithTag("mika TouchEvent:", String.valueOf(cropRect.left));
            Logger.debugWithTag("mika TouchEvent:", String.valueOf(margin));
            Logger.debugWithTag("mika TouchEvent:", "*******************");
            Logger.debugWithTag("mika TouchEvent:", String.valueOf(cropRect.right));
            Logger.debugWithTag("mika TouchEvent:", String.valueOf(viewRect.width() - margin));

            //如果点击点处于左边界，调整左边界大小
            if (touchingLeftHandle) {
                //大小设置不能小于1/8画布大小
                if (cropRect.width() < viewRect.width() / 8) {
                    // Already narrower than an eighth of the view: snap to exactly that width and
                    // drop the grab, so the rest of this gesture does not resize the box.
                    cropRect.left = cropRect.right - viewRect.width() / 8;
                    lastTouchX = event.getX();
                    touchingLeftHandle = false;
                    moving = false;//如果已小于该值，不再移动
                } else if (cropRect.left - lastTouchX + event.getX() >= margin) {
                    // Clamps so the box stays at least an eighth of the view wide; in a 600 px
                    // view the left edge cannot pass right - 75.
                    cropRect.left = Math.min(cropRect.left - lastTouchX + event.getX(), cropRect.right - viewRect.width() / 8);
                    lastTouchX = event.getX();
                } else {
                    // A drag past the left margin pins the edge to the margin.
                    cropRect.left = margin;
                    lastTouchX = event.getX();
                }
            }
            //右边界同理
            if (touchingRightHandle) {
                if (cropRect.width() < viewRect.width() / 8) {
                    lastTouchX = event.getX();
                    // Same snap as for the left handle, keeping the left edge fixed.
                    cropRect.right = cropRect.left + viewRect.width() / 8;
                    touchingRightHandle = false;
                    moving = false;
                } else if (cropRect.right - lastTouchX + event.getX() <= viewRect.width() - margin) {
                    // Mirror of the left handle: the right edge stays at least width/8 past the
                    // left one and is pinned at width - margin when dragged beyond it.
                    cropRect.right = Math.max(cropRect.right - lastTouchX + event.getX(), cropRect.left + viewRect.width() / 8);
                    lastTouchX = event.getX();
                } else {
                    cropRect.right = getWidth() - margin;
                    lastTouchX = event.getX();
                }
            }
            //移动边界
            if (moving) {
                //当触点按到硬边界时，停止移动
                if (cropRect.left + event.getX() - lastTouchX >= margin && cropRect.right + event.getX() - lastTouchX <= getWidth() - margin) {
                    //从指定位置移动裁剪框时不在硬边界临界点移动
                    if (cropRect.left != margin && cropRect.right != getWidth() - margin) {
                        // Both edges shift together, so the box keeps its size.
                        cropRect.left = cropRect.left + event.getX() - lastTouchX;
                        cropRect.right = cropRect.right + event.getX() - lastTouchX;
                    } else {
                        //从边缘向中间移动
                        if (cropRect.left == margin && event.getX() - lastTouchX > 0 && cropRect.right < getWidth() - margin) {
                            // A box pinned at the left margin can only move rightward, and one
                            // pinned at the right margin only leftward.
                            cropRect.left = cropRect.left + event.getX() - lastTouchX;
                            cropRect.right = cropRect.right + event.getX() - lastTouchX;
                        } else if (cropRect.right == getWidth() - margin && event.getX() - lastTouchX < 0 && cropRect.left > margin) {
                            //从边缘向中间移动
                            cropRect.left = cropRect.left + event.getX() - lastTouchX;
                            cropRect.right = cropRect.right + event.getX() - lastTouchX;
                        } else if (cropRect.left > margin && cropRect.right < getWidth() - margin) {
                            cropRect.left = cropRect.left + event.getX() - lastTouchX;
                            cropRect.right = cropRect.right + event.getX() - lastTouchX;
                        }
                    }
                    lastTouchX = event.getX();
                } else {
                    //限制移动
                    if (cropRect.left - lastTouchX + event.getX() <= margin) {
                        // The shift would cross the left margin, so the box is pinned against it
                        // at the same size; a box at left 10 dragged by -20 ends at left 3.
                        Logger.debugWithTag("mika TouchEvent:", "裁剪框到达左边界||限制移动");
                        touchingLeftHandle = false;
                        float newBoxSize = cropRect.right - cropRect.left;
                        cropRect.left = margin;
                        cropRect.right = margin + newBoxSize;
                        lastTouchX = event.getX();
                    } else if (cropRect.right - lastTouchX + event.getX() >= getWidth() - margin) {
                        // Same for the right margin: the width is kept and the right edge is
                        // placed at width - margin.
                        Logger.debugWithTag("mika TouchEvent:", "裁剪框到达右边界||限制移动");
                        touchingRightHandle = false;
                        float newBoxSize = cropRect.right - cropRect.left;
                        cropRect.right = getWidth() - margin;
                        cropRect.left = cropRect.right - newBoxSize;
                        lastTouchX = event.getX();
                    }
                }
            }
        }
        //让View刷新界面
        invalidate();

        return true;
    }

    public void setAnim(ValueAnimator anim) {
        this.anim = anim;
    }


    /**
     * Loads a new file into the shared player; initPlayer repeats the reset and source setup and
     * prepares synchronously, and any failure is only logged.
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
        if (mediaPlayer == null) {
            try {
                mediaPlayer.setDataSource(audioPath);
                initPlayer();
            } catch (IOException e) {
                Logger.errorWithTagThrowable("MusicCropView", "setAudioPath error ", e);
            }
        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                initPlayer();
            } catch (Exception e) {
                Logger.errorWithTagThrowable("MusicCropView", "setAudioPath error ", e);
            }
        }
    }

    /**
     * Milliseconds; the crop times change only on the next draw.
     */
    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    /**
     * onDraw overwrites both crop times when it recomputes them from the box position.
     */
    public void setCropEndTime(float cropEnd) {
        this.cropEnd = cropEnd;
    }

    public void setCropStartTime(float cropStart) {
        this.cropStart = cropStart;
    }


    /**
     * Unlike changePlayMode, this leaves a current run alone; the mode applies at the next
     * startPlayback and in the animator callbacks, which read the field directly.
     */
    public void setPlayMode(boolean looping) {
        this.looping = looping;
    }

    /**
     * Must be set before any animation ends, since onAnimationEnd calls it without a null check.
     */
    public void setSampleEditActivity(SampleEditActivity sampleEditActivity) {
        this.sampleEditActivity = sampleEditActivity;
    }

    /**
     * Stores the raw data, which onDraw only tests for null, and builds the drawn list from it;
     * null is not accepted, as buildWaveList reads its length.
     */
    public void setWaveData(float[] waveData) {
        this.waveData = waveData;
        buildWaveList(waveData);
        invalidate();
    }

}

/*
 * Connects a deck's filter, high, mid, low and volume knobs to the engine through one shared
 * listener. User turns become EQ gains, volume or filter values. A click on an EQ knob sends the
 * neutral value 500 and a click on the filter turns the filter off. Touch start and end call
 * cancelHide and scheduleHide on the VJController. EQ and filter knobs treat 500 as neutral, and
 * volume is capped at 100 with a default of 50. setBandProgress and setEffectProgress move knobs
 * from outside and apply the result to the engine.
 */
package com.lordavia.audiofitplus.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.visualizer.VJController;
import com.lordavia.commonapi.util.LogUtils;

/**
 * 均衡器效果面板
 */
public class EqualizerPanel extends EffectPanel {
    /**
     * 滤镜Knob
     */
    private CircleSeekRotaryKnob filterKnob;
    /**
     * EQ高音Knob
     */
    private CircleSeekRotaryKnob highKnob;
    /**
     * EQ低音Knob
     */
    private CircleSeekRotaryKnob lowKnob;
    /**
     * EQ中音Knob
     */
    private CircleSeekRotaryKnob midKnob;
    /**
     * 音量Knob
     */
    private CircleSeekRotaryKnob volKnob;
    private VJController vjController;

    public EqualizerPanel(View panelView, long trackId, Engine listener, VJController vjController) {
        super(panelView, listener, trackId);
        this.vjController = vjController;
        filterKnob = (CircleSeekRotaryKnob) panelView.findViewById(R.id.filterSeekBar);
        highKnob = (CircleSeekRotaryKnob) panelView.findViewById(R.id.eqHighSeekBar);
        lowKnob = (CircleSeekRotaryKnob) panelView.findViewById(R.id.eqLowSeekBar);
        midKnob = (CircleSeekRotaryKnob) panelView.findViewById(R.id.eqMidSeekBar);
        volKnob = (CircleSeekRotaryKnob) panelView.findViewById(R.id.volSeekBar);

        filterKnob.setArcAngles(110f, 320f);

        // The filter starts at 500, the value the listener treats as filter off.
        filterKnob.setProgress(500);
        filterKnob.setDefaultProgress(500);
        filterKnob.setProgressListener(knobListener);

        highKnob.setDefaultProgress(500);
        midKnob.setDefaultProgress(500);
        lowKnob.setDefaultProgress(500);

        // The volume value goes to engine.onVol unchanged, so the engine receives at most 100.
        volKnob.setMaxProgress(100);
        volKnob.setDefaultProgress(50);


        highKnob.setProgressListener(knobListener);
        lowKnob.setProgressListener(knobListener);
        midKnob.setProgressListener(knobListener);
        volKnob.setProgressListener(knobListener);
    }

    @NonNull
    CircleSeekRotaryKnob.ProgressListener knobListener = new CircleSeekRotaryKnob.ProgressListener() {
        @Override
        public void onTouchStart() {
            vjController.cancelHide();
        }

        @Override
        public void onClick(CircleSeekRotaryKnob seekKnob) {
            // Band numbers used throughout this class: 1 low, 2 mid, 3 high. A click on the volume
            // knob matches no branch and does nothing.
            if (seekKnob == highKnob) {
                applyEqBand(3, 500);
            } else if (seekKnob == lowKnob) {
                applyEqBand(1, 500);
            } else if (seekKnob == midKnob) {
                applyEqBand(2, 500);
            } else if (seekKnob == filterKnob) {
                engine.onFilterOff(deckId);
            }
        }

        @Override
        public void onProgressChanged(CircleSeekRotaryKnob seekKnob, boolean isUser, int progress) {
            // Only changes flagged as from the user reach the engine. setEffectProgress passes
            // true itself so that it gets through this check.
            if (!isUser) {
                return;
            }
            if (seekKnob == highKnob) {
                applyEqBand(3, progress);
            } else if (seekKnob == midKnob) {
                applyEqBand(2, progress);
            } else if (seekKnob == lowKnob) {
                applyEqBand(1, progress);
            } else if (seekKnob == volKnob) {
                engine.onVol(deckId, progress);
            } else if (seekKnob == filterKnob) {
                LogUtils.debug("progress" + progress);
                // Examples: 750 gives (750 - 500) / 500 = 0.5 with mode 2, 250 gives (500 - 250) /
                // 500 = 0.5 with mode 1, and exactly 500 turns the filter off.
                if (progress == 500) {
                    engine.onFilterOff(deckId);
                } else if (progress > 500) {
                    engine.onFilterValue(deckId, (progress - 500) / 500f, 2);
                } else if (progress < 500) {
                    engine.onFilterValue(deckId, (500 - progress) / 500f, 1);
                }
            }
        }

        @Override
        public void onTouchEnd() {
            vjController.scheduleHide();
        }
    };
    private int maxFrequency = 3200;

    /**
     * 将进度值换算为增益并应用到指定EQ频段
     */
    private void applyEqBand(int eqBand, int progress) {
        // Examples: 750 gives 1.5, 1000 gives 2.0, 250 gives 0.5, 500 stays 1.0, and 3 gives
        // 0.006, which is raised to the 0.01 floor below.
        float finalProgress = 1.0f;  // 默认处理为1.0f，表示无变化
        if (progress > 500) {
            // 增益范围1.0f到2.0f
            finalProgress = 1.0f + (progress - 500) / 500.0f;
        } else if (progress < 500) {
            // 切割范围0.01f到1.0f
            finalProgress = progress / 500.0f;  // 由进度值转换为切割值
        }

        if (finalProgress < 0.01) {
            finalProgress = 0.01f;
        }

        // 应用均衡器设置
        engine.onEQBand(deckId, eqBand, finalProgress);

    }

    /**
     * 重置效果
     */
    @Override
    public void reset() {
        // Only the knobs move here. No engine call is made directly, unlike in setBandProgress.
        filterKnob.setProgress(500);
        highKnob.setProgress(500);
        midKnob.setProgress(500);
        lowKnob.setProgress(500);
        volKnob.setProgress(50);
    }

    /**
     * Sets the knob and also applies the value to the engine. Any band other than LOW, MID or
     * HIGH, which means VOL, goes to the volume knob and engine.onVol.
     */
    public void setBandProgress(EqBand band, int progress) {
        if (band == EqBand.LOW) {
            lowKnob.setProgress(progress);
            applyEqBand(1, progress);
        } else if (band == EqBand.MID) {
            midKnob.setProgress(progress);
            applyEqBand(2, progress);
        } else if (band == EqBand.HIGH) {
            highKnob.setProgress(progress);
            applyEqBand(3, progress);
        } else {
            volKnob.setProgress(progress);
            engine.onVol(deckId, progress);
        }

    }

    /**
     * Moves the filter knob and sends it to the engine as a touch on the knob does.
     */
    public void setEffectProgress(int progress) {
        filterKnob.setProgress(progress);
        knobListener.onProgressChanged(filterKnob, true, progress);
    }

    public enum EqBand {
        LOW, MID, HIGH, VOL
    }
}

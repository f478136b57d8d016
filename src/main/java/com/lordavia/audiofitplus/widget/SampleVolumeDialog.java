/*
 * Shows a dialog with a volume slider that starts at the given value, shows each change as text
 * and reports it to the optional listener. getVolume reads the slider's current position.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordavia.audiofitplus.R;

public class SampleVolumeDialog extends Dialog {
    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private VolumeChangeListener listener;
    private TextView valueText;
    private SeekBar seekBar;

    public SampleVolumeDialog(Context context, int volume, VolumeChangeListener listener) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.dialog_sample_vol);
        this.listener = listener;
        TextView textView = (TextView) findViewById(R.id.sample_title);
        textView.setText(R.string.main_vol);

        valueText = (TextView) findViewById(R.id.progress_value);
        valueText.setText(volume + "");
        seekBar = (SeekBar) findViewById(R.id.volABSeekBar);
        // The change listener is attached only after this call, so the starting value is not
        // reported back to the listener.
        seekBar.setProgress(volume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The from-user flag is ignored, so changes made in code are shown and reported
                // just like drags.
                valueText.setText(i + "");
                if (SampleVolumeDialog.this.listener != null) {
                    SampleVolumeDialog.this.listener.onVolumeChanged(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public int getVolume() {
        return seekBar.getProgress();
    }
}

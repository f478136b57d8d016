/*
 * Shows a recording control dialog with a live elapsed-time label and pause and complete buttons.
 * The four-argument constructor stores the start time and the accumulated paused time. It then
 * starts a Handler loop that refreshes the label every 100 ms with now minus start minus paused
 * time. Either button reports to the RecordControlListener and closes the dialog.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.TimeFormatter;

import java.lang.ref.WeakReference;

public class RecordControlDialog extends Dialog {
    private TextView timeView;
    private RecordControlListener listener;
    private long startTime;
    private long pausedTime;

    private RecordTimeHandler timer;

    /**
     * Only this constructor sets the listener that the buttons call and starts the timer loop.
     */
    public RecordControlDialog(Context context, RecordControlListener listener, long fromStartTime, long pausedRecordTime) {
        this(context, R.style.default_dialog);
        this.listener = listener;
        timeView = (TextView) findViewById(R.id.tvRecordTime);
        startTime = fromStartTime;
        pausedTime = pausedRecordTime;

        timer = new RecordTimeHandler(this);
        timer.sendEmptyMessage(RecordTimeHandler.MSG_UPDATE_TIME);
    }

    public RecordControlDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_record_control_layout);
        findViewById(R.id.pauseRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPause();
                dismiss();
            }
        });
        findViewById(R.id.completeRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onComplete();
                dismiss();
            }
        });
    }

    /**
     * Holds the dialog weakly so queued messages do not keep it alive. Each tick reschedules only
     * while the dialog exists and is showing, so the first tick that finds it gone or hidden ends
     * the chain.
     */
    private static class RecordTimeHandler extends Handler {
        private static final int MSG_UPDATE_TIME = 1;
        private final WeakReference<RecordControlDialog> dialogRef;

        public RecordTimeHandler(RecordControlDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            final RecordControlDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing() && msg.what == MSG_UPDATE_TIME) {
                // For example, now 10,000, start 4,000 and 1,000 paused put 5,000 on the clock.
                long millTime = System.currentTimeMillis() - dialog.startTime - dialog.pausedTime;
                dialog.timeView.setText(TimeFormatter.formatSecondsClock(millTime));
                sendEmptyMessageDelayed(MSG_UPDATE_TIME, 100);
            }
        }
    }

    public interface RecordControlListener {
        void onPause();

        void onComplete();
    }
}

/*
 * Steers a ThrottleTarget from controller turns. While a target is set, this manager is registered
 * as a control listener: control begin calls exitFocus, each delta goes to accumulate, and control
 * end calls resend. Targets form a stack of ThrottledSinks. replaceTarget pushes a sink, and
 * removeTarget pops back to the previous one and flushes its kept value, or clears everything once
 * the stack is empty.
 */
package com.lordavia.blemidi.protocol;

import android.os.Handler;

import androidx.annotation.Nullable;

public class ThrottleManager implements MidiEventListener.ControlListener {
    private ThrottledSink currentSink;
    private ThrottledSink pendingSink;
    private static ThrottleManager instance;
    private ThrottleManager() {
    }
    public static synchronized ThrottleManager getInstance() {
        if (instance == null) {
            instance = new ThrottleManager();
        }
        return instance;
    }

    @Override
    public void onControlBegin(int channel) {
        if (currentSink != null) {
            currentSink.exitFocus();
        }
    }

    public void replaceTarget(@Nullable ThrottleTarget target) {
        if (target == null) return;
        // A replacement waits 80 ms in pendingSink with currentSink null, so deltas in that window
        // are dropped. Replacing again inside the window chains onto the pending sink, and the
        // identity check in the runnable lets only the newest one activate.
        ThrottledSink base = currentSink != null ? currentSink : pendingSink;
        if (base == null) return;
        if (base.getTarget()==target) {
            base.reset();
            return;
        }
        ThrottledSink next = new ThrottledSink(target, base);
        currentSink = null;
        pendingSink = next;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingSink != next) return;
                pendingSink = null;
                currentSink = next;
                // accumulate(0) passes the new sink's zero total through moveFocusTo, so the
                // target starts at its clamped start value.
                currentSink.accumulate(0);
            }
        },80);
    }

    public void setTarget(@Nullable ThrottleTarget target) {
        if (target == null) return;
        ThrottledSink sink = new ThrottledSink(target);
        BleMidiDeviceManager.getInstance().addControlListener(this);
        pendingSink = null;
        currentSink = sink;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (currentSink != null) {
                    currentSink.accumulate(0);
                }
            }
        },1000);
    }

    public void clearTarget() {
        currentSink = null;
        pendingSink = null;
        BleMidiDeviceManager.getInstance().removeListener(this);
    }

    @Override
    public void onControlDelta(int channel) {
        if (currentSink != null) {
            currentSink.accumulate(channel);
        }
    }

    public void restorePrevious() {
        ThrottledSink prev = currentSink.getPrevious();
        currentSink = prev;
        if (currentSink != null) {
            currentSink.flush();
        } else {
            clearTarget();
        }
    }

    public void removeTarget(@Nullable ThrottleTarget target) {
        if (target == null) return;
        // A target removed during its 80 ms wait is promoted first, so the pop below falls back to
        // its previous sink.
        if (pendingSink != null && pendingSink.getTarget() == target) {
            currentSink = pendingSink;
            pendingSink = null;
        }
        if (currentSink != null && currentSink.getTarget() == target) {
            restorePrevious();
        }
    }

    @Override
    public void onControlEnd() {
        if (currentSink != null) {
            currentSink.resend();
        }
    }


}

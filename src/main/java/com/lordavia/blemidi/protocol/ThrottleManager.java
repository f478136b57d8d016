package com.lordavia.blemidi.protocol;

import android.os.Handler;

import androidx.annotation.Nullable;

/**
 * Singleton between control events and a chain of sinks. replaceTarget pushes a sink linked to the
 * current one, and removeTarget steps back.
 */
public class ThrottleManager implements MidiEventListener.ControlListener {
    private ThrottledSink currentSink;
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
            currentSink.commit();
        }
    }

    public void replaceTarget(@Nullable ThrottleTarget target) {
        if (target == null) return;
        // Does nothing until setTarget has installed a first sink.
        if (currentSink == null) return;
        // Same target again: only its total is zeroed.
        if (currentSink.getTarget()==target) {
            currentSink.reset();
            return;
        }
        ThrottledSink next = new ThrottledSink(target, currentSink);
        // For 80 ms there is no sink, so begin, delta and end events in that window are ignored.
        currentSink = null;
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // Looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentSink = next;
                currentSink.accumulate(0);
            }
        },80);
    }

    public void setTarget(@Nullable ThrottleTarget target) {
        if (target == null) return;
        ThrottledSink sink = new ThrottledSink(target);
        BleMidiDeviceManager.getInstance().addControlListener(this);
        currentSink = sink;
        // After one second this acts on whichever sink is current then, not necessarily the one
        // created here.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                currentSink.accumulate(0);
            }
        },1000);
    }

    public void clearTarget() {
        currentSink = null;
        BleMidiDeviceManager.getInstance().removeListener(this);
    }

    @Override
    public void onControlDelta(int channel) {
        if (currentSink != null) {
            currentSink.accumulate(channel);
        }
    }

    public void restorePrevious() {
        // Needs a current sink. When the chain runs out, the manager unregisters itself.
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
        // Steps back only when the given target is the current one. Targets deeper in the chain
        // stay.
        if (currentSink != null && currentSink.getTarget() == target) {
            restorePrevious();
        }
    }

    @Override
    public void onControlEnd() {
        if (currentSink != null) {
            // Sends the accumulated total to the target.
            currentSink.resend();
        }
    }


}

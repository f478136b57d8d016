/*
 * Process-wide singleton that forwards every tracker call to the one delegate set through
 * setDelegate. Until a delegate is set, or after it is set to null, each call is dropped silently,
 * with nothing queued.
 */
package com.lordavia.analyze;

import android.content.Context;

public class AnalyzeDispatcher implements AnalyzeTracker {

    private static AnalyzeDispatcher instance;
    private Context context;

    /**
     * Static, so every caller shares one delegate even though setDelegate is an instance method;
     * the forwarding methods read it without locking.
     */
    private static AnalyzeTracker delegate;

    private AnalyzeDispatcher() {
    }

    public static synchronized AnalyzeDispatcher getInstance() {
        if (instance == null) {
            instance = new AnalyzeDispatcher();
        }
        return instance;
    }

    @Override
    public void trackEventMap(String eventId, String[]... arg) {
        if (delegate != null) {
            delegate.trackEventMap(eventId, arg);
        }
    }

    @Override
    public void logException(Throwable error, String detail) {
        if (delegate != null) {
            delegate.logException(error, detail);
        }
    }

    @Override
    public void signOff(UserIdType t) {
        if (delegate != null) {
            delegate.signOff(t);
        }
    }

    @Override
    public void trackFloatEvent(String eventId, String eventProp, float eventValue) {
        if (delegate != null) {
            delegate.trackFloatEvent(eventId, eventProp, eventValue);
        }
    }

    @Override
    public void signIn(UserIdType t, String id) {
        if (delegate != null) {
            delegate.signIn(t, id);
        }
    }

    @Override
    public void trackStringEvent(String eventId, String eventProp, String eventValue) {
        if (delegate != null) {
            delegate.trackStringEvent(eventId, eventProp, eventValue);
        }
    }

    public synchronized void setDelegate(AnalyzeTracker analyzeTracker) {
        delegate = analyzeTracker;
    }
}

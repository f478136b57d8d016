/*
 * Wraps a ThrottleTarget with a running total that controller deltas adjust, and links through
 * previous to the sink it replaced. accumulate and flush each drop calls that come within 50 ms of
 * their own last accepted call. resend confirms the total without any throttling.
 */
package com.lordavia.blemidi.protocol;

public class ThrottledSink implements ThrottleTarget {
    private final ThrottleTarget target;
    private int accumulated = 0;
    private long lastAccumulateTime;
    private long lastFlushTime = 0;
    private ThrottledSink previous;

    protected ThrottledSink(ThrottleTarget target) {
        this.target = target;
    }

    protected ThrottledSink getPrevious() {
        return previous;
    }

    public ThrottleTarget getTarget() {
        return target;
    }

    @Override
    public int moveFocusTo(int value) {
        return target.moveFocusTo(value);
    }

    public void accumulate(int value) {
        long currentTime = System.currentTimeMillis();
        // A rejected call loses its delta: deltas of +1 at 0 ms, 30 ms and 60 ms leave a total of
        // 2. A fresh sink's zero timestamp lets its first call through.
        if (currentTime - lastAccumulateTime < 50) return;
        lastAccumulateTime = currentTime;
        accumulated += value;
        // The total never goes below zero, and the target's moveFocusTo caps it.
        if (accumulated <= 0) accumulated = 0;
        accumulated = moveFocusTo(accumulated);
    }

    @Override
    public void exitFocus() {
        target.exitFocus();
    }

    public void flush() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastFlushTime < 50) return;
        lastFlushTime = currentTime;
        moveFocusTo(accumulated);
    }

    @Override
    public void confirmIndex(int value) {
        target.confirmIndex(value);
    }

    protected void resend() {
        confirmIndex(accumulated);
    }

    public void reset() {
        accumulated = 0;
    }

    protected ThrottledSink(ThrottleTarget target, ThrottledSink prev) {
        this.target = target;
        this.previous = prev;
    }
}

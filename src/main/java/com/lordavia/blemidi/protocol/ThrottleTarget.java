package com.lordavia.blemidi.protocol;

/**
 * limit returns the clamped value that the sink keeps. commit runs on control begin.
 */
public interface ThrottleTarget {
    int limit(int value);
    void commit();
    void send(int value);
}

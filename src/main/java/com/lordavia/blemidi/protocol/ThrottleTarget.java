package com.lordavia.blemidi.protocol;

/**
 * moveFocusTo returns the clamped value that the sink keeps. exitFocus runs on control begin.
 */
public interface ThrottleTarget {
    int moveFocusTo(int value);
    void exitFocus();
    void confirmIndex(int value);
}

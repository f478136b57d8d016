/*
 * Status calls the app sends toward the controller, keyed by deck. BleMidiDeviceManager forwards
 * them to its dispatcher, and its hold timer alternates between the HOLD_STOP and HOLD_NONE codes.
 */
package com.lordavia.blemidi.protocol;

public interface HoldListener {
    public static final int HOLD_START=1;
    public static final int HOLD_NONE=0;
    public static final int HOLD_STOP=2;
    void onPlayStatus(long key, int status);
    void onRewindStatus(long key, boolean status);
    void onMuteStatus(long key, boolean status);
    void onLoopStatus(long key, int type, boolean status);
    void onCueStatus(long key, int type, int status);
    void onPlayPauseStatus(int status);
    void onStandbyStatus(long key, boolean status);
}

package com.lordavia.blemidi.protocol;

/**
 * Common type for everything in the device manager's listener list. The sub-interfaces choose
 * which events arrive.
 */
public interface MidiEventListener {

    interface ControlListener extends MidiEventListener {
        void onControlBegin(int channel);
        void onControlDelta(int delta);
        void onControlEnd();
    }

    interface ProgramListener extends MidiEventListener {
        void onProgramSelect(int program);
    }
}

/*
 * Raw MIDI channel and system callbacks, delivered by MidiDispatcher on the manager's handler
 * thread through dispatchToListeners. Only listeners implementing this interface receive them,
 * whichever add method registered them. onControlBegin is also declared by ControlListener, so an
 * implementer of both shares one method.
 */
package com.lordavia.blemidi.protocol;

public interface MidiChannelListener extends MidiEventListener {
    void onNoteOn(int pitch, int velocity);
    void onNoteOff(int pitch, int velocity);

    void onPolyAftertouch(int note, int pressure);

    void onChannelAftertouch(int channel, int pressure);

    void onControlChange(int controller, int value);

    void onProgramChange(int channel, int program);

    void onReset();
    void onStart(int channel);
    void onStop(int channel);
    void onContinue(int channel);

    void onTimeCodeQuarterFrame(int data);
    void onSongPositionPointer(int msb, int lsb);
    void onSongSelect(int program);

    void onSystemExclusive(int channel);
    void onSystemReset(int channel);
    void onActiveSensing(int channel);
    void onChannelPressure(int channel);

    void onNrpnMessage(int data1, int data2);
    void onPitchBend(int pitch, int pressure);
    void onRpnMessage(int data1, int data2);
    void onControlBegin(int channel);
}

// Stand-in for jp.kshoji.blemidi.listener.OnMidiInputEventListener from kshoji's BLE-MIDI library
// (a fork of jp.kshoji:ble-midi), which no registry here serves. The messages a controller sends,
// one method each, under the names the app's protocol classes implement.
package jp.kshoji.blemidi.listener;

import androidx.annotation.NonNull;

import jp.kshoji.blemidi.device.MidiInputDevice;

public interface OnMidiInputEventListener {
    // channel 0-15; note, velocity, pressure, program, value 0-127; function and 14-bit values
    // 0-16383.
    void onNoteOff(@NonNull MidiInputDevice sender, int channel, int note, int velocity);

    void onNoteOn(@NonNull MidiInputDevice sender, int channel, int note, int velocity);

    void onPolyphonicAftertouch(@NonNull MidiInputDevice sender, int channel, int note, int pressure);

    void onControlChange(@NonNull MidiInputDevice sender, int channel, int function, int value);

    void onProgramChange(@NonNull MidiInputDevice sender, int channel, int program);

    void onChannelAftertouch(@NonNull MidiInputDevice sender, int channel, int pressure);

    void onPitchWheel(@NonNull MidiInputDevice sender, int channel, int amount);

    void onSystemExclusive(@NonNull MidiInputDevice sender, @NonNull byte[] data);

    void onTimeCodeQuarterFrame(@NonNull MidiInputDevice sender, int timing);

    void onSongPositionPointer(@NonNull MidiInputDevice sender, int position);

    void onSongSelect(@NonNull MidiInputDevice sender, int song);

    void onTuneRequest(@NonNull MidiInputDevice sender);

    void onTimingClock(@NonNull MidiInputDevice sender);

    void onStart(@NonNull MidiInputDevice sender);

    void onContinue(@NonNull MidiInputDevice sender);

    void onStop(@NonNull MidiInputDevice sender);

    void onActiveSensing(@NonNull MidiInputDevice sender);

    void onReset(@NonNull MidiInputDevice sender);

    void onRpnMessage(@NonNull MidiInputDevice sender, int channel, int function, int value);

    void onNrpnMessage(@NonNull MidiInputDevice sender, int channel, int function, int value);
}

// Stand-in for jp.kshoji.blemidi.device.MidiOutputDevice from kshoji's BLE-MIDI library (a fork of
// jp.kshoji:ble-midi), which no registry here serves. The sending side of an attached BLE-MIDI
// controller. Each send builds the MIDI message the controller would get; with no Bluetooth here
// it goes to the log, to standard output and to the sent list (hex bytes, e.g. "90 18 7F").
package jp.kshoji.blemidi.device;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MidiOutputDevice {
    private static final String TAG = "MidiOutputDevice";
    private final String deviceName;
    // Every message sent, oldest first; the LED timers send from their own threads.
    public final List<String> sent = new CopyOnWriteArrayList<>();

    public MidiOutputDevice(@NonNull String deviceName) {
        this.deviceName = deviceName;
    }

    @NonNull
    public String getDeviceName() {
        return deviceName;
    }

    // Channel messages: the status byte carries the channel (0-15) in its low nibble.
    public void sendMidiNoteOff(int channel, int note, int velocity) {
        write(0x80 | (channel & 0xf), note & 0x7f, velocity & 0x7f);
    }

    public void sendMidiNoteOn(int channel, int note, int velocity) {
        write(0x90 | (channel & 0xf), note & 0x7f, velocity & 0x7f);
    }

    public void sendMidiPolyphonicAftertouch(int channel, int note, int pressure) {
        write(0xa0 | (channel & 0xf), note & 0x7f, pressure & 0x7f);
    }

    public void sendMidiControlChange(int channel, int function, int value) {
        write(0xb0 | (channel & 0xf), function & 0x7f, value & 0x7f);
    }

    public void sendMidiProgramChange(int channel, int program) {
        write(0xc0 | (channel & 0xf), program & 0x7f);
    }

    public void sendMidiChannelAftertouch(int channel, int pressure) {
        write(0xd0 | (channel & 0xf), pressure & 0x7f);
    }

    // amount 0-16383, low 7 bits first.
    public void sendMidiPitchWheel(int channel, int amount) {
        write(0xe0 | (channel & 0xf), amount & 0x7f, (amount >> 7) & 0x7f);
    }

    // data: the exclusive message's bytes, as given.
    public void sendMidiSystemExclusive(@NonNull byte[] data) {
        int[] message = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            message[i] = data[i] & 0xff;
        }
        write(message);
    }

    public void sendMidiTimeCodeQuarterFrame(int timing) {
        write(0xf1, timing & 0x7f);
    }

    public void sendMidiSongPositionPointer(int position) {
        write(0xf2, position & 0x7f, (position >> 7) & 0x7f);
    }

    public void sendMidiSongSelect(int song) {
        write(0xf3, song & 0x7f);
    }

    public void sendMidiTuneRequest() {
        write(0xf6);
    }

    public void sendMidiTimingClock() {
        write(0xf8);
    }

    public void sendMidiStart() {
        write(0xfa);
    }

    public void sendMidiContinue() {
        write(0xfb);
    }

    public void sendMidiStop() {
        write(0xfc);
    }

    public void sendMidiActiveSensing() {
        write(0xfe);
    }

    public void sendMidiReset() {
        write(0xff);
    }

    private void write(int... message) {
        StringBuilder text = new StringBuilder();
        for (int b : message) {
            text.append(String.format(" %02X", b));
        }
        sent.add(text.toString().trim());
        Log.d(TAG, deviceName + ":" + text);
        System.out.println("[ble-midi stand-in] to " + deviceName + ":" + text);
    }
}

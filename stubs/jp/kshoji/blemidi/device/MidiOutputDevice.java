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

    // A note message: the status byte carries the channel (0-15) in its low nibble.
    public void sendMidiNoteOn(int channel, int note, int velocity) {
        write(0x90 | (channel & 0xf), note & 0x7f, velocity & 0x7f);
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

// Stand-in for jp.kshoji.blemidi.device.MidiInputDevice from kshoji's BLE-MIDI library (a fork of
// jp.kshoji:ble-midi), which no registry here serves. The receiving side of an attached BLE-MIDI
// controller: it has a name and one event listener. There is no Bluetooth here, so no events
// arrive by themselves.
package jp.kshoji.blemidi.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.kshoji.blemidi.listener.OnMidiInputEventListener;

public class MidiInputDevice {
    private final String deviceName;
    @Nullable
    private OnMidiInputEventListener listener;

    public MidiInputDevice(@NonNull String deviceName) {
        this.deviceName = deviceName;
    }

    @NonNull
    public String getDeviceName() {
        return deviceName;
    }

    // One listener at a time; null removes it.
    public void setOnMidiInputEventListener(@Nullable OnMidiInputEventListener listener) {
        this.listener = listener;
    }
}

// Stand-in for jp.kshoji.blemidi.listener.OnMidiDeviceDetachedListener from kshoji's BLE-MIDI
// library (a fork of jp.kshoji:ble-midi), which no registry here serves. Told when a controller's
// input and output sides go away.
package jp.kshoji.blemidi.listener;

import androidx.annotation.NonNull;

import jp.kshoji.blemidi.device.MidiInputDevice;
import jp.kshoji.blemidi.device.MidiOutputDevice;

public interface OnMidiDeviceDetachedListener {
    void onMidiInputDeviceDetached(@NonNull MidiInputDevice device);

    void onMidiOutputDeviceDetached(@NonNull MidiOutputDevice device);
}

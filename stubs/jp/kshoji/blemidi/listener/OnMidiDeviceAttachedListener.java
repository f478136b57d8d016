// Stand-in for jp.kshoji.blemidi.listener.OnMidiDeviceAttachedListener from kshoji's BLE-MIDI
// library (a fork of jp.kshoji:ble-midi), which no registry here serves. Told when a connected
// controller's input and output sides become usable.
package jp.kshoji.blemidi.listener;

import androidx.annotation.NonNull;

import jp.kshoji.blemidi.device.MidiInputDevice;
import jp.kshoji.blemidi.device.MidiOutputDevice;

public interface OnMidiDeviceAttachedListener {
    void onMidiInputDeviceAttached(@NonNull MidiInputDevice device);

    void onMidiOutputDeviceAttached(@NonNull MidiOutputDevice device);
}

// Stand-in for jp.kshoji.blemidi.device.MidiInputDevice from kshoji's BLE-MIDI library (a fork of
// jp.kshoji:ble-midi), which no registry here serves. The receiving side of an attached BLE-MIDI
// controller: it has a name and one event listener. There is no Bluetooth here: the messages the
// controller would send are given to receive (by a test, or from the start command's -Dmidi file).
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

    // One message as hex bytes, e.g. "90 4A 7F"; text after '#' is a comment.
    public void receive(@NonNull String hex) {
        String text = hex.split("#", 2)[0].trim();
        if (text.isEmpty()) {
            return;
        }
        String[] parts = text.split("\\s+");
        int[] message = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            message[i] = Integer.parseInt(parts[i], 16);
        }
        receive(message);
    }

    // Decodes one channel message (note off/on, control change, program change, pitch wheel) and
    // hands it to the listener; a note on with velocity 0 is a note off, as MIDI has it.
    public void receive(int... message) {
        OnMidiInputEventListener l = listener;
        if (l == null || message.length == 0) {
            return;
        }
        int channel = message[0] & 0xf;
        int data1 = message.length > 1 ? message[1] & 0x7f : 0;
        int data2 = message.length > 2 ? message[2] & 0x7f : 0;
        switch (message[0] & 0xf0) {
            case 0x80: l.onNoteOff(this, channel, data1, data2); break;
            case 0x90:
                if (data2 == 0) {
                    l.onNoteOff(this, channel, data1, 0);
                } else {
                    l.onNoteOn(this, channel, data1, data2);
                }
                break;
            case 0xb0: l.onControlChange(this, channel, data1, data2); break;
            case 0xc0: l.onProgramChange(this, channel, data1); break;
            case 0xe0: l.onPitchWheel(this, channel, data1 | (data2 << 7)); break;
            default: break;
        }
    }
}

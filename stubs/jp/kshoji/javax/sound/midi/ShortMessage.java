// Stand-in for jp.kshoji.javax.sound.midi.ShortMessage from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

import androidx.annotation.NonNull;

// A status byte and up to two data bytes.
public class ShortMessage extends MidiMessage {
    public ShortMessage(@NonNull byte[] data) {
        super(data);
    }

    // Channel messages (0x80-0xEF) give the status without the channel; system messages give the
    // whole status byte.
    public int getCommand() {
        int status = data[0] & 0xff;
        return status < 0xf0 ? status & 0xf0 : status;
    }

    public int getChannel() {
        return data[0] & 0x0f;
    }

    public int getData1() {
        return data.length > 1 ? data[1] & 0x7f : 0;
    }

    public int getData2() {
        return data.length > 2 ? data[2] & 0x7f : 0;
    }
}

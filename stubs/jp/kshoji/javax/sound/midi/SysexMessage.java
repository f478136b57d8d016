// Stand-in for jp.kshoji.javax.sound.midi.SysexMessage from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class SysexMessage extends MidiMessage {
    // data: the whole message, 0xF0 first.
    public SysexMessage(@NonNull byte[] data) {
        super(data);
    }

    // The bytes after the status byte.
    @NonNull
    public byte[] getData() {
        return Arrays.copyOfRange(data, 1, data.length);
    }
}

// Stand-in for jp.kshoji.javax.sound.midi.MidiMessage from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

import androidx.annotation.NonNull;

// One MIDI message as its bytes, status byte first.
public abstract class MidiMessage {
    @NonNull
    protected final byte[] data;

    protected MidiMessage(@NonNull byte[] data) {
        this.data = data;
    }
}

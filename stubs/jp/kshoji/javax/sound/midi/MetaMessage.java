// Stand-in for jp.kshoji.javax.sound.midi.MetaMessage from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

import androidx.annotation.NonNull;

// A MIDI file's meta event (status 0xFF); it is never sent to a device.
public class MetaMessage extends MidiMessage {
    public MetaMessage(@NonNull byte[] data) {
        super(data);
    }
}

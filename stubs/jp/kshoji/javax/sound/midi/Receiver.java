// Stand-in for jp.kshoji.javax.sound.midi.Receiver from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

import androidx.annotation.NonNull;

public interface Receiver {
    // timestamp in microseconds, -1 for "now".
    void send(@NonNull MidiMessage message, long timestamp);

    void close();
}

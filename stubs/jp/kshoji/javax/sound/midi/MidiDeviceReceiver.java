// Stand-in for jp.kshoji.javax.sound.midi.MidiDeviceReceiver from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

import androidx.annotation.NonNull;

public interface MidiDeviceReceiver extends Receiver {
    @NonNull
    MidiDevice getMidiDevice();
}

// Stand-in for jp.kshoji.javax.sound.midi.Transmitter from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

public interface Transmitter {
}

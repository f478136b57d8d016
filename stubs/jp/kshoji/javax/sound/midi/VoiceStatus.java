// Stand-in for jp.kshoji.javax.sound.midi.VoiceStatus from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

public class VoiceStatus {
}

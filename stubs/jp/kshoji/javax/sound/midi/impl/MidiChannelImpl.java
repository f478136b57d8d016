// Stand-in for jp.kshoji.javax.sound.midi.impl.MidiChannelImpl from kshoji's javax.sound.midi port
// for Android (jp.kshoji:javax-sound-midi), which no registry here serves. One of a synthesizer's
// 16 channels, sending through a receiver; the app calls none of its methods.
package jp.kshoji.javax.sound.midi.impl;

import androidx.annotation.NonNull;

import jp.kshoji.javax.sound.midi.MidiChannel;
import jp.kshoji.javax.sound.midi.Receiver;
import jp.kshoji.javax.sound.midi.VoiceStatus;

public class MidiChannelImpl implements MidiChannel {
    private final int channel;
    private final Receiver receiver;
    private final VoiceStatus voiceStatus;

    public MidiChannelImpl(int channel, @NonNull Receiver receiver, @NonNull VoiceStatus voiceStatus) {
        this.channel = channel;
        this.receiver = receiver;
        this.voiceStatus = voiceStatus;
    }
}

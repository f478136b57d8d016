// Stand-in for jp.kshoji.javax.sound.midi.Synthesizer from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Synthesizer extends MidiDevice {
    int getMaxPolyphony();

    long getLatency();

    @NonNull
    MidiChannel[] getChannels();

    @NonNull
    VoiceStatus[] getVoiceStatus();

    boolean isSoundbankSupported(@NonNull Soundbank soundbank);

    boolean loadInstrument(@NonNull Instrument instrument);

    void unloadInstrument(@NonNull Instrument instrument);

    boolean remapInstrument(@NonNull Instrument from, @NonNull Instrument to);

    @Nullable
    Soundbank getDefaultSoundbank();

    @NonNull
    Instrument[] getAvailableInstruments();

    @NonNull
    Instrument[] getLoadedInstruments();

    boolean loadAllInstruments(@NonNull Soundbank soundbank);

    void unloadAllInstruments(@NonNull Soundbank soundbank);

    boolean loadInstruments(@NonNull Soundbank soundbank, @NonNull Patch[] patchList);

    void unloadInstruments(@NonNull Soundbank soundbank, @NonNull Patch[] patchList);
}

package lanlevik;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import jp.kshoji.javax.sound.midi.Instrument;
import jp.kshoji.javax.sound.midi.MidiChannel;
import jp.kshoji.javax.sound.midi.MidiDevice;
import jp.kshoji.javax.sound.midi.impl.MidiChannelImpl;
import jp.kshoji.javax.sound.midi.MidiUnavailableException;
import jp.kshoji.javax.sound.midi.Patch;
import jp.kshoji.javax.sound.midi.Receiver;
import jp.kshoji.javax.sound.midi.Soundbank;
import jp.kshoji.javax.sound.midi.Synthesizer;
import jp.kshoji.javax.sound.midi.Transmitter;
import jp.kshoji.javax.sound.midi.VoiceStatus;

/**
 * Delegates device queries, opening and closing to source; connection methods do nothing or return
 * false.
 */
public class ChannelDevice implements Synthesizer {
    private final BluetoothMidiDevice source;
    private MidiChannel[] channels;
    private VoiceStatus[] channelStates;

    public ChannelDevice(final BluetoothMidiDevice source) {
        this.source = source;

        // If source.getReceiver() throws or returns null, both arrays stay empty rather than null.
        Receiver sequence = null;
        try {
            sequence = source.getReceiver();
        } catch (MidiUnavailableException ignore) {
        }
        if (sequence == null) {
            channels = new MidiChannel[0];
            channelStates = new VoiceStatus[0];
        } else {
            // Each of the 16 channels is paired with its own VoiceStatus at the same index.
            channelStates = new VoiceStatus[16];
            channels = new MidiChannel[16];
            for (int channel = 0; channel < 16; channel++) {
                channelStates[channel] = new VoiceStatus();
                channels[channel] = new MidiChannelImpl(channel, sequence, channelStates[channel]);
            }
        }
    }

    @Override
    public boolean isSoundbankSupported(@NonNull final Soundbank sender) {
        return false;
    }

    @Override
    public void unloadInstruments(@NonNull final Soundbank receiver, @NonNull final Patch[] modes) {

    }

    @Override
    public boolean loadInstrument(@NonNull final Instrument sender) {
        return false;
    }

    @NonNull
    @Override
    public List<Transmitter> getTransmitters() {
        // Passed through from source.
        return source.getTransmitters();
    }

    @NonNull
    @Override
    public MidiChannel[] getChannels() {
        // Returns the internal array itself, not a copy; it holds 16 entries or none.
        return channels;
    }

    @Override
    public int getMaxPolyphony() {
        // A fixed value that does not depend on source.
        return 127;
    }

    @NonNull
    @Override
    public List<Receiver> getReceivers() {
        return source.getReceivers();
    }

    @Override
    public boolean loadInstruments(@NonNull final Soundbank receiver, @NonNull final Patch[] modes) {
        return false;
    }

    @NonNull
    @Override
    public Instrument[] getAvailableInstruments() {
        // Always a fresh empty array, so no Instrument is ever exposed.
        return new Instrument[0];
    }

    @NonNull
    @Override
    public Receiver getReceiver() throws MidiUnavailableException {
        return source.getReceiver();
    }

    @NonNull
    @Override
    public Transmitter getTransmitter() throws MidiUnavailableException {
        return source.getTransmitter();
    }

    @Override
    public long getMicrosecondPosition() {
        // Fixed at -1 and never read from source.
        return -1L;
    }

    @Override
    public void close() {
        // Closes the shared source device, not just this wrapper.
        source.close();
    }

    @Override
    public void unloadAllInstruments(@NonNull final Soundbank receiver) {

    }

    @Override
    public int getMaxReceivers() {
        return source.getMaxReceivers();
    }

    @Override
    public void unloadInstrument(@NonNull final Instrument sender) {

    }

    @Override
    public boolean remapInstrument(@NonNull final Instrument sender, @NonNull final Instrument receiver) {
        return false;
    }

    @NonNull
    @Override
    public MidiDevice.Info getDeviceInfo() {
        return source.getDeviceInfo();
    }

    @Nullable
    @Override
    public Soundbank getDefaultSoundbank() {
        // Always null.
        return null;
    }

    @Override
    public int getMaxTransmitters() {
        return source.getMaxTransmitters();
    }

    @NonNull
    @Override
    public Instrument[] getLoadedInstruments() {
        return new Instrument[0];
    }

    @Override
    public boolean isOpen() {
        return source.isOpen();
    }

    /**
     * Replaces both arrays with 16 new entries, discarding all previous per-channel states, even
     * after the constructor left them empty.
     */
    public void initChannels(final Receiver sequence) {
        channelStates = new VoiceStatus[16];
        channels = new MidiChannel[16];
        int channel = 0;
        while (channel < channelStates.length) {
            channelStates[channel] = new VoiceStatus();
            channels[channel] = new MidiChannelImpl(channel, sequence, channelStates[channel]);
            channel++;
        }
    }

    @NonNull
    @Override
    public VoiceStatus[] getVoiceStatus() {
        // Returns the live internal array, so callers see the same objects the channels use.
        return channelStates;
    }

    @Override
    public void open() throws MidiUnavailableException {
        // Opens the shared source device itself.
        source.open();
    }

    @Override
    public long getLatency() {
        // Fixed at 0 and never read from source.
        return 0;
    }

    @Override
    public boolean loadAllInstruments(@NonNull final Soundbank sender) {
        return false;
    }
}

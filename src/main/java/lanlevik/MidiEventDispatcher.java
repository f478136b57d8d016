package lanlevik;

import androidx.annotation.NonNull;

import jp.kshoji.javax.sound.midi.MetaMessage;
import jp.kshoji.javax.sound.midi.MidiDevice;
import jp.kshoji.javax.sound.midi.MidiDeviceReceiver;
import jp.kshoji.javax.sound.midi.MidiMessage;
import jp.kshoji.javax.sound.midi.ShortMessage;
import jp.kshoji.javax.sound.midi.SysexMessage;

/**
 * Forwards MIDI messages to the output device of a {@link BluetoothMidiDevice}.
 */
public final class MidiEventDispatcher implements MidiDeviceReceiver {
    private final BluetoothMidiDevice device;

    /**
     * Constructor
     *
     * @param device the midi device
     */
    public MidiEventDispatcher(@NonNull final BluetoothMidiDevice device) {
        this.device = device;
    }

    @Override
    public void send(@NonNull final MidiMessage message, final long timestamp) {
        // With no output device the message is dropped.
        final jp.kshoji.blemidi.device.MidiOutputDevice sender = device.getOutputDevice();
        if (sender == null) {
            return;
        }
        // dispatch the message
        if (message instanceof MetaMessage) {
            // meta messages are not sent
        } else if (message instanceof SysexMessage) {
            // The whole sysex payload goes out in one call, unparsed.
            sender.sendMidiSystemExclusive(((SysexMessage) message).getData());
        } else if (message instanceof ShortMessage) {
            final ShortMessage shortMessage = (ShortMessage) message;
            // Only the status values listed below are forwarded; any other value falls through and
            // is silently dropped.
            switch (shortMessage.getCommand()) {
                case 128: // note off
                    sender.sendMidiNoteOff(shortMessage.getChannel(), shortMessage.getData1(), shortMessage.getData2());
                    break;
                case 144: // note on
                    sender.sendMidiNoteOn(shortMessage.getChannel(), shortMessage.getData1(), shortMessage.getData2());
                    break;
                case 160: // polyphonic key pressure
                    sender.sendMidiPolyphonicAftertouch(shortMessage.getChannel(), shortMessage.getData1(), shortMessage.getData2());
                    break;
                case 176: // control change
                    sender.sendMidiControlChange(shortMessage.getChannel(), shortMessage.getData1(), shortMessage.getData2());
                    break;
                case 192: // program change
                    // Program change and channel pressure carry a single data value, so getData2() is not
                    // passed.
                    sender.sendMidiProgramChange(shortMessage.getChannel(), shortMessage.getData1());
                    break;
                case 208: // channel pressure
                    sender.sendMidiChannelAftertouch(shortMessage.getChannel(), shortMessage.getData1());
                    break;
                case 224: // pitch bend
                    // Builds a 14-bit value: getData1() is the low 7 bits and getData2() the high 7 bits.
                    // Example: getData1()=0, getData2()=64 gives 8192.
                    sender.sendMidiPitchWheel(shortMessage.getChannel(), shortMessage.getData1() | (shortMessage.getData2() << 7));
                    break;
                case 241: // time code quarter frame
                    // System common messages carry no channel, so getChannel() is not passed from here on.
                    sender.sendMidiTimeCodeQuarterFrame(shortMessage.getData1());
                    break;
                case 242: // song position pointer
                    // Same 14-bit assembly as pitch bend, low 7 bits first.
                    sender.sendMidiSongPositionPointer(shortMessage.getData1() | (shortMessage.getData2() << 7));
                    break;
                case 243: // song select
                    sender.sendMidiSongSelect(shortMessage.getData1());
                    break;
                case 246: // tune request
                    // Tune request and the real-time messages below carry no data bytes.
                    sender.sendMidiTuneRequest();
                    break;
                case 248: // timing clock
                    sender.sendMidiTimingClock();
                    break;
                case 250: // start
                    sender.sendMidiStart();
                    break;
                case 251: // continue
                    sender.sendMidiContinue();
                    break;
                case 252: // stop
                    sender.sendMidiStop();
                    break;
                case 254: // active sensing
                    sender.sendMidiActiveSensing();
                    break;
                case 255: // system reset
                    sender.sendMidiReset();
                    break;
            }
        }
    }

    @NonNull
    @Override
    public MidiDevice getMidiDevice() {
        // Returns the device given at construction.
        return device;
    }

    /**
     * Nothing is buffered here, so there is nothing to flush.
     */
    public void flush() {
        // do nothing
    }

    @Override
    public void close() {
        // do nothing
    }
}

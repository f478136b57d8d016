/*
 * Translates each incoming l_2 into a call on the output device of a BluetoothMidiDevice. Meta
 * messages are dropped, w_2 messages are forwarded whole, and s_2 messages are routed by their
 * status value to one sender method each, with 14-bit values rebuilt from two data values. Nothing
 * is buffered, so flush and close have nothing to do.
 */
package lanlevik;

import androidx.annotation.NonNull;

import jp.kshoji.javax.sound.midi.e_2;
import jp.kshoji.javax.sound.midi.g_2;
import jp.kshoji.javax.sound.midi.h_2;
import jp.kshoji.javax.sound.midi.l_2;
import jp.kshoji.javax.sound.midi.s_2;
import jp.kshoji.javax.sound.midi.w_2;

/**
 * Forwards MIDI messages to the output device of a {@link BluetoothMidiDevice}.
 */
public final class MidiEventDispatcher implements h_2 {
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
    public void a(@NonNull final l_2 message, final long timestamp) {
        // When the device has no output, the message is silently discarded.
        final jp.kshoji.blemidi.device.b_2 sender = device.getOutputDevice();
        if (sender == null) {
            return;
        }
        // dispatch the message
        if (message instanceof e_2) {
            // meta messages are not sent
        } else if (message instanceof w_2) {
            // The array from g() is passed on without its contents being inspected.
            sender.t(((w_2) message).g());
        } else if (message instanceof s_2) {
            final s_2 shortMessage = (s_2) message;
            // Case values are MIDI status bytes written in decimal, 128 being 0x80; any value not
            // listed, such as 240, falls out of the switch and is dropped without error.
            switch (shortMessage.h()) {
                case 128: // note off
                    sender.j(shortMessage.g(), shortMessage.i(), shortMessage.j());
                    break;
                case 144: // note on
                    sender.k(shortMessage.g(), shortMessage.i(), shortMessage.j());
                    break;
                case 160: // polyphonic key pressure
                    sender.m(shortMessage.g(), shortMessage.i(), shortMessage.j());
                    break;
                case 176: // control change
                    sender.f(shortMessage.g(), shortMessage.i(), shortMessage.j());
                    break;
                case 192: // program change
                    sender.n(shortMessage.g(), shortMessage.i());
                    break;
                case 208: // channel pressure
                    sender.d(shortMessage.g(), shortMessage.i());
                    break;
                case 224: // pitch bend
                    // The second data value fills the upper seven bits: with i() at 0 and j() at
                    // 64, the value sent is 64 << 7 = 8192.
                    sender.l(shortMessage.g(), shortMessage.i() | (shortMessage.j() << 7));
                    break;
                case 241: // time code quarter frame
                    sender.u(shortMessage.i());
                    break;
                case 242: // song position pointer
                    // Built the same way as the pitch bend value, from the same two data values.
                    sender.p(shortMessage.i() | (shortMessage.j() << 7));
                    break;
                case 243: // song select
                    sender.q(shortMessage.i());
                    break;
                case 246: // tune request
                    sender.w();
                    break;
                case 248: // timing clock
                    sender.v();
                    break;
                case 250: // start
                    sender.r();
                    break;
                case 251: // continue
                    sender.e();
                    break;
                case 252: // stop
                    sender.s();
                    break;
                case 254: // active sensing
                    sender.c();
                    break;
                case 255: // system reset
                    sender.o();
                    break;
            }
        }
    }

    @NonNull
    @Override
    public g_2 b() {
        // Returns the wrapped device, not its output.
        return device;
    }

    public void flush() {
        // do nothing
    }

    /**
     * Does not close the wrapped device.
     */
    @Override
    public void close() {
        // do nothing
    }
}

/*
 * Presents a BluetoothMidiDevice as a v_2 that adds sixteen a_2 channels, each paired with its own
 * z_2 and built over the p_2 taken from the device's a(). Device info, the lists, open, close and
 * several getters pass straight through to the wrapped device. The methods taking t_2 or b_2
 * return false or do nothing, and the b_2 array getters return empty arrays. initChannels can
 * rebuild the channels later over another p_2.
 */
package lanlevik;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import jp.kshoji.javax.sound.midi.b_2;
import jp.kshoji.javax.sound.midi.f_2;
import jp.kshoji.javax.sound.midi.g_2;
import jp.kshoji.javax.sound.midi.impl.a_2;
import jp.kshoji.javax.sound.midi.n_2;
import jp.kshoji.javax.sound.midi.o_2;
import jp.kshoji.javax.sound.midi.p_2;
import jp.kshoji.javax.sound.midi.t_2;
import jp.kshoji.javax.sound.midi.v_2;
import jp.kshoji.javax.sound.midi.y_2;
import jp.kshoji.javax.sound.midi.z_2;

public class ChannelDevice implements v_2 {
    private final BluetoothMidiDevice source;
    /**
     * Parallel arrays indexed by channel number; both are empty when construction could not obtain
     * a p_2.
     */
    private f_2[] channels;
    private z_2[] channelStates;

    public ChannelDevice(final BluetoothMidiDevice source) {
        this.source = source;

        p_2 sequence = null;
        // An n_2 from the device is swallowed so the wrapper can still be built, just with no
        // channels.
        try {
            sequence = source.a();
        } catch (n_2 ignore) {
        }
        if (sequence == null) {
            channels = new f_2[0];
            channelStates = new z_2[0];
        } else {
            channelStates = new z_2[16];
            channels = new f_2[16];
            for (int channel = 0; channel < 16; channel++) {
                channelStates[channel] = new z_2();
                // All sixteen channels share one p_2, but each gets its own z_2, the same instance
                // later returned by l().
                channels[channel] = new a_2(channel, sequence, channelStates[channel]);
            }
        }
    }

    @Override
    public boolean A(@NonNull final t_2 sender) {
        return false;
    }

    @Override
    public void E(@NonNull final t_2 receiver, @NonNull final o_2[] modes) {

    }

    @Override
    public boolean G(@NonNull final b_2 sender) {
        return false;
    }

    @NonNull
    @Override
    public List<y_2> I() {
        return source.I();
    }

    @NonNull
    @Override
    public f_2[] O() {
        // Returns the field itself, so changes made to this array show in later calls.
        return channels;
    }

    @Override
    public int P() {
        // A fixed 127, not taken from the wrapped device.
        return 127;
    }

    @NonNull
    @Override
    public List<p_2> V() {
        return source.V();
    }

    @Override
    public boolean W(@NonNull final t_2 receiver, @NonNull final o_2[] modes) {
        return false;
    }

    @NonNull
    @Override
    public b_2[] X() {
        return new b_2[0];
    }

    @NonNull
    @Override
    public p_2 a() throws n_2 {
        return source.a();
    }

    @NonNull
    @Override
    public y_2 b0() throws n_2 {
        return source.b0();
    }

    @Override
    public long c() {
        return -1L;
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public void d(@NonNull final t_2 receiver) {

    }

    @Override
    public int d0() {
        return source.d0();
    }

    @Override
    public void e(@NonNull final b_2 sender) {

    }

    @Override
    public boolean g(@NonNull final b_2 sender, @NonNull final b_2 receiver) {
        return false;
    }

    @NonNull
    @Override
    public g_2.a_2 getDeviceInfo() {
        return source.getDeviceInfo();
    }

    @Nullable
    @Override
    public t_2 h() {
        return null;
    }

    @Override
    public int h0() {
        return source.h0();
    }

    @NonNull
    @Override
    public b_2[] i0() {
        return new b_2[0];
    }

    @Override
    public boolean isOpen() {
        return source.isOpen();
    }

    /**
     * Replaces both arrays outright, so the earlier channel and state objects are dropped; anyone
     * still holding an old array from O() or l() keeps seeing the old objects.
     */
    public void initChannels(final p_2 sequence) {
        channelStates = new z_2[16];
        channels = new f_2[16];
        int channel = 0;
        while (channel < channelStates.length) {
            channelStates[channel] = new z_2();
            channels[channel] = new a_2(channel, sequence, channelStates[channel]);
            channel++;
        }
    }

    @NonNull
    @Override
    public z_2[] l() {
        return channelStates;
    }

    @Override
    public void open() throws n_2 {
        source.open();
    }

    @Override
    public long q() {
        return 0;
    }

    @Override
    public boolean s(@NonNull final t_2 sender) {
        return false;
    }
}

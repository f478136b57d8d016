// Stand-in for jp.kshoji.javax.sound.midi.MidiDevice from kshoji's javax.sound.midi port for
// Android (jp.kshoji:javax-sound-midi), which no registry here serves.
package jp.kshoji.javax.sound.midi;

import androidx.annotation.NonNull;

import java.util.List;

public interface MidiDevice {
    @NonNull
    Info getDeviceInfo();

    void open() throws MidiUnavailableException;

    void close();

    boolean isOpen();

    // -1 when the device keeps no time.
    long getMicrosecondPosition();

    // -1 for no limit.
    int getMaxReceivers();

    int getMaxTransmitters();

    @NonNull
    Receiver getReceiver() throws MidiUnavailableException;

    @NonNull
    List<Receiver> getReceivers();

    @NonNull
    Transmitter getTransmitter() throws MidiUnavailableException;

    @NonNull
    List<Transmitter> getTransmitters();

    class Info {
        private final String name;
        private final String vendor;
        private final String description;
        private final String version;

        public Info(@NonNull String name, @NonNull String vendor, @NonNull String description, @NonNull String version) {
            this.name = name;
            this.vendor = vendor;
            this.description = description;
            this.version = version;
        }

        @NonNull
        public final String getName() {
            return name;
        }

        @NonNull
        @Override
        public final String toString() {
            return name;
        }
    }
}

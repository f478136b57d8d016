package lanlevik;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import jp.kshoji.blemidi.device.MidiInputDevice;
import jp.kshoji.blemidi.device.MidiOutputDevice;
import jp.kshoji.javax.sound.midi.MidiDevice;
import jp.kshoji.javax.sound.midi.MidiUnavailableException;
import jp.kshoji.javax.sound.midi.Receiver;
import jp.kshoji.javax.sound.midi.Transmitter;

/**
 * One BLE-MIDI controller as a javax.sound.midi device. Its single receiver, a
 * {@link MidiEventDispatcher}, sends to the output device. The input device's one listener belongs
 * to the protocol dispatcher, so this device has no transmitters.
 */
public class BluetoothMidiDevice implements MidiDevice {
    @Nullable
    private final MidiInputDevice inputDevice;
    @Nullable
    private final MidiOutputDevice outputDevice;
    private final Receiver receiver = new MidiEventDispatcher(this);
    private boolean open;

    /**
     * Either side may be null; with no output device every message sent is dropped.
     */
    public BluetoothMidiDevice(@Nullable MidiInputDevice inputDevice, @Nullable MidiOutputDevice outputDevice) {
        this.inputDevice = inputDevice;
        this.outputDevice = outputDevice;
    }

    @Nullable
    public MidiOutputDevice getOutputDevice() {
        return outputDevice;
    }

    @NonNull
    @Override
    public Info getDeviceInfo() {
        // Named after the input side, or the output side when there is no input.
        String name = inputDevice != null ? inputDevice.getDeviceName()
                : outputDevice != null ? outputDevice.getDeviceName() : "";
        return new Info(name, "", "BLE MIDI device", "");
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public long getMicrosecondPosition() {
        return -1L;
    }

    @Override
    public int getMaxReceivers() {
        // No limit: every caller gets the same receiver.
        return -1;
    }

    @Override
    public int getMaxTransmitters() {
        return 0;
    }

    @NonNull
    @Override
    public Receiver getReceiver() throws MidiUnavailableException {
        return receiver;
    }

    @NonNull
    @Override
    public List<Receiver> getReceivers() {
        return Collections.singletonList(receiver);
    }

    @NonNull
    @Override
    public Transmitter getTransmitter() throws MidiUnavailableException {
        throw new MidiUnavailableException("BLE MIDI device has no transmitter");
    }

    @NonNull
    @Override
    public List<Transmitter> getTransmitters() {
        return Collections.emptyList();
    }
}

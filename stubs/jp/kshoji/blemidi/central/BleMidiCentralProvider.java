// Stand-in for jp.kshoji.blemidi.central.BleMidiCentralProvider from the fork of kshoji's BLE-MIDI
// library the app was built with (no registry here serves it). There is no Bluetooth here: a scan
// reports its start and stop, and finds one controller when the system property blemidi.device
// names it (e.g. PS068), at the address DEVICE_ADDRESS. connectDevice (a fork addition) attaches a
// controller for the BluetoothDevice it is given, as input and output sides named by its address,
// on the main looper; whatever is sent to that output goes to the log. When the system property
// midi names a file of hex messages (one a line, e.g. "80 4A 00"), the attached input receives
// them, one each 100 ms. A test reaches the attached sides by input() and output().
package jp.kshoji.blemidi.central;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.kshoji.blemidi.device.MidiInputDevice;
import jp.kshoji.blemidi.device.MidiOutputDevice;
import jp.kshoji.blemidi.listener.OnMidiDeviceAttachedListener;
import jp.kshoji.blemidi.listener.OnMidiDeviceDetachedListener;
import jp.kshoji.blemidi.listener.OnMidiScanStatusListener;

public class BleMidiCentralProvider {
    public static final String DEVICE_ADDRESS = "00:11:22:33:06:68";
    // The provider that attached a controller last.
    @Nullable
    private static BleMidiCentralProvider current;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Attached controllers, input side to output side.
    private final Map<MidiInputDevice, MidiOutputDevice> devices = new LinkedHashMap<>();
    @Nullable
    private OnMidiDeviceAttachedListener attachedListener;
    @Nullable
    private OnMidiDeviceDetachedListener detachedListener;
    @Nullable
    private OnMidiScanStatusListener scanStatusListener;
    private boolean scanning;
    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            stopScanDevice();
        }
    };

    public BleMidiCentralProvider(@NonNull Context context) {
    }

    public void setOnMidiDeviceAttachedListener(@Nullable OnMidiDeviceAttachedListener listener) {
        attachedListener = listener;
    }

    public void setOnMidiDeviceDetachedListener(@Nullable OnMidiDeviceDetachedListener listener) {
        detachedListener = listener;
    }

    public void setOnMidiScanStatusListener(@Nullable OnMidiScanStatusListener listener) {
        scanStatusListener = listener;
    }

    // timeout in milliseconds; 0 or less scans until stopScanDevice.
    public void startScanDevice(int timeout) {
        handler.removeCallbacks(stopScan);
        if (!scanning) {
            scanning = true;
            if (scanStatusListener != null) {
                scanStatusListener.onMidiScanStatusChanged(true);
            }
        }
        if (timeout > 0) {
            handler.postDelayed(stopScan, timeout);
        }
        final String name = System.getProperty("blemidi.device", "");
        if (!name.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scanning && scanStatusListener != null) {
                        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DEVICE_ADDRESS);
                        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
                        scanStatusListener.onScanResult(device);
                    }
                }
            });
        }
    }

    public void stopScanDevice() {
        handler.removeCallbacks(stopScan);
        if (scanning) {
            scanning = false;
            if (scanStatusListener != null) {
                scanStatusListener.onMidiScanStatusChanged(false);
            }
        }
    }

    public void connectDevice(@NonNull BluetoothDevice bluetoothDevice) {
        final String name = bluetoothDevice.getAddress();
        handler.post(new Runnable() {
            @Override
            public void run() {
                MidiInputDevice input = new MidiInputDevice(name);
                MidiOutputDevice output = new MidiOutputDevice(name);
                devices.put(input, output);
                current = BleMidiCentralProvider.this;
                if (attachedListener != null) {
                    attachedListener.onMidiInputDeviceAttached(input);
                    attachedListener.onMidiOutputDeviceAttached(output);
                }
                feed(input, System.getProperty("midi", ""));
            }
        });
    }

    private void feed(final MidiInputDevice input, String file) {
        if (file.isEmpty()) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("midi file " + file, e);
        }
        int delay = 100;
        for (final String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("[ble-midi stand-in] from " + input.getDeviceName() + ": " + line);
                    input.receive(line);
                }
            }, delay);
            delay += 100;
        }
    }

    // The attached input of the controller connected last, or null.
    @Nullable
    public static MidiInputDevice input() {
        return current == null || current.devices.isEmpty() ? null : current.devices.keySet().iterator().next();
    }

    @Nullable
    public static MidiOutputDevice output() {
        return current == null || current.devices.isEmpty() ? null : current.devices.values().iterator().next();
    }

    // Detaches both sides of the controller; an unknown or null device is ignored.
    public void disconnectDevice(@Nullable MidiInputDevice device) {
        MidiOutputDevice output = devices.remove(device);
        if (output == null) {
            return;
        }
        if (detachedListener != null) {
            detachedListener.onMidiInputDeviceDetached(device);
            detachedListener.onMidiOutputDeviceDetached(output);
        }
    }

    // Stops the scan and detaches every controller.
    public void terminate() {
        stopScanDevice();
        for (MidiInputDevice device : new ArrayList<>(devices.keySet())) {
            disconnectDevice(device);
        }
    }
}

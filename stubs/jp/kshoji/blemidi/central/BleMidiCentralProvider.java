// Stand-in for jp.kshoji.blemidi.central.BleMidiCentralProvider from the fork of kshoji's BLE-MIDI
// library the app was built with (no registry here serves it). There is no Bluetooth here: a scan
// reports its start and stop but finds no device. connectDevice (a fork addition) attaches a
// controller for the BluetoothDevice it is given, as input and output sides named by its address,
// on the main looper; whatever is sent to that output goes to the log.
package jp.kshoji.blemidi.central;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.kshoji.blemidi.device.MidiInputDevice;
import jp.kshoji.blemidi.device.MidiOutputDevice;
import jp.kshoji.blemidi.listener.OnMidiDeviceAttachedListener;
import jp.kshoji.blemidi.listener.OnMidiDeviceDetachedListener;
import jp.kshoji.blemidi.listener.OnMidiScanStatusListener;

public class BleMidiCentralProvider {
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
                if (attachedListener != null) {
                    attachedListener.onMidiInputDeviceAttached(input);
                    attachedListener.onMidiOutputDeviceAttached(output);
                }
            }
        });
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

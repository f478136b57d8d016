// Stand-in for jp.kshoji.blemidi.listener.OnMidiScanStatusListener from the fork of kshoji's
// BLE-MIDI library the app was built with (no registry here serves it). The fork adds
// onScanResult, called for each device the scan finds.
package jp.kshoji.blemidi.listener;

import android.bluetooth.BluetoothDevice;

public interface OnMidiScanStatusListener {
    void onMidiScanStatusChanged(boolean isScanning);

    void onScanResult(BluetoothDevice device);
}

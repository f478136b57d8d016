/*
 * Receives BleMidiDeviceManager.startScan events. Implementers must supply the four abstract
 * methods, while output attach and detach default to doing nothing.
 */
package com.lordavia.blemidi.protocol;

import android.bluetooth.BluetoothDevice;

public abstract class ScanCallback {
    public abstract void onScanStatusChanged(boolean status, boolean hasDevice);
    public abstract void onDeviceFound(BluetoothDevice bluetoothDevice);
    public abstract void onInputAttached();
    public abstract void onInputDetached();
    public void onOutputAttached(){}
    public void onOutputDetached(){}
}

/*
 * Shows a dialog that lists Bluetooth devices found by the shared BleMidiDeviceManager scan and
 * lets the user start a connection by tapping a row. The constructor starts the scan with a
 * wrapper callback. That wrapper forwards every event to the caller's optional ScanCallback, adds
 * each found device to the adapter, and dismisses the dialog once an input is attached. When the
 * dialog's window is detached, the manager's startCentral is called. DeviceAdapter holds the
 * device list and the address of the chosen device, and both row binding and the click handler
 * read them.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.blemidi.protocol.BleMidiDeviceManager;
import com.lordavia.blemidi.protocol.ScanCallback;

import java.util.ArrayList;
import java.util.List;

public class BleScanDialog extends Dialog {
    private DeviceAdapter adapter;
    private EditText filterEditText;
    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    public BleScanDialog(Context context, ScanCallback callback) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.ble_scan_device);

        TextView textView = (TextView) findViewById(R.id.name_title);
        textView.setText(R.string.ble_device);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter must exist before startScan below, because onDeviceFound adds to it from the
        // first report.
        adapter = new DeviceAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // The scan starts when the dialog is built, not when it is shown, so devices can arrive
        // before show(). The caller's callback may be null, so each forwarding method checks it
        // first.
        BleMidiDeviceManager.getInstance().startScan(context, new ScanCallback() {
            @Override
            public void onScanStatusChanged(boolean status, boolean hasDevice) {
                if (callback != null) {
                    callback.onScanStatusChanged(status, hasDevice);
                }
            }

            @Override
            public void onDeviceFound(BluetoothDevice device) {
                if (callback != null) {
                    callback.onDeviceFound(device);
                }
                // The caller is notified before this call, so it sees every report even when the
                // adapter drops the device as a duplicate.
                adapter.addDevice(device);

            }

            @Override
            public void onInputAttached() {
                if (callback != null) {
                    callback.onInputAttached();
                }
                // The caller hears of the attachment in every case, but dismiss is only called
                // while the dialog is still showing.
                if (!isShowing()) {
                    return;
                }
                dismiss();
            }

            @Override
            public void onInputDetached() {
                if (callback != null) {
                    callback.onInputDetached();
                }
            }

            @Override
            public void onOutputAttached() {
                if (callback != null) {
                    callback.onOutputAttached();
                }
            }

            @Override
            public void onOutputDetached() {
                if (callback != null) {
                    callback.onOutputDetached();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The framework calls this whenever the dialog's window goes away, so it runs on every way
        // of closing, including the dismiss in onInputAttached.
        BleMidiDeviceManager.getInstance().startCentral();
    }

    /**
     * Keeps devices in discovery order. selectedAddress starts null and is set only by the first
     * tap, never cleared here, so one dialog starts at most one connection.
     */
    private static class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {

        private List<BluetoothDevice> devices = new ArrayList<>();
        private String selectedAddress = null;

        @Override
        @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            BluetoothDevice device = devices.get(position);
            holder.nameText.setText(device.getName());
            holder.macText.setText(device.getAddress());
            // Holders are recycled, so the status view must be set either way: only the row whose
            // address matches the chosen one shows it.
            if (selectedAddress != null && selectedAddress.equals(device.getAddress())) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once a device is chosen, taps on any row do nothing. notifyDataSetChanged
                    // rebinds every row, so the status mark appears on the chosen one.
                    if (TextUtils.isEmpty(selectedAddress)) {
                        //连接
                        BleMidiDeviceManager.getInstance().connectDevice(device);
                        selectedAddress = device.getAddress();
                        notifyDataSetChanged();
                    }

                }
            });
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.device_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        private Context context;

        private DeviceAdapter(Context context) {
            this.context = context;
        }

        /**
         * contains uses BluetoothDevice.equals, which compares addresses, so a device the scan
         * reports again is not listed twice. Only the new last position is announced to the view.
         */
        private void addDevice(BluetoothDevice device) {
            if (!devices.contains(device)) {
                devices.add(device);
                notifyItemInserted(devices.size() - 1);
            }
        }
    }

    /**
     * Caches the row's name, address and status views so binding does no lookups. Its itemView
     * field has the same name as the one in RecyclerView.ViewHolder and holds the same view.
     */
    private static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView macText;
        View itemView;
        View statusView;
        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            macText = (TextView) itemView.findViewById(R.id.mac);
            this.statusView = itemView.findViewById(R.id.status);
            this.itemView = itemView;
        }
    }
}

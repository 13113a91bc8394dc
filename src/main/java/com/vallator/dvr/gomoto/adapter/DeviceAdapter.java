/*
 * Shows a list of Device entries as rows that display each device's SSID, and passes row taps to
 * an optional listener. The adapter keeps the list it was given rather than a copy, so
 * replaceDevices, addDevice and addDevices also change the caller's list. Each of those methods
 * then redraws every row through notifyDataSetChanged.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;

import dvr.vallator.com.ait_wifi_lib.bean.Device;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Device> devices;
    private OnDeviceClickListener clickListener;

    public DeviceAdapter(List<Device> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }


    /**
     * Empties the held list in place and refills it from the argument, so the adapter keeps
     * holding the same list object.
     */
    public void replaceDevices(List<Device> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The device and position are captured when the row is bound, so a tap reports the values
        // from that bind, not a position read at tap time.
        final Device device = getDevice(position);

        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        deviceViewHolder.nameText.setText(device.getSsid());
        deviceViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at tap time, so a listener set later through
                // setOnDeviceClickListener also applies to rows that are already bound.
                if (clickListener != null) {
                    clickListener.onDeviceClick(v, position, device);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dvr_item, parent, false);
        return new DeviceViewHolder(view);
    }

    private Device getDevice(int p) {

        return devices.get(p);
    }


    public void addDevice(Device device) {

        devices.add(device);

        notifyDataSetChanged();


    }

    public void addDevices(List<Device> devices) {
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    public void clear() {
        devices.clear();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener lis) {
        clickListener = lis;
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(View v, int position, Device device);
    }


    class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        View root;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameText = itemView.findViewById(R.id.dvr_name);
        }
    }
}

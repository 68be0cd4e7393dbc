/*
 * Fragment with a UUID button, an OTA button and an expandable services list that is given no
 * adapter. The OTA button asks the hosting DeviceControlActivity to start the update and then show
 * its OTA frame. supportsOta returns true in every case, so the unsupported-function toast is
 * never reached. The UUID button does nothing, and child clicks only read a property flag before
 * reporting the click as handled.
 */
package com.belvonix.lorlavex.update.ble.ota;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.UUID;

public class ServiceFragment extends Fragment implements View.OnClickListener {
    /**
     * The standard Client Characteristic Configuration descriptor UUID, 0x2902.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID mOTAUUID1 = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    private static final UUID mOTAUUID2 = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    private static final int IDLE = 0;
    private int state = IDLE;
    private Button uuidButton;
    private Button otaButton;
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> characteristics = new ArrayList<>();
    private ExpandableListView servicesList;
    private String TAG = "ServiceFragment";
    private final ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
            if (characteristics != null) {
                final int writable = characteristics.get(groupPosition).get(childPosition).getProperties()
                        & BluetoothGattCharacteristic.PROPERTY_WRITE;
            }
            // Returning true marks the child click as consumed.
            return true;
        }
    };
    ArrayList<BluetoothGattService> gattServices = new ArrayList<>();
    ArrayList<String> uuids = new ArrayList<>();
    ArrayList<BluetoothGattService> otaService = new ArrayList<>();


    private boolean supportsOta() {
        if (state == 2) {
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_uuidToUUID:

                break;

            case R.id.button_uuidToOTA:
                // The host activity must be a DeviceControlActivity, or the cast throws; startOta
                // runs before the frame is set visible with state 5.
                if (supportsOta()) {
                    ((DeviceControlActivity) getActivity()).startOta();
                    ((DeviceControlActivity) getActivity()).setFrameVisibility(5);

                } else
                    Toast.makeText(getContext(), "Not Support OTA Function", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "Service Fragment onCreateView");
        final View v = inflater.inflate(R.layout.fragment_srivce, container, false);
        uuidButton = (Button) v.findViewById(R.id.button_uuidToUUID);
        otaButton = (Button) v.findViewById(R.id.button_uuidToOTA);
        servicesList = (ExpandableListView) v.findViewById(R.id.gatt_services_list);
        servicesList.setOnChildClickListener(childClickListener);
        uuidButton.setOnClickListener(this);
        otaButton.setOnClickListener(this);
        // With a null adapter the list shows no rows, so no child click can occur until an adapter
        // is set.
        servicesList.setAdapter((ExpandableListAdapter) null);
        return v;
    }
}

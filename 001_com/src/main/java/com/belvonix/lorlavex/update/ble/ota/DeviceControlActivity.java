/*
 * Hosts the OTA fragment for one BLE device: onCreate binds the BelvoNix server if none is held,
 * requests storage permission, registers a broadcast receiver, enables notification on the
 * controller's notify characteristic and, if that succeeds, writes a single 0x00 byte 500 ms
 * later. Broadcasts about received data and write results are routed to the fragment. Fragments
 * call back into the public helpers to write data, arm a 5 s timeout, pick a firmware file or
 * finish with a result. All of these helpers rely on onCreate having set mOtaController and
 * otaFragment.
 */
package com.belvonix.lorlavex.update.ble.ota;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;

import com.belvonix.androidsdkclient.BelvoNix;
import com.belvonix.lorlavex.core.ble.gatt.ota.controller.BleOtaController;
import com.belvonix.lorlavex.core.ble.constant.BleUuids;
import com.belvonix.lorlavex.core.log.NoloLogger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceControlActivity extends FragmentActivity {
    /**
     * The two extras are read from the launching intent in onCreate; the address goes to the
     * address view and the name to the action bar title.
     */
    private final static String TAG = DeviceControlActivity.class.getSimpleName();
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

    private String deviceName;
    private String deviceAddress;
    private FrameLayout otaFrameLayout;
    private BekenOTAFragment otaFragment;
    private Intent resultIntent;


    private Handler timeoutHandler;
    /**
     * Posts OtaEvent(2) on the default EventBus when the 5 s window armed by startTimeout ends
     * without a version notification cancelling it.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new OtaEvent(2));
        }
    };
    private Context context;

    /**
     * The three actions match the three branches in dataReceiver, so an action added here needs a
     * branch there.
     */
    private static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belvonix.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.belvonix.bluetooth.le.ACTION_OTA_WRITE_SUCESS");
        intentFilter.addAction("com.belvonix.bluetooth.le.ACTION_OTA_WRITE_FAIL");
        return intentFilter;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the one used by openFilePicker; data is used without a null check
        // when the result is OK.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri fileUri = data.getData();
            final File file = new File("" + fileUri);
            Log.e(TAG, fileUri.getPath());
            otaFragment.onFileSelected(file.getName(), fileUri);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gatt_services_characteristics);
        context = this;
        // Binds to the BelvoNix server only when no server is already held.
        if (BelvoNix.getInstance(context).getNoloServer() == null) {
            // The bind result is only logged; onCreate continues either way.
            boolean result = BelvoNix.getInstance(context).doBind();
            NoloLogger.debug(TAG, "bindServer: result=" + result);
        }
        final Intent intent = getIntent();
        deviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
        deviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
        // Created on the main thread, so the timeout runnable also runs there.
        timeoutHandler = new Handler();

        // On API 23 and up, a rationale dialog is shown first when the system asks for one,
        // otherwise the request goes straight out with code 112; onCreate does not wait for the
        // answer.
        if (Build.VERSION.SDK_INT >= 23) //requesting write persmission
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Need Permission").setTitle("Permission require");
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog permissionDialog = builder.create();
                    permissionDialog.show();
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                Log.e(TAG, "nothing");
            }
        }

        otaFrameLayout = (FrameLayout) findViewById(R.id.framelayout_bekenOta);
        final ServiceFragment serviceFragment = (ServiceFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_uuid);

        // Later calls to otaFragment have no null check, so the layout must contain this fragment.
        otaFragment = (BekenOTAFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_bekenOta);


        // Sets up UI references.
        ((TextView) findViewById(R.id.device_address)).setText(deviceAddress);
        final ImageView connectionState = (ImageView) findViewById(R.id.connectionStatus);


        // UI for OTA
        otaFrameLayout.setVisibility(View.VISIBLE);

        getActionBar().setTitle(deviceName);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Paired with unregisterReceiver in onDestroy.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(dataReceiver, createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dataReceiver, createIntentFilter());
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every write helper below goes through this controller, so none may be called before
        // onCreate.
        mOtaController = BleOtaController.getInstance(this);
        // A missing notify characteristic is only logged; the notification call below still
        // receives it.
        if (mOtaController.otaNotifyCharacteristic == null) {
            NoloLogger.debug(TAG, "mOTAUUID2 == null");
        }
        boolean result = mOtaController.setCharacteristicNotification(mOtaController.otaNotifyCharacteristic, true);
        NoloLogger.debug(TAG, "Enable notify " + result);
        if (result) {
            // The message code 100 is ignored by notifyHandler, which writes the single zero byte
            // whatever the message is.
            notifyHandler.sendEmptyMessageDelayed(100, 500);
        }
    }

    /**
     * Bound to the main looper, so the delayed write runs on the UI thread even if the handler
     * were created elsewhere.
     */
    Handler notifyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mOtaController != null) {
                mOtaController.writeOtaCharacteristic(new byte[]{0x00});
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dataReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    ////////////Permission
    protected void requestPermission(String permissionName) {
        // Only WRITE_EXTERNAL_STORAGE is requested; any other name is ignored.
        if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }
    }

    /**
     * Delegates to writeCharacteristic, while writeOtaData uses writeOtaCharacteristic; the
     * boolean is the controller's answer.
     */
    public boolean writeData(byte[] writeData) {
        return mOtaController.writeCharacteristic(writeData);
    }

    private BleOtaController mOtaController;

    /**
     * Removing first restarts the window instead of stacking runnables, so the 5 s count starts
     * from the latest call; only a VERSION_UUID notification cancels it.
     */
    public void startTimeout() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, 5000);

    }


    public void startOta() {
        otaFragment.triggerRefresh();
    }

    public void openFilePicker() {
        File file = new File(OtaPaths.getOtaDirectory());
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type is allowed, but EXTRA_MIME_TYPES narrows the picker to octet-stream files.
        chooseFile.setType("*/*");
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        final String[] extraMimeTypes = {"application/octet-stream"};
        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);

        //to check is there an apps to handle intent filter and avoid crashing
        PackageManager packageManager = getPackageManager();
        // Starting an intent with no matching activity would throw, so the resolver is queried
        // first and a toast is shown when the list is empty.
        List<ResolveInfo> list = packageManager.queryIntentActivities(chooseFile, 0);

        boolean isIntentSafe = list.size() > 0;
        if (isIntentSafe) {
            startActivityForResult(chooseFile, 2);
        } else
            Toast.makeText(this, "install a app first", Toast.LENGTH_SHORT).show();
    }

    public boolean writeOtaData(byte[] data) {
        return mOtaController.writeOtaCharacteristic(data);
    }


    /**
     * State 2 or 4 hides the OTA frame, 5 shows it, and any other value leaves it unchanged.
     */
    public void setFrameVisibility(int state) {
        if (state == 2) {
            otaFrameLayout.setVisibility(View.GONE);
        } else if (state == 4) {
            otaFrameLayout.setVisibility(View.GONE);
        } else if (state == 5) {
            otaFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    private final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.belvonix.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

                // Each ACTION_DATA_AVAILABLE broadcast must carry EXTRA_UUID, since equals is
                // called on it directly.
                final byte[] data = intent.getByteArrayExtra("com.belvonix.bluetooth.le.EXTRA_DATA_BYTE");
                String uuidStr = intent.getStringExtra("com.belvonix.bluetooth.le.EXTRA_UUID");
                NoloLogger.debug(TAG, "onReceive: uuidStr=" + uuidStr);
                // A version notification cancels the pending timeout before showing the version;
                // block requests go to the fragment, and other UUIDs are ignored.
                if (uuidStr.equals(BleUuids.VERSION_UUID)) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    Toast.makeText(DeviceControlActivity.this.context, "Get Device Version Success", Toast.LENGTH_SHORT).show();
                    otaFragment.showDeviceVersion(data);
                } else if (uuidStr.equals(BleUuids.BLOCK_REQUEST_UUID)) {
                    otaFragment.onBlockRequest(data); //forward notification to OTA
                }


            } else if ("com.belvonix.bluetooth.le.ACTION_OTA_WRITE_SUCESS".equals(action)) {
                // Write results reach the fragment as 1 for success and 2 for failure.
                otaFragment.onBlockIndexAck(1);

            } else if ("com.belvonix.bluetooth.le.ACTION_OTA_WRITE_FAIL".equals(action)) {
                otaFragment.onBlockIndexAck(2);
            }

        }
    };

    /**
     * Result code 4 with a "Result OTA" extra tells the caller that the device version could not
     * be read.
     */
    public void finishMaxRetry() {
        resultIntent = new Intent();
        resultIntent.putExtra("Result OTA", "Max Retry for get device Version");
        setResult(4, resultIntent);
        finish();
    }
}

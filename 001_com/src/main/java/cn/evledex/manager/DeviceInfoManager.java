/*
 * Gathers device details for callers through one shared instance. These cover the software
 * version, an identifier that can arrive by broadcast, hardware IDs taken from utility classes, a
 * location record and fixed sensor answers. The first getInstance call builds the object, which
 * keeps that call's context and registers a broadcast receiver. The receiver and getCmei share the
 * cmei field, so a broadcast value replaces whatever was cached. The two version methods run the
 * same fallback logic and differ only in output format.
 */
package cn.evledex.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import cn.evledex.manager.util.SystemInfoUtil;
import cn.evledex.mt.util.AppConfig;
import cn.evledex.mt.util.DeviceInfo2;

import com.belvonix.androidsdkclient.BelvoNix;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.unityjar.engine.ModuleEngine;

public class DeviceInfoManager {

    private static DeviceInfoManager instance;

    private Context context;

    private DeviceInfoManager(Context context) {
        this.context = context;
        LocationManager locManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        registCmeiReceiver();
    }

    public static void startLocation(){
        Log.d("DeviceInfoManager", "startLocation: ");
    }

    public String getSoftwareVersion() {
        // A matching channel string returns the engine's UI version at once and skips both the SDK
        // lookup and the stored fallback.
        if ("NOLO_X1".equals(ModuleEngine.getInstance(context).getQudao())) {
            return ModuleEngine.getInstance(context).getNOLOUIVersion();
        } else {
            try {
                float nolo_software_version = BelvoNix.getInstance(context).getNoloSoftwareVersionByDeviceType(0);
                // Only versions above 1.0 are saved. For example, if the SDK gives 0.0 and 2.5 is
                // stored, the result is "V_2.5". If nothing is stored, the -1 default fails the
                // check and "V_0.0" is returned.
                if (nolo_software_version > 1.0) {
                    PreferenceUtils.putPreference(context, "MIGU_DEVICE_VERSION", nolo_software_version);
                } else {
                    // Fall back to the last stored version
                    float sp = (float) PreferenceUtils.getPreference(context, "MIGU_DEVICE_VERSION", -1F);
                    if (sp > 1.0) {
                        nolo_software_version = sp;
                    }
                }
                Log.d("DeviceInfoManager", "getDeviceSoftwareVersion: =" + nolo_software_version);
                return "V_" + nolo_software_version;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the SDK call or the preference access throws.
            return "DeviceSoftwareName";
        }
    }

    /**
     * Runs the same lookup as getSoftwareVersion but returns the bare float text, so 2.5 gives
     * "2.5". On error it returns a different placeholder.
     */
    public String getSoftwareVersionString() {
        if ("NOLO_X1".equals(ModuleEngine.getInstance(context).getQudao())) {
            return ModuleEngine.getInstance(context).getNOLOUIVersion();
        } else {
            try {
                float nolo_software_version = BelvoNix.getInstance(context).getNoloSoftwareVersionByDeviceType(0);
                if (nolo_software_version > 1.0) {
                    PreferenceUtils.putPreference(context, "MIGU_DEVICE_VERSION", nolo_software_version);
                } else {
                    // Fall back to the last stored version
                    float sp = (float) PreferenceUtils.getPreference(context, "MIGU_DEVICE_VERSION", -1F);
                    if (sp > 1.0) {
                        nolo_software_version = sp;
                    }
                }
                Log.d("DeviceInfoManager", "getDeviceSoftwareVersion: =" + nolo_software_version);
                return nolo_software_version + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "DeviceSoftwareVersion";
        }
    }

    public String getCmei() {
        // cmei may already hold a value set by the broadcast receiver. Otherwise the IMEI from
        // AppConfig is fetched and cached here.
        if (TextUtils.isEmpty(cmei)) {
            cmei = AppConfig.getImei(context);
            // An empty lookup is still stored, so the next call tries again, and callers get the
            // placeholder rather than an empty string.
            if (TextUtils.isEmpty(cmei)) {
                return "DEVICE-DEFAULT";
            }
            return cmei;
        }
        return cmei;
    }

    private String cmei;


    public GeoLocation getLocation() {
        // The log prints latitude before longitude, the reverse of the constructor's argument
        // order.
        Log.d("DeviceInfoManager", "getLocation: "+location.latitude+"|"+location.longitude);
        return location;
    }

    /**
     * Shared by all callers and starts at 0,0 with accuracy 0. getLocation returns this same
     * object, so changes to its fields are seen everywhere.
     */
    public static GeoLocation location = new GeoLocation(0, 0, 0);

    public String getDeviceIdentifier() {
        return SystemInfoUtil.getDeviceId(context);
    }

    public String getNetworkInfo(){
        return DeviceInfo2.getNetworkInfo();
    }

    public String getSerialNumber(){
        return DeviceInfo2.getSerialNumber();
    }

    public String getMacAddress(){
        return DeviceUtils.getMacAddress(context);
    }

    /**
     * Synchronized so that only one instance is built and the receiver is registered only once.
     * The context from the first call is the one the instance keeps, and later contexts are
     * ignored.
     */
    public static final synchronized DeviceInfoManager getInstance(Context context){
        if(instance == null)
            instance = new DeviceInfoManager(context);
        return instance;
    }

    public String getAndroidId() {
        return DeviceInfo2.getAndroidId();
    }

    public String getLightSensor(){
        return "unSupport";
    }

    public String getConnectionType(){
        return "wifi";
    }

    public int getBatteryLevel(){
        return -1;
    }

    public String getGyroscope(){
        return "unSupport";
    }

    public String getMagnetometer(){
        return "unSupport";
    }

    /**
     * Overwrites cmei on each matching broadcast, with null if the extra is absent. getCmei treats
     * null as empty and fills it again.
     */
    private final BroadcastReceiver cmeiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "com.belvonix.lorlavex.core.ACTION_MIGU_SDK_CMEI":
                    cmei = intent.getStringExtra("KEY_MIGU_CMEI");
                    break;
            }
        }
    };

    private void registCmeiReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvonix.lorlavex.core.ACTION_MIGU_SDK_CMEI");
        context.registerReceiver(cmeiReceiver, filter);
    }

    public static class GeoLocation{
        public double longitude;
        public double latitude;
        public int accuracy;
        /**
         * Arguments run longitude first, then latitude. Accuracy is a whole number.
         */
        public GeoLocation(double longitude, double latitude, int accuracy)
        {
            this.longitude = longitude;
            this.latitude = latitude;
            this.accuracy = accuracy;
        }
    }
}

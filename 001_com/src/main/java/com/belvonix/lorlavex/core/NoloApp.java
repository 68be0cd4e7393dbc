/*
 * Application class whose startup goes through Tinker. The constructor gives Tinker the names of
 * the delegate class and the loader, and onCreate only calls through to it. The class also holds
 * app-wide boolean flags and a common-module reference that is set from outside. A static helper
 * requests storage permissions, and parseXmlData turns the device_filter XML resource into a list
 * of USBdevice vendor and product ids.
 */
package com.belvonix.lorlavex.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.core.bean.USBdevice;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NoloApp extends TinkerApplication {
    private static final String TAG = "NoloApp";
    /**
     * Request code passed to requestPermissions. The grant result comes back to the activity's
     * onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    public static Context context ;
    public boolean test = false;
    public boolean openTest = false;
    public boolean needForeground = true;
    public boolean needTellClient = true;
    public NoloApp() {
        // Enables every Tinker patch type. The delegate and loader are named by string and loaded
        // by reflection. The final false turns off verification of patch files at load time.
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.belvonix.lorlavex.core.base.NoloApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /**
     * Package-private and null until setCommonModuleMng is called.
     */
    AppInfoHolder commonModuleMng = null;
    public void setCommonModuleMng(AppInfoHolder commonModuleMng) {
        this.commonModuleMng = commonModuleMng;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Checks only WRITE_EXTERNAL_STORAGE. If it is not granted, it requests both READ and WRITE at
     * once. The result is asynchronous, and any exception is printed and swallowed.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks the pull-parser events until END_DOCUMENT. Each usb-device start tag adds one
     * USBdevice, and all other tags are ignored. An absent product-id or vendor-id attribute makes
     * startsWith throw a NullPointerException. A value parseInt rejects throws
     * NumberFormatException. Neither is caught here.
     */
    public ArrayList<USBdevice> parseXmlData() {
        ArrayList<USBdevice> list = new ArrayList<>();
        XmlResourceParser parser = getResources().getXml(com.belvonix.lorlavex.component_base.R.xml.device_filter);
        try {

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String pullParserName = parser.getName();
                        if (pullParserName.equals("usb-device")) {
                            USBdevice usb = new USBdevice();
                            String product_id = parser.getAttributeValue(null, "product-id");
                            // Accepts a lowercase "0x" hex prefix or plain decimal: "0x1A" becomes
                            // 26, and "26" also becomes 26. An uppercase "0X" goes to the decimal
                            // branch.
                            if (product_id.startsWith("0x")) {
                                usb.productId = Integer.parseInt(product_id.substring(2, product_id.length()), 16);
                            } else {
                                usb.productId = Integer.parseInt(product_id);
                            }
                            String vendor_id = parser.getAttributeValue(null, "vendor-id");
                            if (vendor_id.startsWith("0x")) {
                                usb.vendorId = Integer.parseInt(vendor_id.substring(2, vendor_id.length()), 16);
                            } else {
                                usb.vendorId = Integer.parseInt(vendor_id);
                            }
                            list.add(usb);
                            // These log lines print attribute names by position 0 and 1, while
                            // reading the values by name.
                            Log.d(TAG, "第一个属性：" + parser.getAttributeName(0) + ": " + parser.getAttributeValue(null, "product-id"));
                            Log.d(TAG, "第二个属性：" + parser.getAttributeName(1) + ": " + parser.getAttributeValue(null, "vendor-id"));
                        }
                        break;
                    case XmlPullParser.TEXT:
                        Log.d(TAG, "Text:" + parser.getText());
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Advances to the next event. Without this, the loop would spin forever on the
                // same event.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the resource parser on every exit path from the try block.
            parser.close();
        }
        return list;
    }
}

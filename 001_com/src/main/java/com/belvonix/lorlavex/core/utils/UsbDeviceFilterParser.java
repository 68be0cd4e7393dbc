/*
 * Walks the compiled R.xml.device_filter resource with a pull parser and builds one USBdevice per
 * usb-device start tag. Its product-id and vendor-id attributes are parsed as integers. Other tags
 * are skipped and text events are only logged. The list built so far is returned even when parsing
 * stops on an error.
 */
package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.belvonix.lorlavex.core.bean.USBdevice;
import com.belvonix.lorlavex.main.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;
import com.belvonix.lorlavex.core.log.NoloLogger;

public class UsbDeviceFilterParser {


    /**
     * 读取需要gatcha的设备列表
     *
     * @param context 上下文
     * @return 设备列表
     */
    public static ArrayList<USBdevice> parseUsbDeviceFilter(Context context) {
        ArrayList<USBdevice> devices = new ArrayList<>();
        Resources res = context.getResources();
        XmlResourceParser xmlResourceParser = res.getXml(R.xml.device_filter);

        try {
            int type = xmlResourceParser.getEventType();
            while (type != XmlResourceParser.END_DOCUMENT) {
                switch (type) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:
                        // Only tags named usb-device produce entries; START_DOCUMENT, END_TAG and
                        // other tags are passed over.
                        if (xmlResourceParser.getName().equals("usb-device")) {
                            USBdevice device = new USBdevice();
                            String pid = xmlResourceParser.getAttributeValue(null, "product-id");
                            // A lowercase "0x" prefix selects base 16, so "0x1234" becomes 4660,
                            // while "4660" is read as decimal. A missing attribute, or text that
                            // is not numeric, throws an exception that the catches below do not
                            // handle.
                            if (pid.startsWith("0x")) {
                                device.productId = Integer.parseInt(pid.substring(2, pid.length()), 16);
                            } else
                                device.productId = Integer.parseInt(pid);
                            String vid = xmlResourceParser.getAttributeValue(null, "vendor-id");
                            if (vid.startsWith("0x")) {
                                device.vendorId = Integer.parseInt(vid.substring(2, vid.length()), 16);
                            } else
                                device.vendorId = Integer.parseInt(vid);
                            // The device is added before the debug logging, so the logging does
                            // not affect the result.
                            devices.add(device);

                            NoloLogger.debug("XMLUtils", "第一个属性：" + xmlResourceParser.getAttributeName(0) + ": " +
                                    xmlResourceParser.getAttributeValue(null, "product-id"));
                            NoloLogger.debug("XMLUtils", "第二个属性：" + xmlResourceParser.getAttributeName(1) + ": " +
                                    xmlResourceParser.getAttributeValue(null, "vendor-id"));
                        }
                        break;
                    case XmlResourceParser.END_TAG:
                        break;
                    case XmlResourceParser.TEXT:
                        NoloLogger.debug("XMLUtils", "Text:" + xmlResourceParser.getText());
                        break;
                }
                type = xmlResourceParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xmlResourceParser.close();
        }
        return devices;
    }
}

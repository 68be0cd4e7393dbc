/*
 * Describes a channel string next to one settings block per channel kind, laid out for Gson. The
 * auto, ipc, ble and usb sub-objects each hold a default device, a default name, a description and
 * switch values, and only AutoBean and UsbBean also carry the HW-switch value. @SerializedName
 * maps the hyphenated keys onto HWswitch and Nswitch, while under Gson's default naming the other
 * fields use their own names as keys. The class only stores and prints values and picks nothing
 * itself.
 */
package com.belvonix.lorlavex.core.bean;

import com.google.gson.annotations.SerializedName;

public class DataConfig {
    /**
     * These lowercase values match the names of the auto, ble, ipc and usb fields, which under
     * Gson's default naming are also their keys. UNKNOWN has no matching field.
     */
    public static final String AUTO = "auto";
    public static final String BLE = "ble";
    public static final String IPC = "ipc";
    public static final String USB = "usb";
    public static final String UNKNOWN = "unknown";

    public AutoBean getAuto() {
        return auto;
    }

    public BleBean getBle() {
        return ble;
    }

    public String getChannel() {
        return channel;
    }

    public IpcBean getIpc() {
        return ipc;
    }

    public UsbBean getUsb() {
        return usb;
    }

    public void setAuto(AutoBean auto) {
        this.auto = auto;
    }

    public void setBle(BleBean ble) {
        this.ble = ble;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIpc(IpcBean ipc) {
        this.ipc = ipc;
    }

    public void setUsb(UsbBean usb) {
        this.usb = usb;
    }

    /**
     * Any sub-object absent from the parsed data stays null, so callers must check it before
     * reading its fields.
     */
    private AutoBean auto;
    private BleBean ble;
    /**
     * This is free text and nothing here compares it with the constants above.
     */
    private String channel;
    private IpcBean ipc;
    private UsbBean usb;

    @Override
    public String toString() {
        // Plain concatenation prints a null field as null, and each nested bean appears through
        // its own toString.
        return "DataConfig{" +
                "channel='" + channel + '\'' +
                ", auto=" + auto +
                ", ipc=" + ipc +
                ", ble=" + ble +
                ", usb=" + usb +
                '}';
    }

    public static class AutoBean {
        public AutoBean() {
        }

        public String getDefaultDev() {
            return defaultDev;
        }

        public String getDefaultName() {
            return defaultName;
        }

        public String getDescription() {
            return description;
        }

        public String getHWswitch() {
            return HWswitch;
        }

        public String getNswitch() {
            return Nswitch;
        }

        public void setDefaultDev(String defaultDev) {
            this.defaultDev = defaultDev;
        }

        public void setDefaultName(String defaultName) {
            this.defaultName = defaultName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHWswitch(String HWswitch) {
            this.HWswitch = HWswitch;
        }

        public void setNswitch(String nswitch) {
            Nswitch = nswitch;
        }

        private String defaultDev;
        private String defaultName;
        private String description;
        /**
         * Gson reads and writes this field under the key HW-switch, because a hyphen cannot appear
         * in a Java name. Without the annotation, Gson would look for HWswitch and leave the value
         * null.
         */
        @SerializedName("HW-switch")
        private String HWswitch;
        /**
         * This is mapped to the key N-switch, and each of the four nested beans declares the same
         * annotation, so every block reads that same key.
         */
        @SerializedName("N-switch")
        private String Nswitch;
    }

    /**
     * Same as AutoBean but without a HW-switch field, so Gson drops such a key when parsing into
     * this bean.
     */
    public static class IpcBean {
        public String getDefaultDev() {
            return defaultDev;
        }

        public String getDefaultName() {
            return defaultName;
        }

        public String getDescription() {
            return description;
        }

        public String getNswitch() {
            return Nswitch;
        }

        public void setDefaultDev(String defaultDev) {
            this.defaultDev = defaultDev;
        }

        public void setDefaultName(String defaultName) {
            this.defaultName = defaultName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setNswitch(String nswitch) {
            Nswitch = nswitch;
        }

        private String defaultDev;
        private String defaultName;
        private String description;
        @SerializedName("N-switch")
        private String Nswitch;
    }

    /**
     * Same fields and keys as IpcBean, kept as a separate type that is bound to the ble field.
     */
    public static class BleBean {
        public String getDefaultDev() {
            return defaultDev;
        }

        public String getDefaultName() {
            return defaultName;
        }

        public String getDescription() {
            return description;
        }

        public String getNswitch() {
            return Nswitch;
        }

        public void setDefaultDev(String defaultDev) {
            this.defaultDev = defaultDev;
        }

        public void setDefaultName(String defaultName) {
            this.defaultName = defaultName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setNswitch(String nswitch) {
            Nswitch = nswitch;
        }

        private String defaultDev;
        private String defaultName;
        private String description;
        @SerializedName("N-switch")
        private String Nswitch;
    }

    /**
     * Same fields and keys as AutoBean, including HW-switch, and bound to the usb field. Its empty
     * public constructor allows creating it with no arguments.
     */
    public static class UsbBean {
        public UsbBean() {
        }

        public String getDefaultDev() {
            return defaultDev;
        }

        public String getDefaultName() {
            return defaultName;
        }

        public String getDescription() {
            return description;
        }

        public String getHWswitch() {
            return HWswitch;
        }

        public String getNswitch() {
            return Nswitch;
        }

        public void setDefaultDev(String defaultDev) {
            this.defaultDev = defaultDev;
        }

        public void setDefaultName(String defaultName) {
            this.defaultName = defaultName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHWswitch(String HWswitch) {
            this.HWswitch = HWswitch;
        }

        public void setNswitch(String nswitch) {
            Nswitch = nswitch;
        }

        private String defaultDev;
        private String defaultName;
        private String description;
        @SerializedName("HW-switch")
        private String HWswitch;
        @SerializedName("N-switch")
        private String Nswitch;
    }
}

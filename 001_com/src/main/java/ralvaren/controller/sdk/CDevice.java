/*
 * Describes one input device by a type code, a mode code, a quaternion flag and one of three
 * identities: a BluetoothDevice, a UsbDevice, or only a name. The public type codes fall in ranges
 * just above the private bases 10, 100 and 1000 (11 to 25, 101 to 108, and 1001), and the mode
 * codes run from 0 to 5. getBundle writes a different key set for each identity and the Bundle
 * constructor picks the matching branch by checking which parcelable is present, in the same
 * order, so fields a branch does not write come back at their defaults. equals and hashCode cover
 * all six fields.
 */
package ralvaren.controller.sdk;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

/**
 * 设备集合类
 */
public class CDevice {
    /**
     * BLE奔跑设备
     */
    public static final int DEVICE_BIKE=18;
    /**
     * 超威蓝牙VR手柄
     */
    public static final int DEVICE_CUBAND=11;
    /**
     * G-Force手套
     */
    public static final int DEVICE_GFORCE=12;
    /**
     * XWG体感眼镜
     */
    public static final int DEVICE_XWG=20;
    /**
     * xiaoggloves
     */
    public static final int DEVICE_XIAOG=13;
    /**
     * ximmerse
     */
    public static final int DEVICE_XIMMERSE=14;
    /**
     * fivedtech
     */
    public static final int DEVICE_FIVED_TECH=15;

    /**
     * emdoor手柄
     */
    public static final int DEVICE_NINE_WIVI=16;

    /**
     * 九维组合设备
     */
    public static final int DEVICE_NINE_YUNSHU=17;

    /**
     * 九维半杀设备
     */
    public static final int DEVICE_NINE_GUN=101;

    /**
     * 九维BLE 遥控器
     */
    public static final int DEVICE_NINE_GAMEPAD=102;

    /**
     * 九维BLE 2.4G遥控器
     */
    public static final int DEVICE_NINE_GAMEPAD_NEW=103;

    /**
     * 九维外接设备
     */
    public static final int DEVICE_EX_SENSOR=104;

    /**
     * 九维5.0有简遥控器
     */
    public static final int DEVICE_NINE_YOUJIAN=105;
    /**
     * 九维5.0 燧石遥控器
     */
    public static final int DEVICE_NINE_GAMEPAD3=106;
    /**
     * EMDOOR X1 摄像头，手柄捆绑设备
     */
    public static final int DEVICE_EMDOOR_X1=21;
    /**
     * 仙子手柄(cleer)
     */
    public static final int DEVICE_CLEER=22;

    /**
     * 仙子X1（realmax）
     */
    public static final int DEVICE_REALMAX=23;

    /**
     * 奇遇VR (qiyi)
     */
    public static final int DEVICE_QIYI=24;

    /**
     * pico 系列VR
     */
    public static final int DEVICE_PICO=25;

    /**
     * NOLO系列6dof设备
     */
    public static final int DEVICE_NOLO_SIXDOF=108;

    /**
     * 白日梦(daydream)
     */
    public static final int DEVICE_DAYDREAM=19;

    /**
     * 九维EMDOOR X1的另一个公版车
     */

    public static final int DEVICE_NINE_EMDOORX1=107;

    /**未知的蓝牙设备**/
    private static final int BASE_BLUE_DEVICE_TYPE=10;
    /**未知的USB设备**/
    private static final int BASE_USB_DEVICE_TYPE=100;
    /**未知的其他设备**/
    private static final int BASE_OTHER_DEVICE_TYPE=1000;
    /**NEO设备**/
    public static final int DEVICE_NEO=1001;

    /**普通控制器**/
    public  static final int MODE_CONTROLLER=0;
    /**手势控制器**/
    public static final int MODE_GESTURE=1;
    /**激活品牌**/
    public static final int MODE_BRAND =2;
    /**自行车**/
    public static final int MODE_BIKE=3;
    /**半杀**/
    public static final int MODE_GUN=4;
    /**双手柄**/
    public static final int MODE_DOUBLE_CONTROLLER=5;

    /**蓝牙设备**/
    private BluetoothDevice bdevice;
    /**usb设备**/
    private UsbDevice udevice;
    /**是否有四元数**/
    private boolean isQuat;
    /**设备类型**/
    private int type;
    /**设备名字**/
    private String name;
    /**设备模式**/
    private int mode;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match is required, so a subclass instance never equals a CDevice.
        if (o == null || CDevice.class != o.getClass()) return false;

        CDevice cDevice = (CDevice) o;

        // Every field takes part in equality, including the hardware objects and the name, and
        // this set matches hashCode.
        if (isQuat != cDevice.isQuat) return false;
        if (type != cDevice.type) return false;
        if (mode != cDevice.mode) return false;
        // Null-aware comparison: two null Bluetooth references are equal, otherwise the decision
        // is delegated to BluetoothDevice.equals; the USB and name lines follow the same pattern.
        if (bdevice != null ? !bdevice.equals(cDevice.bdevice) : cDevice.bdevice != null) return false;
        if (udevice != null ? !udevice.equals(cDevice.udevice) : cDevice.udevice != null) return false;
        return name != null ? name.equals(cDevice.name) : cDevice.name == null;

    }

    /**
     * 获取底层类
     * @return 底层类
     */
    public BluetoothDevice getBdevice() {
        return bdevice;
    }
	    /**
     * 返回封装好的类数据包
     * @return 类数据包
     */
    public Bundle getBundle(){
        Bundle bundle=new Bundle();
        // type and isQuat are written for every kind of device; the remaining keys depend on which
        // identity is set.
        bundle.putInt("type",type);
        bundle.putBoolean("isQuat",isQuat);
        // The Bluetooth branch wins when both hardware objects are set, so the USB object is
        // dropped; name is not written here, so it comes back null after a round trip.
        if(bdevice!=null){
            bundle.putParcelable("bdevice",bdevice);
            bundle.putInt("mode",mode);
        }
        else if(udevice!=null){
            bundle.putParcelable("udevice",udevice);
            bundle.putString("name",name);
        }
        else {
            bundle.putString("name",name);
            bundle.putInt("mode",mode);
        }
        return bundle;
    }

    /**
     * 获取设备模型
     * @return 设备模型
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取设备名字
     * @return 设备名字
     */
    public String getName() {
        return name;
    }

    /**
     * 获取设备类型
     * @return 设备类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取USB设备原始类
     * @return USB原始类
     */
    public UsbDevice getUdevice() {
        return udevice;
    }

    @Override
    public int hashCode() {
        // Each nullable field contributes 0 when null, and the six fields are folded with
        // multiplier 31 in a fixed order; any change to the fields compared in equals must be made
        // here too.
        int result = bdevice != null ? bdevice.hashCode() : 0;
        result = 31 * result + (udevice != null ? udevice.hashCode() : 0);
        result = 31 * result + (isQuat ? 1 : 0);
        result = 31 * result + type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + mode;
        return result;
    }

    /**
     * 是否有四元数
     * @return 是否有四元数
     */
    public boolean isQuat() {
        return isQuat;
    }

    /**
     * 设置底层蓝牙设备
     * @param  bdevice 蓝牙设备对象
     */
    public void setBdevice(BluetoothDevice bdevice) {
        this.bdevice = bdevice;
    }

    /**
     * 设置设备模型
     * @param mode 设备模型
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置设备名字
     * @param name 设备名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 是否有四元数
     * @param quat 有四元数
     */
    public void setQuat(boolean quat) {
        isQuat = quat;
    }

    /**
     * 设置设备类型
     * @param type 设备类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置USB设备原始类
     * @param udevice 原始对象
     */
    public void setUdevice(UsbDevice udevice) {
        this.udevice = udevice;
    }

    /**
     * 通过USB设备创建设备
     * @param udevice USB设备
     * @param name 设备名字
     * @param isQuat 是否有四元数
     * @param type 设备类型
     */
    public CDevice(UsbDevice udevice, String name, boolean isQuat, int type) {
        // mode stays 0 and bdevice stays null, which sends getBundle down its USB branch.
        this.udevice = udevice;
        this.isQuat = isQuat;
        this.type = type;
        this.name=name;
    }
	

    /**
     * 通过名字创建设备，一般用于platform类设备
     * @param name 设备名字
     * @param isQuat 是否有四元数
     * @param type 设备类型
     * @param mode 设备模型
     */
    public CDevice(String name, boolean isQuat, int type,int mode) {
        // Both hardware references stay null, so getBundle takes its final branch and stores name
        // and mode.
        this.name = name;
        this.isQuat = isQuat;
        this.type = type;
        this.mode=mode;
    }
	

    /**
     * 通过数据包创建设备
     * @param bundle 数据包
     */
    public CDevice(Bundle bundle) {
       // A null bundle leaves type at 0, isQuat false and all references null.
       if(bundle!=null){
           type=bundle.getInt("type");
           isQuat=bundle.getBoolean("isQuat");
           // Checking bdevice before udevice mirrors the priority in getBundle, so a bundle from
           // that method always reaches the branch that wrote it.
           if(bundle.getParcelable("bdevice")!=null){
               bdevice = bundle.getParcelable("bdevice");
               mode=bundle.getInt("mode");
           }
           else if(bundle.getParcelable("udevice")!=null){
               udevice=bundle.getParcelable("udevice");
               name=bundle.getString("name");
           }else {
               // With neither parcelable present the bundle is treated as name-only; a missing
               // "mode" key reads as 0.
               name=bundle.getString("name");
               mode=bundle.getInt("mode");
           }
       }

    }
	

    /**
     * 通过底层蓝牙设备创建新的设备
     * @param bdevice 底层蓝牙设备
     * @param isQuat 是否有四元数
     * @param type 设备类型
     * @param mode 设备模型
     */
    public CDevice(BluetoothDevice bdevice, boolean isQuat, int type,int mode) {
        // name stays null; getBundle does not store it in the Bluetooth branch, so it is also null
        // after a round trip.
        this.bdevice = bdevice;
        this.isQuat = isQuat;
        this.type = type;
        this.mode=mode;
    }
}

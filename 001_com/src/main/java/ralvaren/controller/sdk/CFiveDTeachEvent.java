/*
 * Holds a 5-by-4 float array of quaternions, one row per finger, plus an event time and a device
 * ID, and converts it to and from an Android Bundle using one float-array key per row
 * ("elements_0" to "elements_4") alongside "eventTime" and "deviceId". getBundle and toString
 * index rows 0 to 4 directly, so the array must have at least five rows. equals and hashCode
 * compare the array by content and ignore the event time.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

import java.util.Arrays;

/**
 * 五指动作信号事件
 */
public class CFiveDTeachEvent {

    /**
     * 五指的四元数数组
     */
    private float[][] elements=new float[5][4];
    /**
     * 事件时间
     */
    private long eventTime;
    /**
     * 设备ID
     */
    private int deviceId;

    /**
     * 构造函数
     * @param elements 五指的四元数数组
     * @param eventTime 事件时间
     * @param deviceId 设备ID
     */
    public CFiveDTeachEvent(float[][] elements, long eventTime, int deviceId) {
        this.deviceId = deviceId;
        this.eventTime = eventTime;
        // Stores the caller's array reference as is, so later changes the caller makes to that
        // array show up in this event, and an array with fewer than five rows makes getBundle and
        // toString throw ArrayIndexOutOfBoundsException.
        this.elements = elements;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CFiveDTeachEvent.class != o.getClass()) return false;

        CFiveDTeachEvent event = (CFiveDTeachEvent) o;

        if (deviceId != event.deviceId) return false;
        // deepEquals compares the nested float values rather than the array references, so two
        // events built from separate arrays with the same numbers are equal; eventTime is not
        // compared.
        if (!Arrays.deepEquals(elements, event.elements)) return false;

        return true;
    }

    /**
     * 返回类数据包形式
     * @return 类数据包
     */
    public Bundle getBundle(){
        Bundle bundle=new Bundle();
        // Each row is stored under its own key because a Bundle holds one-dimensional float
        // arrays; the Bundle constructor must read exactly these five keys.
        bundle.putFloatArray("elements_0",elements[0]);
        bundle.putFloatArray("elements_1",elements[1]);
        bundle.putFloatArray("elements_2",elements[2]);
        bundle.putFloatArray("elements_3",elements[3]);
        bundle.putFloatArray("elements_4",elements[4]);
        bundle.putLong("eventTime",eventTime);
        bundle.putInt("deviceId",deviceId);
        return bundle;
    }

    /**
     * 设备ID
     * @return 设备ID
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * 返回四元数
     * @return 四元数
     */
    public float[][] getElements() {
        // Returns the internal array itself, so writing into it changes this event and its hash.
        return elements;
    }

    /**
     * 事件时间
     * @return 事件时间
     */
    public long getEventTime() {
        return eventTime;
    }

    @Override
    public int hashCode() {
        int result = 31 + deviceId;
        // deepHashCode hashes the array contents, consistent with the deepEquals check, so equal
        // events hash alike.
        result = 31 * result + Arrays.deepHashCode(elements);
        return result;
    }
	/**
     * 设置设备ID
     * @param deviceId 设备ID
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置
     * @param elements 四元数
     */
    public void setElements(float[][] elements) {
        this.elements = elements;
    }

    /**
     * 设置事件时间
     * @param eventTime 事件时间
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        // Prints each row with its index prefix, e.g. "0[1.0, 0.0, 0.0, 0.0]"; a null row prints
        // as "null".
        return "CFiveDTeachEvent [elements=[0" + Arrays.toString(elements[0])+" 1"+Arrays.toString(elements[1])
                +" 2"+Arrays.toString(elements[2])+" 3"+Arrays.toString(elements[3])+" 4"+Arrays.toString(elements[4])+ "], eventTime=" + eventTime + ", deviceId=" + deviceId + "]";
    }

    /**
     * 通过类数据包创建事件
     * @param bundle 类数据包
     */
    public CFiveDTeachEvent(Bundle bundle) {
    	if(bundle!=null) {
    		// Rows replace those of the default 5-by-4 array; a missing key puts null in that row,
    		// so the array keeps five rows but one may be null.
    		this.elements[0] = bundle.getFloatArray("elements_0");
            this.elements[1] = bundle.getFloatArray("elements_1");
            this.elements[2] = bundle.getFloatArray("elements_2");
            this.elements[3] = bundle.getFloatArray("elements_3");
            this.elements[4] = bundle.getFloatArray("elements_4");
            this.deviceId = bundle.getInt("deviceId");
            this.eventTime = bundle.getLong("eventTime");
    	}
    }
}

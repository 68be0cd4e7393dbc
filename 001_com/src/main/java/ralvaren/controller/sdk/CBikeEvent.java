/*
 * Holds one event made of a device ID, an angle and an event time, and converts it to an Android
 * Bundle and back: getBundle writes the three keys "deviceId", "angle" and "eventTime", and the
 * Bundle constructor reads the same keys. Equality and hashing look only at angle and device ID,
 * so two events from one device with the same angle but different times are treated as equal.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

/**
 * 自行车事件对象
 */
public class CBikeEvent {
    /**
     * 设备ID
     */
    private int deviceId;
    /**
     * 角度
     */
    private int angle;
    /**
     * 事件时间
     */
    private long eventTime;

    /**
     * 构造函数
     * @param deviceId 设备ID
     * @param angle 角度
     * @param eventTime 事件时间
     */
    public CBikeEvent(int deviceId, int angle, long eventTime) {
        this.deviceId = deviceId;
        this.angle = angle;
        this.eventTime = eventTime;
    }

    @Override
    public boolean equals(Object o) {
        {
            // Identity check first; the exact class comparison rather than instanceof means a
            // subclass instance never equals a CBikeEvent.
            if (this == o) return true;
            if (o == null || CBikeEvent.class != o.getClass()) return false;

            CBikeEvent otherEvent = (CBikeEvent) o;

            // Only angle and deviceId decide equality; eventTime is left out, which matches
            // hashCode.
            if (angle != otherEvent.angle) return false;
            if (deviceId != otherEvent.deviceId) return false;

            return true;
        }
    }

    /**
     * 返回角度
     * @return 角度
     */
    public int getAngle() {
        return angle;
    }

    /**
     * 获取对象封装
     * @return 数据包
     */
    public Bundle getBundle(){
        Bundle bundle=new Bundle();
        // These key names must stay identical to the ones read in the Bundle constructor, or a
        // round trip silently loses the value.
        bundle.putInt("deviceId",deviceId);
        bundle.putInt("angle",angle);
        bundle.putLong("eventTime",eventTime);
        return bundle;
    }

    /**
     * 返回设备ID
     * @return 设备ID
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * 返回事件时间
     * @return 事件时间
     */
    public long getEventTime() {
        return eventTime;
    }

    @Override
    public int hashCode() {

        // Folds angle and then deviceId with multiplier 31, e.g. angle 10 and deviceId 2 give
        // (31+10)*31+2 = 1273; eventTime is excluded so equal events hash alike.
        int result = 31 + angle;
        result = 31 * result + deviceId;
        return result;
    }

    /**
     * 设置角度
     * @param angle 角度
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * 设置设备ID
     * @param deviceId 设备ID
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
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
        return "CBikeEvent [deviceId=" + deviceId + ", eventTime=" + eventTime + ", angle=" + angle
                + "]";
    }
	/**
     * 通过事件数据包，创建事件对象
     * @param bundle 事件数据包
     */
    public CBikeEvent(Bundle bundle) {
        // A null bundle leaves every field at zero; a bundle missing one key also yields 0 for
        // that field, because Bundle getters return 0 for absent keys.
        if(bundle!=null){
            this.deviceId = bundle.getInt("deviceId");
            this.angle = bundle.getInt("angle");
            this.eventTime = bundle.getLong("eventTime");
        }

    }
}

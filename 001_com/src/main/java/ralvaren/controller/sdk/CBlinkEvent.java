/*
 * Wraps a device ID, a blink value and an event time, and moves them through an Android Bundle:
 * getBundle stores "deviceId", "blink" and "eventTime", and the Bundle constructor reads those
 * keys back. equals and hashCode use only blink and device ID, so events that differ just in time
 * compare equal and share a hash.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

/**
 * 眨眼（瞬闪）事件对象
 */
public class CBlinkEvent {
    /**
     * 设备ID
     */
    private int deviceId;
    /**
     * 眨眼(瞬闪)
     */
    private int blink;
    /**
     * 事件时间
     */
    private long eventTime;

    /**
     * 构造函数
     * @param deviceId 设备ID
     * @param blink 眨眼(瞬闪)
     * @param eventTime 事件时间
     */
    public CBlinkEvent(int deviceId, int blink, long eventTime) {
        this.deviceId = deviceId;
        this.blink = blink;
        this.eventTime = eventTime;
    }

    @Override
    public boolean equals(Object o) {
        {
            if (this == o) return true;
            // Requires the exact same runtime class, so a subclass instance is never equal to a
            // plain CBlinkEvent.
            if (o == null || CBlinkEvent.class != o.getClass()) return false;

            CBlinkEvent that = (CBlinkEvent) o;

            // eventTime takes no part in equality, matching hashCode.
            if (blink != that.blink) return false;
            if (deviceId != that.deviceId) return false;

            return true;
        }
    }

	/**
     * 返回眨眼（瞬闪）强度
     *
     * @return 眨眼强度
     */
    public int getBlink() {
        return blink;
    }

    /**
     * 返回类数据包封装
     * @return 类数据包
     */
    public Bundle getBundle(){
        Bundle bundle=new Bundle();
        // Keys here and in the Bundle constructor have to match exactly for the round trip to
        // restore each field.
        bundle.putInt("deviceId",deviceId);
        bundle.putInt("blink",blink);
        bundle.putLong("eventTime",eventTime);
        return bundle;
    }

	/**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * 获取事件时间
     *
     * @return 事件时间
     */
    public long getEventTime() {
        return eventTime;
    }

    @Override
    public int hashCode() {
        // Combines blink and deviceId with multiplier 31: blink 1, deviceId 3 gives (31+1)*31+3 =
        // 995; leaving eventTime out keeps the hash consistent with equals.
        int result = 31 + blink;
        result = 31 * result + deviceId;
        return result;
    }

	 /**
     * 设置眨眼（瞬闪）强度
     *
     * @param blink 眨眼（瞬闪）强度
     */
    public void setBlink(int blink) {
        this.blink = blink;
    }

    /**
     * 设置设备ID
     *
     * @param deviceId 设备ID
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置事件时间
     *
     * @param eventTime 事件时间
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        return "CBlinkEvent [deviceId=" + deviceId + ", eventTime=" + eventTime + ", blink=" + blink + "]";
    }
	 /**
     * 通过眨眼（瞬闪）类数据包创建事件对象
     * @param bundle 类数据包
     */
    public CBlinkEvent(Bundle bundle) {
        // With a null bundle all fields stay 0; any key absent from a non-null bundle reads as 0
        // as well.
        if(bundle!=null) {
        	this.deviceId = bundle.getInt("deviceId");
            this.blink = bundle.getInt("blink");
            this.eventTime = bundle.getLong("eventTime");
        }

    }
}

/*
 * Carries a device ID, three readings named poorSignal, attention and mediation, and an event
 * time, and offers three views of them: an Android Bundle via getBundle, a three-element int array
 * via getUnityMessage, and a rebuilt object via the Bundle constructor. The Bundle constructor
 * expects exactly the keys getBundle writes, including the all-lowercase "poorsignal". equals and
 * hashCode cover device ID and the three readings but never the event time.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

/**
 * 脑波事件
 */
public class CBrainEvent {
    /**
     * 设备ID
     */
    private int deviceId;
    /**
     * 信号质量
     */
    private int poorSignal;
    /**
     * 专注度
     */
    private int attention;
    /**
     * 放松度
     */
    private int mediation;
    /**
     * 事件时间
     */
    private long eventTime;

    /**
     * 构造函数
     * @param deviceId 设备ID
     * @param poorSignal 信号质量
     * @param attention 专注度
     * @param mediation 放松度
     * @param eventTime 时间戳
     */
    public CBrainEvent(int deviceId, int poorSignal, int attention, int mediation, long eventTime) {
        this.deviceId = deviceId;
        this.poorSignal = poorSignal;
        this.attention = attention;
        this.mediation = mediation;
        this.eventTime = eventTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match is required, so subclasses never compare equal to this type.
        if (o == null || CBrainEvent.class != o.getClass()) return false;

        CBrainEvent that = (CBrainEvent) o;

        // All four int fields must match; eventTime is deliberately absent so that hashCode can
        // ignore it too.
        if (attention != that.attention) return false;
        if (deviceId != that.deviceId) return false;
        if (mediation != that.mediation) return false;
        if (poorSignal != that.poorSignal) return false;

        return true;
    }

    /**
     * 返回专注度
     * @return 专注度
     */
    public int getAttention() {
        return attention;
    }
	
		 /**
     * 返回类数据包
     * @return 类数据包
     */
    public Bundle getBundle(){
        Bundle bundle=new Bundle();
        bundle.putInt("deviceId",deviceId);
        // The key is spelled "poorsignal" in lowercase; the Bundle constructor reads the same
        // spelling, and changing one side without the other leaves poorSignal at 0 after a round
        // trip.
        bundle.putInt("poorsignal",poorSignal);
        bundle.putInt("attention",attention);
        bundle.putInt("mediation",mediation);
        bundle.putLong("eventTime",eventTime);
        return  bundle;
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

    /**
     * 放松度
     * @return 放松度
     */
    public int getMediation() {
        return mediation;
    }

    /**
     * 返回信号质量
     * @return 信号质量
     */
    public int getPoorSignal() {
        return poorSignal;
    }
	/**
     * 获取unity消息数据
     * @return 脑波消息数组
     */
    public int[] getUnityMessage(){
        // Builds a fresh array on each call in the fixed order poorSignal, attention, mediation,
        // so callers indexing it rely on positions 0, 1 and 2 meaning exactly those fields.
        int mes[]={poorSignal,attention,mediation};
        return mes;
    }

    @Override
    public int hashCode() {

        // Folds attention, deviceId, mediation and poorSignal with multiplier 31 in that order;
        // for example attention 50, deviceId 1, mediation 40, poorSignal 0 gives
        // ((81*31+1)*31+40)*31+0 = 2414201.
        int result = 31 + attention;
        result = 31 * result + deviceId;
        result = 31 * result + mediation;
        result = 31 * result + poorSignal;
        return result;
    }

    /**
     * 设置专注度
     * @param attention 专注度
     */
    public void setAttention(int attention) {
        this.attention = attention;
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

	/**
     * 设置放松度
     * @param mediation 放松度
     */
    public void setMediation(int mediation) {
        this.mediation = mediation;
    }

	/**
     * 设置信号质量
     * @param poorSignal 信号质量
     */
    public void setPoorSignal(int poorSignal) {
        this.poorSignal = poorSignal;
    }
	  @Override
    public String toString() {
        return "CBrainEvent [deviceId=" + deviceId + ", poorSignal=" + poorSignal + ", attention=" + attention
                + ", mediation=" + mediation + ", eventTime=" + eventTime + "]";
    }
	 /**
     * 通过类数据包创建事件对象
     * @param bundle 类数据包
     */
    public CBrainEvent(Bundle bundle) {
    	 // A null bundle leaves every field at 0; otherwise each missing key also reads as 0.
    	 if(bundle!=null) {
    		 this.deviceId = bundle.getInt("deviceId");
             // Must use the same lowercase "poorsignal" key that getBundle writes.
             this.poorSignal = bundle.getInt("poorsignal");
             this.attention = bundle.getInt("attention");
             this.mediation = bundle.getInt("mediation");
             this.eventTime = bundle.getLong("eventTime");
    	 }
    }
}

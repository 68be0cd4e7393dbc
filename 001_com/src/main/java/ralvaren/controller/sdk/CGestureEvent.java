/*
 * Carries one gesture code with its device ID and event time, and converts it to and from an
 * Android Bundle under the keys "deviceId", "gesture" and "eventTime". The gesture constants form
 * several groups: 0 to 6 capped by GESTURE_MAX (equal to GESTURE_SHOOT), 101 to 107 above
 * GESTURE_BASE_ID 100, slide gestures 19 to 22, plus 254 and 255. Unlike the other event types
 * here, equality and hashing include the event time, so the same gesture at two different times is
 * two distinct events.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

/**
 * 体感手套事件对象（又称梦想手套）
 */
public class CGestureEvent {
    /**
     * 放松（没有手势信号）
     */
    public static final int GESTURE_RELAX = 0;
    /**
     * 自拍
     */
    public static final int GESTURE_GIST = 1;
    /**
     * 张开五指
     */
    public static final int GESTURE_SPREAD_FINGERS = 2;
    /**
     * 摇手
     */
    public static final int GESTURE_WAVE_TOWARD_PALM = 3;
    /**
     * 瞄准
     */
    public static final int GESTURE_WAVE_BACKWARD_PALM = 4;
    /**
     * 射击
     */
    public static final int GESTURE_TUCK_FINGERS = 5;
    /**
     * 射击
     */
    public static final int GESTURE_SHOOT = 6;
    /**
     * 最大手势识别范围
     */
    public static final int GESTURE_MAX = 6;

    /**
     * polly点赞手势
     */
    public static final int GESTURE_THUMBS_UP = 107;
    /**
     * polly 捏和手势
     */
    public static final int GESTURE_PINCH_SIGN = 106;
    /**
     * polly 张开五指手势
     */
    public static final int GESTURE_OPEN_HAND = 105;
    /**
     * polly 向右侧手势
     */
    public static final int GESTURE_RIGHT = 104;
    /**
     * polly 向左侧手势
     */
    public static final int GESTURE_LEFT = 103;
    /**
     * polly 向后手势
     */
    public static final int GESTURE_BACK = 102;
    /**
     * polly 向前手势
     */
    public static final int GESTURE_ENTER = 101;
    /**
     * 基本手势ID，主要用于MR方面
     */
    public static final int GESTURE_BASE_ID=100;
    /**
     * 未知手势
     */
    public static final int GESTURE_UNKNOWN = 255;
    /**
     * 手势手势整合标记
     */
    public static final int GESTURE_STATUS_UPDATE = 254;
    /**
     * 上滑
     */
    public static final int GESTURE_SLIP_UP = 19;
    /**
     * 下滑
     */
    public static final int GESTURE_SLIP_DOWN = 20;
    /**
     * 向左滑
     */
    public static final int GESTURE_SLIP_LEFT = 21;
    /**
     * 向右滑
     */
    public static final int GESTURE_SLIP_RIGHT = 22;
    /**
     * 设备ID
     */
    private int deviceId;
    /**
     * 事件时间
     */
    private long eventTime;
    /**
     * 手势
     */
    private int gesture;

    /**
     * 构造函数
     * @param deviceId 设备ID
     * @param gesture 手势
     * @param eventTime 事件时间
     */
    public CGestureEvent(int deviceId, int gesture, long eventTime) {
        this.deviceId = deviceId;
        this.gesture = gesture;
        this.eventTime = eventTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match is required, so a subclass instance never equals a CGestureEvent.
        if (o == null || CGestureEvent.class != o.getClass()) return false;

        CGestureEvent that = (CGestureEvent) o;

        if (gesture != that.gesture) return false;
        if (deviceId != that.deviceId) return false;
        // eventTime is part of equality here, and hashCode includes it as well to stay consistent.
        if (eventTime != that.eventTime) return false;

        return true;
    }
    
    /**
     * 封装成bundle类型
     * @return 封装类
     */
    public Bundle getBundle(){
        Bundle bundle=new Bundle();
        // These keys must match the ones read in the Bundle constructor for a lossless round trip.
        bundle.putInt("deviceId",deviceId);
        bundle.putInt("gesture",gesture);
        bundle.putLong("eventTime",eventTime);
        return bundle;
    }

    /**
     * 获取设备Id
     * @return 设备Id
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * 获取事件时间
     * @return 事件时间
     */
    public long getEventTime() {
        return eventTime;
    }

    /**
     * 获取手势整型值
     * @return 手势整型值
     */
    public int getGesture() {
        return gesture;
    }

    @Override
    public int hashCode() {
        // Starts from 31 plus the gesture code, then folds in deviceId and the time with
        // multiplier 31.
        int result = 31 + gesture;
        result = 31 * result + deviceId;
        // Folds the 64-bit time into 32 bits by XOR-ing its high half into its low half: eventTime
        // 4294967298 (2^32 + 2) gives 4294967298 ^ 1, whose low 32 bits are 3.
        result = 31 * result + (int) (eventTime ^ (eventTime >>> 32));
        return result;
    }

    /**
     * 设置设备Id
     * @param deviceId 设备Id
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
     * 设置手势整型值
     * @param gesture 手势
     */
    public void setGesture(int gesture) {
        this.gesture = gesture;
    }

    @Override
    public String toString() {
        return "CGestureEvent [deviceId=" + deviceId + ", eventTime=" + eventTime + ", gesture=" + gesture + "]";
    }
	/**
     * 由封装好的结构类型创建一个新的手势事件对象
     * @param bundle 封装好的数据包
     */
    public CGestureEvent(Bundle bundle) {
    	// A null bundle leaves deviceId, gesture and eventTime at 0, and gesture 0 equals
    	// GESTURE_RELAX; a missing key likewise reads as 0.
    	if(bundle!=null) {
    		this.deviceId = bundle.getInt("deviceId");
            this.gesture = bundle.getInt("gesture");
            this.eventTime = bundle.getLong("eventTime");
    	}
    }

}

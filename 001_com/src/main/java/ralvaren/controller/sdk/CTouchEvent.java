/*
 * Represents one touchpad contact: an action (down, up or move), x and y coordinates, a timestamp,
 * a device id and a side type. It converts to and from a Bundle and to a four-float array. The
 * Bundle constructor falls back to NONE when "type" is absent, and getBundle always writes that
 * key.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

public class CTouchEvent {

    /**
     * Action codes; DOWN and UP use the same numbers as CKeyEvent's actions, and MOVE adds 2.
     */
    public static final int ACTION_DOWN=0;

    public static final int ACTION_UP=1;

    public static final int ACTION_MOVE=2;

    public static final int NOLO_LEFT=1;
	public static final int NOLO_RIGHT=2;

    public static final int NONE=0;
	private float	x;
	private float 	y;
	private long	eventTime;
	private int		deviceId;
	private int		action;
	/**
	 * The initializer is what leaves type at NONE when the Bundle constructor gets null and skips
	 * every assignment.
	 */
	private int		type=NONE;
	public CTouchEvent(int action,float x,float y,long eventTime,int deviceId){
		this.action=action;
		this.x=x;
		this.y=y;
		this.eventTime=eventTime;
		this.deviceId=deviceId;
        this.type=NONE;
	}

	public CTouchEvent(int action,float x,float y,long eventTime,int deviceId,int type){
		this.action=action;
		this.x=x;
		this.y=y;
		this.eventTime=eventTime;
		this.deviceId=deviceId;
		this.type=type;
	}

	public CTouchEvent(Bundle bundle){
		if(bundle!=null){
            this.action=bundle.getInt("action");
			this.x=bundle.getFloat("x");
			this.y=bundle.getFloat("y");
			this.eventTime=bundle.getLong("eventTime");
			this.deviceId=bundle.getInt("deviceId");
			if(bundle.containsKey("type")) {
				this.type = bundle.getInt("type");
			}else {
				this.type = NONE;
			}
		}
	}


	/**
	 * Layout: type, action, x, y; e.g. a NOLO_RIGHT move at (0.5, 0.25) gives [2.0, 2.0, 0.5,
	 * 0.25]; the timestamp and device id are left out.
	 */
	public float[] getUnityMessage() {
        float[] value=new float[4];
        value[0]=type;
        value[1]=action;
        value[2]=x;
        value[3]=y;
        return value;
	}

	public int getAction() {
		return action;
	}

	public Bundle getBundle(){
		Bundle bundle=new Bundle();
		bundle.putInt("action", action);
		bundle.putFloat("x", x);
		bundle.putFloat("y", y);
		bundle.putLong("eventTime", eventTime);
		bundle.putInt("deviceId", deviceId);
		bundle.putInt("type",type);
		return bundle;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public long getEventTime() {
		return eventTime;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	/**
	 * Coordinates equal to zero, including -0.0f, add 0 rather than their bits, so equal events
	 * (by Float.compare in equals) always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		result = prime * result + ((x != 0.0f) ? Float.floatToIntBits(x) : 0);
		result = prime * result + ((y != 0.0f) ? Float.floatToIntBits(y) : 0);
		result = prime * result
				+ (int) (eventTime ^ (eventTime >>> 32));
		result = prime * result + deviceId;
		result = prime * result + action;
		result = prime * result + type;
		return result;
	}

	public int getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (CTouchEvent.class != obj.getClass())
			return false;
		CTouchEvent other = (CTouchEvent) obj;
		if (Float.compare(other.x, x) != 0)
			return false;
		if (Float.compare(other.y, y) != 0)
			return false;
		if (eventTime != other.eventTime)
			return false;
		if (deviceId != other.deviceId)
			return false;
		if (action != other.action)
			return false;
		if (type != other.type)
			return false;
		return true;
	}


	public void setAction(int action) {
		this.action = action;
	}
	
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	
	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setX(float x) {
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;
	}

	@Override
	public String toString() {
		return "CTouchEvent [x=" + x + ", y=" + y + ", eventTime="
				+ eventTime + ", deviceId=" + deviceId + ", action=" + action
				+ "]";
	}

	
}

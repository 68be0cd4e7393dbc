/*
 * Holds a pose made of position x, y and z and four floats q1 to q4, tagged with a type (left,
 * right, head or NONE), a device id and a timestamp. The Bundle constructor and getBundle share
 * ten keys, so a round trip keeps every field. getUnityMessage flattens the type and the seven
 * floats into one array. equals compares all ten fields, and hashCode is built to agree with it.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

public class CPoseEvent {
	/**
	 * Values for the type field, which names the tracked part; NONE (0) is declared further down.
	 */
	public static final int NOLO_LEFT=1;
	public static final int NOLO_RIGHT=2;
    public static final int NOLO_HEAD=3;
	private float	x;
	private float	y;
	private float	z;
	private float	q1;
	private float	q2;
	private float	q3;
	private float	q4;
	private long eventTime;
	private int deviceId;
	private int		type;

	public static final int NONE=0;
	/**
	 * The parameter order is type, time and device id first, then x, y, z and q1 to q4; all of the
	 * floats share one type, so a swapped argument still compiles.
	 */
	public CPoseEvent(int type,long time,int deviceId,float x,float y,float z,float q1,float q2,float q3,float q4){
		this. type=type;
		this.eventTime=time;
		this.deviceId=deviceId;
		this.x=x;
		this.y=y;
		this.z=z;
		this.q1=q1;
		this.q2=q2;
		this.q3=q3;
		this.q4=q4;
	}

    /**
     * A null bundle leaves every field at 0, so type reads as NONE.
     */
    public CPoseEvent(Bundle bundle){
		if(bundle!=null){
			type=bundle.getInt("type");
			eventTime=bundle.getLong("eventTime");
			deviceId=bundle.getInt("deviceId");
			x=bundle.getFloat("x");
			y=bundle.getFloat("y");
			z=bundle.getFloat("z");
			q1=bundle.getFloat("q1");
			q2=bundle.getFloat("q2");
			q3=bundle.getFloat("q3");
			q4=bundle.getFloat("q4");
		}
    }

    public Bundle getBundle(){
    	Bundle bundle=new Bundle();
		bundle.putInt("type",type);
		bundle.putLong("eventTime",eventTime);
		bundle.putInt("deviceId",deviceId);
		bundle.putFloat("x",x);
		bundle.putFloat("y",y);
		bundle.putFloat("z",z);
		bundle.putFloat("q1",q1);
		bundle.putFloat("q2",q2);
		bundle.putFloat("q3",q3);
		bundle.putFloat("q4",q4);
    	return bundle;
	}

	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}

	public float getZ() {
		return z;
	}
	public void setZ(float z) {
		this.z = z;
	}

	public float getQ1() {
		return q1;
	}
	public void setQ1(float q1) {
		this.q1 = q1;
	}

	public float getQ2() {
		return q2;
	}
	public void setQ2(float q2) {
		this.q2 = q2;
	}

	public float getQ3() {
		return q3;
	}
	public void setQ3(float q3) {
		this.q3 = q3;
	}

	public float getQ4() {
		return q4;
	}
	public void setQ4(float q4) {
		this.q4 = q4;
	}

	public long getEventTime() {
		return eventTime;
	}
	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Layout: index 0 is the type cast to float (NOLO_HEAD becomes 3.0f), 1 to 3 are x, y and z,
	 * and 4 to 7 are q1 to q4; the timestamp and device id are dropped.
	 */
	public float[] getUnityMessage(){
		float[] value=new float[8];
		value[0]=type;
		value[1]=x;
		value[2]=y;
		value[3]=z;
		value[4]=q1;
		value[5]=q2;
		value[6]=q3;
		value[7]=q4;
		return value;
	}
	/**
	 * A float equal to zero adds 0 instead of its bits; because -0.0f != 0.0f is false, both zeros
	 * add 0, so events that equals tells apart by the sign of a zero still hash the same, and
	 * equal events always do.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		result = prime*result+((x!=0.0f)?Float.floatToIntBits(x):0);
		result = prime*result+((y!=0.0f)?Float.floatToIntBits(y):0);
		result = prime*result+((z!=0.0f)?Float.floatToIntBits(z):0);
		result = prime*result+((q1!=0.0f)?Float.floatToIntBits(q1):0);
		result = prime*result+((q2!=0.0f)?Float.floatToIntBits(q2):0);
		result = prime*result+((q3!=0.0f)?Float.floatToIntBits(q3):0);
		result = prime*result+((q4!=0.0f)?Float.floatToIntBits(q4):0);
		result = prime*result+(type);
		result = prime*result+(int)(eventTime ^ (eventTime >>> 32));
		result = prime*result+(deviceId);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (CPoseEvent.class != obj.getClass())
			return false;
		CPoseEvent other = (CPoseEvent) obj;
		// Float.compare treats NaN as equal to NaN and orders -0.0f before 0.0f, so those two
		// zeros count as different.
		if (Float.compare(other.x, x) != 0)
			return false;
		if (Float.compare(other.y, y) != 0)
			return false;
		if (Float.compare(other.z, this.z) != 0)
			return false;
		if (Float.compare(other.q1, q1) != 0)
			return false;
		if (Float.compare(other.q2, q2) != 0)
			return false;
		if (Float.compare(other.q3, q3) != 0)
			return false;
		if (Float.compare(other.q4, q4) != 0)
			return false;
		if (type != other.type)
			return false;
		if (deviceId != other.deviceId)
			return false;
		if (eventTime != other.eventTime)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "CPoseEvent{" +
				"x=" + x +
				", y=" + y +
				", z=" + z +
				", q1=" + q1 +
				", q2=" + q2 +
				", q3=" + q3 +
				", q4=" + q4 +
				", type=" + type +
				", eventTime=" + eventTime +
				", deviceId=" + deviceId +
				'}';
	}
}

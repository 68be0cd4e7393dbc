/*
 * Wraps one sensor reading (accelerometer, gyroscope or magnetic) as a float array with a device
 * id and a timestamp, and converts it to and from a Bundle in which the type is stored under
 * "sensor_type". getAxis reads the first three array slots by axis constant. equals and hashCode
 * cover the type, the device id and the array contents but not eventTime, so two readings with the
 * same values at different times compare equal.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

import java.util.Arrays;

public class CSensorEvent {
	public static final int AXIS_X=0;
	public static final int AXIS_Y=1;
	public static final int AXIS_Z=2;

	public static final int TYPE_ACCELEROMETER =0;
	public static final int TYPE_GYROSCOPE =1;
	public static final int TYPE_MAGNETIC =2;

	/**
	 * These fields are package-private, so other classes in this package can read and write them
	 * without the setters.
	 */
	int type;
	int deviceId;
	long eventTime;
	/**
	 * The constructor and setValues keep the caller's array itself, so later writes to that array
	 * show up in this event and in its hash.
	 */
	float[] values;

	public CSensorEvent(int type, int deviceId, long eventTime, float[] values) {
		super();
		this.type = type;
		this.deviceId = deviceId;
		this.eventTime = eventTime;
		this.values = values;
	}
	public CSensorEvent(Bundle bundle) {
		super();
		if(bundle!=null) {
			this.type = bundle.getInt("sensor_type");
			this.deviceId = bundle.getInt("deviceId");
			this.eventTime = bundle.getLong("eventTime");
			this.values = bundle.getFloatArray("values");
		}
	}

	/**
	 * AXIS_X, AXIS_Y and AXIS_Z map to indexes 0, 1 and 2, so reading Z needs at least three
	 * entries; any other axis gives -1, e.g. getAxis(3) returns -1.0f even when values has four
	 * entries.
	 */
	public float getAxis(int axis){
		switch (axis){
			case AXIS_X:return values[0];
			case AXIS_Y:return values[1];
			case AXIS_Z:return values[2];
		}
		return -1;
	}

	public Bundle getBundle(){
		Bundle bundle=new Bundle();
		bundle.putInt("sensor_type", this.type);
		bundle.putInt("deviceId", this.deviceId);
		bundle.putLong("eventTime", this.eventTime);
		bundle.putFloatArray("values", this.values);
		return bundle;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public long getEventTime() {
		return eventTime;
	}
	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}
	public float[] getValues() {
		return values;
	}
	public void setValues(float[] values) {
		this.values = values;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + deviceId;
		result = prime * result + type;
		result = prime * result + Arrays.hashCode(this.values);
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (CSensorEvent.class != obj.getClass())
			return false;
		CSensorEvent other = (CSensorEvent) obj;
		if (deviceId != other.deviceId)
			return false;
		if (type != other.type)
			return false;
		if (!Arrays.equals(this.values, other.values))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "CSensorEvent [type=" + type + ", deviceId=" + deviceId
				+ ", eventTime=" + eventTime + ", values=" + Arrays.toString(values) + "]";
	}

}

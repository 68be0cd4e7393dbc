/*
 * Carries four float axis values, x, y, z and rz, with a device id and a timestamp, and
 * round-trips them through an Android Bundle under the keys shared by the Bundle constructor and
 * getBundle. getUnityMessage packs only the four axes into an array. equals and hashCode compare
 * every field, and they compare floats by their bit patterns.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

public class CMotionEvent {
    private float x;
    private float y;
    private float z;
    private float rz;
    private int deviceId;
    private long eventTime;
    /**
     * The timestamp comes before the device id in this parameter list, the reverse of the order of
     * the getters and of the Bundle keys.
     */
    public CMotionEvent(float x, float y, float z, float rz, long eventTime,int deviceId) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
        this.rz = rz;
        this.deviceId=deviceId;
        this.eventTime=eventTime;
    }
    /**
     * A null bundle leaves every field at 0; absent keys also give 0 through Bundle's defaults.
     */
    public CMotionEvent(Bundle m) {
        if(m!=null) {
            this.x = m.getFloat("x");
            this.y = m.getFloat("y");
            this.z = m.getFloat("z");
            this.rz = m.getFloat("rz");
            this.deviceId=m.getInt("deviceId");
            this.eventTime=m.getLong("eventTime");
        }
    }
    public float getX() {
        return x;
    }
    /**
     * Returns a new array on each call with x, y, z and rz at indexes 0 to 3; deviceId and
     * eventTime are not included.
     */
    public float[] getUnityMessage(){
        float []value=new float[4];
        value[0]=x;
        value[1]=y;
        value[2]=z;
        value[3]=rz;
        return value;
    }
    public float getY() {
        return y;
    }
    public float getZ() {
        return z;
    }

    public long getEventTime(){return eventTime;}
    public float getRZ() {
        return rz;
    }
    public int getDeviceId(){return deviceId;}
    public Bundle getBundle(){
        Bundle m=new Bundle();
        m.putFloat("x", x);
        m.putFloat("y", y);
        m.putFloat("z", z);
        m.putFloat("rz", rz);
        m.putLong("eventTime", eventTime);
        m.putInt("deviceId", deviceId);
        return m;
    }

    public void setX(float x) {
        this.x = x;
    }
    public void setY(float y) {
        this.y = y;
    }
    public void setZ(float z) {
        this.z = z;
    }
    public void setRZ(float rz) {
        this.rz = rz;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
    /**
     * Float.floatToIntBits, used here and in equals, makes two NaN values match and keeps 0.0f
     * apart from -0.0f, so the hash agrees with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + deviceId;
        result = prime * result
                + (int) (eventTime ^ (eventTime >>> 32));
        result = prime * result + Float.floatToIntBits(rz);
        result = prime * result + Float.floatToIntBits(x);
        result = prime * result + Float.floatToIntBits(y);
        result = prime * result + Float.floatToIntBits(z);
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (CMotionEvent.class != obj.getClass())
            return false;
        CMotionEvent other = (CMotionEvent) obj;
        if (deviceId != other.deviceId)
            return false;
        if (eventTime != other.eventTime)
            return false;
        if (Float.floatToIntBits(rz) != Float.floatToIntBits(other.rz))
            return false;
        if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
            return false;
        if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
            return false;
        if (Float.floatToIntBits(z) != Float.floatToIntBits(other.z))
            return false;
        return true;
    }
    @Override
    public String toString() {
        return "CMotionEvent [x=" + x + ", y=" + y + ", z=" + z + ", rz="
                + rz+", eventTime="+eventTime+", deviceId="+deviceId+"]";
    }

}

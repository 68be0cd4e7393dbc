/*
 * Holds one controller button press or release as an action, a key code, a device id, a timestamp
 * and a side type, and converts it to and from an Android Bundle using fixed string keys.
 * getBundle writes the same five keys that the Bundle constructor reads, so a round trip gives an
 * equal object. equals and hashCode use all five fields, so two events that differ only in
 * timestamp are unequal.
 */
package ralvaren.controller.sdk;

import android.os.Bundle;

public class CKeyEvent {
    /**
     * NONE, NOLO_LEFT and NOLO_RIGHT are values for the type field, not key codes; the
     * four-argument constructor stores NONE.
     */
    public static final int NONE=0;
    public static final int NOLO_LEFT=1;
    public static final int NOLO_RIGHT=2;


    public static final int KEYCODE_BUTTON_BRISATO=110;
    public static final int KEYCODE_BUTTON_APP=255;

    /**
     * The D-pad, volume and gamepad button values equal the android.view.KeyEvent constants of the
     * same name, so platform key codes can be stored here unchanged.
     */
    public static final int KEYCODE_BUTTON_B=97;

    public static final int KEYCODE_BUTTON_A=96;

    public static final int KEYCODE_BUTTON_Y=100;

    public static final int KEYCODE_BUTTON_X=99;

    public static final int KEYCODE_VOLUME_UP=24;

    public static final int KEYCODE_VOLUME_DOWN=25;

    public static final int KEYCODE_BUTTON_L1=102;

    public static final int KEYCODE_BUTTON_R1=103;

    public static final int KEYCODE_BUTTON_THUMBL=106;

    public static final int KEYCODE_BUTTON_THUMBR=107;

    public static final int KEYCODE_BUTTON_START=108;

    public static final int KEYCODE_BUTTON_SELECT=109;

    public static final int KEYCODE_DPAD_UP=19;

    public static final int KEYCODE_DPAD_DOWN=20;

    public static final int KEYCODE_DPAD_LEFT=21;

    public static final int KEYCODE_DPAD_RIGHT=22;

    public static final int KEYCODE_DPAD_CENTER=23;

    public static final int KEYCODE_BUTTON_L2=104;

    public static final int KEYCODE_BUTTON_R2=105;

    public static final int KEYCODE_BUTTON_HOME =3;

    /**
     * ACTION_DOWN and ACTION_UP use the same numbers as android.view.KeyEvent's actions.
     */
    public static final int ACTION_DOWN=0;

    public static final int ACTION_UP=1;
    private	int action;

    private	int	keycode;

    private	int	deviceId;

    private	long eventTime;

    /**
     * Side of the event, by convention NONE, NOLO_LEFT or NOLO_RIGHT; no setter or constructor
     * checks the range.
     */
    private int type;

    public CKeyEvent(int action2, int keycode2, int deviceId2,
                     long eventTime2) {
        action=action2;
        keycode=keycode2;
        deviceId=deviceId2;
        eventTime=eventTime2;
        this.type = NONE;
    }

    public CKeyEvent(int action2, int keycode2, int deviceId2,
                     long eventTime2,int type) {
        action=action2;
        keycode=keycode2;
        deviceId=deviceId2;
        eventTime=eventTime2;
        this.type = type;
    }

    /**
     * A null bundle returns at once, leaving every field at 0, which reads as ACTION_DOWN with
     * type NONE; missing int or long keys also read as 0 through Bundle's defaults.
     */
    public CKeyEvent(Bundle key) {
        if(key==null){
            return ;
        }
        action=key.getInt("action");
        keycode=key.getInt("keycode");
        deviceId=key.getInt("deviceId");
        eventTime=key.getLong("eventTime");
        // A bundle without "type" keeps NONE; getBundle always writes the key, so bundles made
        // here take the first branch.
        if(key.containsKey("type")) {
            type = key.getInt("type");
        }else {
            type = NONE;
        }
    }

    /**
     * Starts from 0 and folds the fields in with multiplier 31; the long timestamp is reduced by
     * XOR of its halves, e.g. eventTime 0x100000002 contributes 0x2 ^ 0x1 = 3.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        result = prime * result + action;
        result = prime * result + keycode;
        result = prime * result + deviceId;
        result = prime * result
                + (int) (eventTime ^ (eventTime >>> 32));
        result = prime * result + type;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class check rather than instanceof, so an instance of any subclass never equals
        // a CKeyEvent.
        if (CKeyEvent.class != obj.getClass())
            return false;
        CKeyEvent other = (CKeyEvent) obj;
        if (action != other.action)
            return false;
        if (keycode != other.keycode)
            return false;
        if (deviceId != other.deviceId)
            return false;
        if (eventTime != other.eventTime)
            return false;
        if(type != other.type)
            return false;
        return true;
    }

    public int getAction() {
        return action;
    }

    public int getKeycode() {
        return keycode;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public long getEventTime() {
        return eventTime;
    }


    @Override
    public String toString() {
        return "CKeyEvent{" +
                "action=" + action +
                ", keycode=" + keycode +
                ", deviceId=" + deviceId +
                ", eventTime=" + eventTime +
                ", type=" + type +
                '}';
    }
    public Bundle getBundle(){
        Bundle key=new Bundle();
        key.putInt("action", action);
        key.putInt("keycode", keycode);
        key.putInt("deviceId", deviceId);
        key.putLong("eventTime", eventTime);
        key.putInt("type", type);
        return key;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

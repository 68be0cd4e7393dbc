/*
 * Parcelable snapshot of a controller's input: two int fields, buttons and touches, plus a
 * touchpad axis and four more NVector2 axes. Getters return the live NVector2 objects, so changing
 * one changes this state. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order.
 */
package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NControllerState implements Parcelable {
    /**
     * Every NVector2 field starts as a fresh instance, so the getters return non-null values
     * unless a setter or a Parcel supplied null.
     */
    private int buttons = 0;
    private NVector2 touchpadAxis = new NVector2();
    private int touches = 0;
    private NVector2 rAxis1 = new NVector2();
    private NVector2 rAxis2 = new NVector2();
    private NVector2 rAxis3 = new NVector2();
    private NVector2 rAxis4 = new NVector2();

    @Override
    public int describeContents() {
        return 0;
    }

    public int getButtons() {
        return buttons;
    }

    public int getTouches() {
        return touches;
    }

    public NVector2 getTouchpadAxis() {
        return touchpadAxis;
    }

    public NVector2 getrAxis1() {
        return rAxis1;
    }

    public NVector2 getrAxis2() {
        return rAxis2;
    }

    public NVector2 getrAxis3() {
        return rAxis3;
    }

    public NVector2 getrAxis4() {
        return rAxis4;
    }

    public void setButtons(int buttons) {
        this.buttons = buttons;
    }

    public void setTouches(int touches) {
        this.touches = touches;
    }

    public void setTouchpadAxis(NVector2 touchpadAxis) {
        this.touchpadAxis = touchpadAxis;
    }

    public void setrAxis1(NVector2 rAxis1) {
        this.rAxis1 = rAxis1;
    }

    public void setrAxis2(NVector2 rAxis2) {
        this.rAxis2 = rAxis2;
    }

    public void setrAxis3(NVector2 rAxis3) {
        this.rAxis3 = rAxis3;
    }

    public void setrAxis4(NVector2 rAxis4) {
        this.rAxis4 = rAxis4;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is buttons, touches, touchpadAxis, then rAxis1 to rAxis4; both ints come first
        // even though touchpadAxis is declared between them.
        dest.writeInt(this.buttons);
        dest.writeInt(this.touches);
        dest.writeParcelable(this.touchpadAxis, flags);
        dest.writeParcelable(this.rAxis1, flags);
        dest.writeParcelable(this.rAxis2, flags);
        dest.writeParcelable(this.rAxis3, flags);
        dest.writeParcelable(this.rAxis4, flags);
    }

    public NControllerState() {
    }

    /**
     * Must read in exactly the writeToParcel order; one mismatch shifts every later field.
     */
    protected NControllerState(Parcel in) {
        this.buttons = in.readInt();
        this.touches = in.readInt();
        this.touchpadAxis = in.readParcelable(NVector2.class.getClassLoader());
        this.rAxis1 = in.readParcelable(NVector2.class.getClassLoader());
        this.rAxis2 = in.readParcelable(NVector2.class.getClassLoader());
        this.rAxis3 = in.readParcelable(NVector2.class.getClassLoader());
        this.rAxis4 = in.readParcelable(NVector2.class.getClassLoader());
    }

    /**
     * CREATOR is the static field that Parcel.readParcelable looks up, which is how
     * NControllerData rebuilds its nested state.
     */
    public static final Parcelable.Creator<NControllerState> CREATOR = new Parcelable
            .Creator<NControllerState>() {
        @Override
        public NControllerState createFromParcel(Parcel source) {
            return new NControllerState(source);
        }

        @Override
        public NControllerState[] newArray(int size) {
            return new NControllerState[size];
        }
    };
}

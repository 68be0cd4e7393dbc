/*
 * Extends the base controller contract with the calls ControllerUnity uses: per-index event
 * getters, key-state arrays, connect and disconnect by BluetoothDevice, and hand-mode and engine
 * switches. Two nested callbacks report device connection state and battery level, each together
 * with the CDevice concerned.
 */
package ralvaren.controller.sdk;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface IIControllerService extends ControllerService{
  /**
   * Registered through setOnDeviceListener; ControllerUnity passes it through only while a service
   * is held.
   */
  interface OnDeviceListener {
    void onDeviceConnectState(int state, CDevice device);
  }

  /**
   * Registered through setBatteryListener; it receives the battery value together with its
   * CDevice.
   */
  interface OnBatteryListener{
    void  onDeviceBatteryLevel(int batteryValue,CDevice device);
  }

  void setOnDeviceListener(OnDeviceListener l);
  void setBatteryListener(OnBatteryListener l);
  boolean isNoloConnected(int index);
  CQuatEvent getCQuatEvent(int index);
  CPoseEvent getCPoseEvent(int index, int type);
  CFiveDTeachEvent getCFiveDTeachEvent(int index);
  CTouchEvent getCTouchEvent(int index);
  CTouchEvent getCTouchEvent(int index, int type);
  int[] getCKeyState(int index);
  int[] getCKeyState(int index, int type);
  CMotionEvent getCMotionEvent(int index);
  CBlinkEvent getCBlinkEvent(int index);
  CBrainEvent getCBrainEvent(int index);
  CGestureEvent getCGestureEvent(int index);
  CSensorEvent getCSensorEvent(int index, int type);
  CBikeEvent getCBikeEvent(int index);
  void setXVREngine(boolean enable);
  void connect(BluetoothDevice device);
  void disconnect(BluetoothDevice device);
  List<CDevice> getCDevices();
  List<String> getCSupportDevices();
  int getHandMode();
  void setHandMode(int mode);
  void setForce(boolean force);
}

/*
 * Contract for a controller back end: lifecycle calls that mirror the host's start, resume, focus,
 * pause and stop, plus motion and parameter settings, device queries, and one setter per listener
 * type for pushed events.
 */
package ralvaren.controller.sdk;

import android.os.Handler;

public interface ControllerService {
  void onStart();

  void onResume();

  void setFocus(boolean focus);

  void onPause();

  void onStop();

  void setMotionType(int type);

  void setParameters(String parameter);

  /**
   * ControllerUnity queries this with keys such as "device_battery#3" and parses the returned
   * string as an integer.
   */
  String getParameters(String arg);

  int getVersion();

  int[] getDeviceIds();

  boolean isQuatConn();

  boolean isEnable();

  @Deprecated
  void enableCameraGesture();

  int getDeviceMode(String mac);

  int getDeviceType();

  void setCBikeListener(OnCBikeListener l);

  void setCFiveDTechListener(OnCFiveDTechListener l);

  void setCKeyListener(OnCKeyListener l);

  void setCMotionListener(OnCMotionListener l);

  void setCQuatListener(OnCQuatListener l);

  void setCGestureListener(OnCGestureListener l);

  void setCBrainListener(OnCBrainListener l);

  void setCServiceListener(OnCServiceListener l);

  int checkAutoConn(String bluetoothMac);

  void setMainHandler(Handler handler);

  void setCSensorListener(OnCSensorListener l);

  void enableLog(boolean b);

  void setCTouchListener(OnCTouchListener onCTouchListener);

  void enableGoogle(boolean b);
}

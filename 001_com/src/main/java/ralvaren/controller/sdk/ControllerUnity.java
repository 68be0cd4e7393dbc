/*
 * Static bridge that gives Unity code one shared controller service without holding a reference
 * itself. onStart must run first: it stores the context and, if no service is held, gets one from
 * Controller.getController, casts it to IIControllerService and starts it. Every other method
 * checks for a held service, forwards the call when one exists, and otherwise returns a fixed
 * default. Defaults are zero-filled arrays, 0, 0xFF, -1, false or null. onStop stops the service
 * and drops it, so the next onStart fetches and starts a new one.
 */
package ralvaren.controller.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.lang.reflect.Array;
import java.util.List;

public class ControllerUnity {

  /**
   * Context from the most recent onStart; it is not cleared by onStop.
   */
  static Context unityContext;
  /**
   * Null before the first onStart and after onStop; every method checks it before use.
   */
  static IIControllerService mControllerService;

  public static void onStart(Context context) {
    unityContext = context;
    // A repeated onStart while a service is held only replaces the context and does not start the
    // service a second time.
    if (mControllerService == null) {
      mControllerService = (IIControllerService) Controller.getController(unityContext);
      mControllerService.onStart();
    }
  }

  public static void onResume() {
    if (mControllerService != null) {
      mControllerService.onResume();
    }
  }

  public static void setFocus(boolean focus) {
    if (mControllerService != null) {
      mControllerService.setFocus(focus);
    }
  }

  public static void onPause() {
    if (mControllerService != null) {
      mControllerService.onPause();
    }
  }

  public static void onStop() {
    if (mControllerService != null) {
      mControllerService.onStop();
      // Clearing the reference makes later calls return defaults until onStart runs again.
      mControllerService = null;
    }
  }

  public static void setMotionType(int type) {
    if (mControllerService != null) {
      mControllerService.setMotionType(type);
    }
  }

  public static int[] getDeviceIds() {
    if (mControllerService != null) {
      return mControllerService.getDeviceIds();
    }
    return new int[0];
  }

  public static boolean isDeviceConn(int deviceId) {
    if (mControllerService != null) {
      return mControllerService.isNoloConnected(deviceId);
    }
    return false;
  }

  public static boolean isQuatConn() {
    if (mControllerService != null) {
      return mControllerService.isQuatConn();
    }
    return false;
  }

  public static int getDeviceType() {
    if (mControllerService != null) {
      return mControllerService.getDeviceType();
    }
    return 0;
  }

  public static float[] getTouch(int deviceId) {
    if (mControllerService != null) {
      CTouchEvent event = mControllerService.getCTouchEvent(deviceId);
      if (event != null) {
        return event.getUnityMessage();
      }
    }
    // The same four-element zero array is returned whether the service or the event is missing, so
    // callers cannot tell the two cases apart.
    return new float[4];
  }

  public static float[] getTouchEvent(int index, int touchIndex) {
    if (mControllerService != null) {
      CTouchEvent event = mControllerService.getCTouchEvent(index, touchIndex);
      if (event != null) {
        return event.getUnityMessage();
      }
    }
    return new float[4];
  }

  public static float[] getCPoseEvent(int index, int uid) {
    if (mControllerService != null) {
      CPoseEvent event = mControllerService.getCPoseEvent(index, uid);
      if (event != null) {
        return event.getUnityMessage();
      }
    }
    // Pose default holds eight zeros, twice the length of the touch, motion and quaternion
    // defaults.
    return new float[8];
  }

  /**
   * Returns the event object itself, whereas getCSensorEvent returns only its values, or three
   * zeros.
   */
  public static CSensorEvent getCSensorEvent2(int index, int type) {
    if (mControllerService != null) {
      return mControllerService.getCSensorEvent(index, type);
    }
    return null;
  }

  public static float[] getCSensorEvent(int index, int type) {
    if (mControllerService != null) {
      CSensorEvent event = mControllerService.getCSensorEvent(index, type);
      if (event != null) {
        return event.getValues();
      }
    }
    return new float[3];
  }

  public static float[] getMotion(int deviceId) {
    if (mControllerService != null) {
      CMotionEvent event = mControllerService.getCMotionEvent(deviceId);
      if (event != null) {
        return event.getUnityMessage();
      }
    }
    return new float[4];
  }

  public static int getGesture(int deviceId) {
    if (mControllerService != null) {
      CGestureEvent event = mControllerService.getCGestureEvent(deviceId);
      if (event != null) {
        return event.getGesture();
      }
    }
    // 0xFF (255) is the fallback when there is no service or no event; getBlink uses the same
    // value.
    return 0xFF;
  }

  public static int getBlink(int deviceId) {
    if (mControllerService != null) {
      CBlinkEvent event = mControllerService.getCBlinkEvent(deviceId);
      if (event != null) {
        return event.getBlink();
      }
    }
    return 0xFF;
  }

  public static int[] getBrain(int deviceId) {
    if (mControllerService != null) {
      CBrainEvent event = mControllerService.getCBrainEvent(deviceId);
      if (event != null) {
        return event.getUnityMessage();
      }
    }
    return new int[3];
  }

  public static CBikeEvent getCBikeEvent(int deviceId) {
    if (mControllerService != null) {
      return mControllerService.getCBikeEvent(deviceId);
    }
    return null;
  }

  public static int getCBike(int deviceId) {
    if (mControllerService != null) {
      CBikeEvent event = mControllerService.getCBikeEvent(deviceId);
      if (event != null) {
        return event.getAngle();
      }
    }
    return 0;
  }
  public static float[][] getCFiveDTechEvent(int deviceId) {
    if (mControllerService != null) {
      CFiveDTeachEvent event = mControllerService.getCFiveDTeachEvent(deviceId);
      if (event != null) {
        return event.getElements();
      }
    }
    // Array.newInstance with sizes {5, 4} builds a zero-filled float[5][4], which is returned in
    // place of the event's elements.
    int[] sizes = { 5, 4 };
    return (float[][]) Array.newInstance(float.class, sizes);
  }
  public static void enableLog(boolean b) {
    if (mControllerService != null) {
      mControllerService.enableLog(b);
    }
  }

  public static int getControllerPower(int deviceId) {
    if (mControllerService != null) {
      // For deviceId 2 the key is "device_battery#2"; parseInt throws NumberFormatException if the
      // reply is not a decimal integer, and -1 is returned only when no service is held.
      return Integer.parseInt(mControllerService.getParameters("device_battery#" + deviceId));
    }
    return -1;
  }

  public static int getNoloBattery(int deviceId) {
    if (mControllerService != null) {
      return Integer.parseInt(mControllerService.getParameters("nolo_battery#" + deviceId));
    }
    return -1;
  }

  public static float[] getQuat(int deviceId) {
    if (mControllerService != null) {
      CQuatEvent event = mControllerService.getCQuatEvent(deviceId);
      if (event != null) {
        return event.getUnityMessage();
      }
    }
    return new float[4];
  }

  public static int[] getKeyAction(int deviceId) {
    if (mControllerService != null) {
      return mControllerService.getCKeyState(deviceId);
    }
    // Default key array has 256 zero entries; the two-argument overload below uses the same
    // default.
    return new int[256];
  }

  public static int[] getKeyState(int deviceId, int keyCode) {
    if (mControllerService != null) {
      return mControllerService.getCKeyState(deviceId, keyCode);
    }
    return new int[256];
  }

  /**
   * Reads the full key-state array and reports whether entry type is 0; a type outside the array's
   * length throws ArrayIndexOutOfBoundsException.
   */
  public static boolean getKeyAction(int deviceId, int type) {
    if (mControllerService != null) {
      return mControllerService.getCKeyState(deviceId)[type] == 0;
    }
    return false;
  }

  public static void setOnDeviceListener(IIControllerService.OnDeviceListener l) {
    if (mControllerService != null) {
      mControllerService.setOnDeviceListener(l);
    }
  }

  public static int getHandMode() {
    if (mControllerService != null) {
      return mControllerService.getHandMode();
    }
    return 0;
  }

  public static void connect(BluetoothDevice device) {
    if (mControllerService != null) {
      mControllerService.connect(device);
    }
  }

  public static void disconnect(BluetoothDevice device) {
    if (mControllerService != null) {
      mControllerService.disconnect(device);
    }
  }

  public static List<CDevice> getCDevices() {
    if (mControllerService != null) {
      return mControllerService.getCDevices();
    }
    // Returns null rather than an empty list when no service is held, so callers must check before
    // iterating; getCSupportDevices does the same.
    return null;
  }

  public static List<String> getCSupportDevices() {
    if (mControllerService != null) {
      return mControllerService.getCSupportDevices();
    }
    return null;
  }
}

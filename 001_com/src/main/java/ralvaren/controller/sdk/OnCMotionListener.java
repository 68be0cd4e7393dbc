/*
 * Callback interface whose single method receives a CMotionEvent.
 */
package ralvaren.controller.sdk;

public interface OnCMotionListener {
  void onCMotionEvent(CMotionEvent event);
}

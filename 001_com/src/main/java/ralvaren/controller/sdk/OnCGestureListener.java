/*
 * Callback interface whose single method receives a CGestureEvent.
 */
package ralvaren.controller.sdk;

public interface OnCGestureListener {
  void onCGestureEvent(CGestureEvent event);
}

/*
 * Callback interface whose single method receives a CTouchEvent.
 */
package ralvaren.controller.sdk;

public interface OnCTouchListener {
  void onCTouchEvent(CTouchEvent event);
}

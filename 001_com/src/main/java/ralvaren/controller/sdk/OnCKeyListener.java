/*
 * Callback pair that receives a key code and its CKeyEvent, split into down and up.
 */
package ralvaren.controller.sdk;

public interface OnCKeyListener {
  void onCKeyDown(int keycode, CKeyEvent event);

  void onCKeyUp(int keycode, CKeyEvent event);
}

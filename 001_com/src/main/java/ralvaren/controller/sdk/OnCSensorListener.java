/*
 * Callback interface that receives a CSensorEvent together with an int type value.
 */
package ralvaren.controller.sdk;

public interface OnCSensorListener {
  void onCSensorEvent(int type, CSensorEvent event);
}

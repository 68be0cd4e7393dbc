/*
 * Callback interface whose single method receives a CBikeEvent.
 */
package ralvaren.controller.sdk;

public interface OnCBikeListener {
  void onCBikeEvent(CBikeEvent event);
}

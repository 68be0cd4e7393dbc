/*
 * Callback interface whose single method receives a CQuatEvent.
 */
package ralvaren.controller.sdk;

public interface OnCQuatListener {
  void onCQuatEvent(CQuatEvent event);
}

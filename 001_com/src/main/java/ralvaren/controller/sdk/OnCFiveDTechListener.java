/*
 * Callback interface whose single method receives a CFiveDTeachEvent.
 */
package ralvaren.controller.sdk;

public interface OnCFiveDTechListener {
  void onCFiveDTechEvent(CFiveDTeachEvent event);
}

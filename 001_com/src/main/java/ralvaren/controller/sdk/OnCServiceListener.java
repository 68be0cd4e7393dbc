package ralvaren.controller.sdk;

public interface OnCServiceListener {
  /**
   * @param success true once the controller service is bound and has taken the listener
   */
  void onCServiceResult(boolean success);
}

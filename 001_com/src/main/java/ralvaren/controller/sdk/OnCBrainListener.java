package ralvaren.controller.sdk;

/**
 * Blink and brain-state data arrive through separate callbacks of one listener.
 */
public interface OnCBrainListener {
  /**
   * 脑电数据通知
   * @param event 眨眼数据对象
   */
  void onCBlinkEvent(CBlinkEvent event);

  /**
   * 脑电状态数据通知
   * @param event 脑电数据对象
   */
  void onCBrainEvent(CBrainEvent event);
}

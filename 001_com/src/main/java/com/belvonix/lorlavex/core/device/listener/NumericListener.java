/*
 * Callback contract that delivers either one int value or a pair of ints.
 */
package com.belvonix.lorlavex.core.device.listener;

public interface NumericListener {
  public void onValue(int type);
  public void onValuePair(int type1, int type2);
}

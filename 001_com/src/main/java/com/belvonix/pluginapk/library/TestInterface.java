/*
 * Declares one method that formats a timestamp with a given format string.
 */
package com.belvonix.pluginapk.library;

public interface TestInterface {

    public String getDateFromTimeStamp(String format, long timeStamp);
}

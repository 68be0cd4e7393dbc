/*
 * Holds the display text for one list row; the name argument is discarded.
 */
package com.belvonix.lorlavex.update.ble.ota;

public class OtaFileEntry {
    private String text;


    public OtaFileEntry(String name, String text) {
        this.text = text;
    }
    public String getText() {
        return text;
    }



}

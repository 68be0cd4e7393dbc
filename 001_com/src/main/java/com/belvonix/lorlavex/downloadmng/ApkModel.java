/*
 * Serializable record of an APK's name, download URL and icon URL, with a priority set at
 * construction to a random value from 0 to 99.
 */
package com.belvonix.lorlavex.downloadmng;

import java.io.Serializable;
import java.util.Random;

public class ApkModel implements Serializable {
    private static final long serialVersionUID = 2072893447591548402L;

    public String name;
    public String url;
    public String iconUrl;
    public int priority;

    public ApkModel() {
        priority = new Random().nextInt(100);
    }
}

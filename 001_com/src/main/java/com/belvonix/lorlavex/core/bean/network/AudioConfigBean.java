/*
 * Wraps one audio configuration value kept as a single string, null until set.
 */
package com.belvonix.lorlavex.core.bean.network;

public class AudioConfigBean {

    private String AudioConfig;

    public String getAudioConfig() {
        return AudioConfig;
    }

    public void setAudioConfig(String AudioConfig) {
        this.AudioConfig = AudioConfig;
    }
}

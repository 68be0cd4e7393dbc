/*
 * Reads a channel change reply; Gson leaves changeChannel or its result null when the JSON lacks
 * them, so check both.
 */
package com.belvonix.lorlavex.core.r1.bean;

/**
 * R1 跳频的返回，changeChannel.result 为 "success" 表示成功
 */
public class ResponseChangeChannel {
    private ChangeChannelBean changeChannel;

    public ChangeChannelBean getChangeChannel() {
        return changeChannel;
    }

    public static class ChangeChannelBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}

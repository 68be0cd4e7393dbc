/*
 * Holds one string, which is null until a parser fills it.
 */
package com.belvonix.lorlavex.core.bean;

/**
 * 基础信息上报的返回，"0000" 表示成功
 */
public class ResponseBaseReport {
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}

/*
 * Holds a list of log types, each with an on or off flag. There are no setters, so logs stays null
 * until a parser fills it.
 */
package com.belvonix.lorlavex.core.bean;

import java.util.List;

/**
 * PC 下发的日志过滤配置 {"logs":[{"type","enable"}]}
 */
public class LogBean {
    private List<LogsBean> logs;

    public List<LogsBean> getLogs() {
        return logs;
    }

    public static class LogsBean {
        private String type;
        private boolean enable;

        public String getType() {
            return type;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}

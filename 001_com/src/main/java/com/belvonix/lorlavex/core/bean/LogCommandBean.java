/*
 * Wraps one MonitorConfigBean, which holds two on/off flags, openMonitor and openLog, plus the
 * same parameter_b and parameter_c pair that FlowCommandBean's config holds.
 */
package com.belvonix.lorlavex.core.bean;

public class LogCommandBean {

    /**
     * This is null until setMonitorConfig is called.
     */
    private MonitorConfigBean monitorConfig;

    public MonitorConfigBean getMonitorConfig() {
        return monitorConfig;
    }

    public void setMonitorConfig(MonitorConfigBean monitorConfig) {
        this.monitorConfig = monitorConfig;
    }

    public static class MonitorConfigBean {

        /**
         * Both flags default to false, so an object built without calling the setters reads as
         * monitor and log off.
         */
        private boolean openMonitor;
        private boolean openLog;
        private int parameter_b;
        private String parameter_c;

        public int getParameter_b() {
            return parameter_b;
        }

        public String getParameter_c() {
            return parameter_c;
        }

        public boolean isOpenLog() {
            return openLog;
        }

        public boolean isOpenMonitor() {
            return openMonitor;
        }

        public void setOpenLog(boolean openLog) {
            this.openLog = openLog;
        }

        public void setOpenMonitor(boolean openMonitor) {
            this.openMonitor = openMonitor;
        }

        public void setParameter_b(int parameter_b) {
            this.parameter_b = parameter_b;
        }

        public void setParameter_c(String parameter_c) {
            this.parameter_c = parameter_c;
        }
    }
}

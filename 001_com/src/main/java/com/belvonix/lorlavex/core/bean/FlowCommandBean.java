/*
 * Wraps a single FlowConfigBean that carries a targetIp string together with parameter_b, an int,
 * and parameter_c, a string, all stored and returned unchanged.
 */
package com.belvonix.lorlavex.core.bean;

public class FlowCommandBean {

    /**
     * This is null until setFlowConfig runs, so calling getFlowConfig().getTargetIp() on a fresh
     * object throws NullPointerException.
     */
    private FlowConfigBean flowConfig;

    public FlowConfigBean getFlowConfig() {
        return flowConfig;
    }

    public void setFlowConfig(FlowConfigBean flowConfig) {
        this.flowConfig = flowConfig;
    }

    public static class FlowConfigBean {

        private String targetIp;
        /**
         * Being an int, this reads 0 when never set, while the String fields read null.
         */
        private int parameter_b;
        private String parameter_c;


        public int getParameter_b() {
            return parameter_b;
        }

        public String getParameter_c() {
            return parameter_c;
        }

        public String getTargetIp() {
            return targetIp;
        }

        public void setParameter_b(int parameter_b) {
            this.parameter_b = parameter_b;
        }

        public void setParameter_c(String parameter_c) {
            this.parameter_c = parameter_c;
        }

        public void setTargetIp(String targetIp) {
            this.targetIp = targetIp;
        }
    }
}

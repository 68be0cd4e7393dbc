package com.belvonix.lorlavex.bean;

/**
 * Answer of /home/queryFlashrate: the splash picture and the time it may be shown from.
 */
public class ResponseSplash {
    private String responseCode;
    private FlashrateInfoBean flashrateInfo;

    public String getResponseCode() {
        return responseCode;
    }

    public FlashrateInfoBean getFlashrateInfo() {
        return flashrateInfo;
    }

    public static class FlashrateInfoBean {
        private String picurl;
        private String downtime;

        public String getPicurl() {
            return picurl;
        }

        public String getDowntime() {
            return downtime;
        }
    }
}

/*
 * Carries a list of application entries from one source, together with a flag that marks whether
 * this is the last part of a game list. Each entry holds an image path, a launch type, a URL, a
 * key and a localized name nested two levels down under strings and en_us. All values are stored
 * exactly as set, and unset references read as null.
 */
package com.belvonix.lorlavex.core.bean;

import java.util.List;

public class PCGameInfo {

    /**
     * Stores the caller's list reference, not a copy, and stays null until set. Callers iterating
     * it must handle null as well as an empty list.
     */
    private List<ApplicationsBean> applications;
    private String source;
    /**
     * A primitive boolean, so it defaults to false. A new object therefore reports "not the end"
     * until setGameListEnd(true) is called. The accessors are named isGameListEnd and
     * setGameListEnd, which do not match the field's capitalised name.
     */
    private boolean IsGameListEnd;

    public List<ApplicationsBean> getApplications() {
        return applications;
    }

    public void setApplications(List<ApplicationsBean> applications) {
        this.applications = applications;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isGameListEnd() {
        return IsGameListEnd;
    }

    public void setGameListEnd(boolean gameListEnd) {
        IsGameListEnd = gameListEnd;
    }

    /**
     * Reaching an application's name takes getStrings().getEn_us().getName(). Either nested bean
     * may be null, so each of those steps needs a check.
     */
    public static class ApplicationsBean {
        private String image_path;
        private String launch_type;
        private StringsBean strings;
        private String url;
        private String app_key;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public String getLaunch_type() {
            return launch_type;
        }

        public void setLaunch_type(String launch_type) {
            this.launch_type = launch_type;
        }

        public StringsBean getStrings() {
            return strings;
        }

        public void setStrings(StringsBean strings) {
            this.strings = strings;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        /**
         * Only the en_us branch exists, so no other language's name can be held here.
         */
        public static class StringsBean {
            private EnUsBean en_us;

            public EnUsBean getEn_us() {
                return en_us;
            }

            public void setEn_us(EnUsBean en_us) {
                this.en_us = en_us;
            }

            public static class EnUsBean {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}

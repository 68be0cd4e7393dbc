/*
 * A set of data holders for one parsed response: a response code, a version, and a body. The body
 * carries a list-end flag, a source string and a list of application entries. Each entry holds
 * launch details and a nested display name under en_us. Every class only stores and returns
 * values, with no checks or defaults. So any reference field is null until its setter runs, and
 * the boolean is false.
 */
package com.belvonix.lorlavex.core.r1.bean;

import java.util.List;

public class PonseR1 {
    /**
     * Null until setBody is called, so callers reaching getBody().getApplications() must check
     * both levels.
     */
    private BodyBean body;
    private String responseCode;
    private String version;

    public BodyBean getBody() {
        return body;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getVersion() {
        return version;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class BodyBean {
        /**
         * The accessors are isIsGameListEnd and setIsGameListEnd, which differ in case from this
         * field name. Code that binds by field name and code that binds by accessor therefore see
         * different names, so keep both spellings together when renaming.
         */
        private boolean IsGameListEnd;
        /**
         * The setter stores the caller's list reference as is, so later changes the caller makes
         * to that list show through getApplications.
         */
        private List<ApplicationsBean> applications;
        private String source;

        public List<ApplicationsBean> getApplications() {
            return applications;
        }

        public String getSource() {
            return source;
        }

        public boolean isIsGameListEnd() {
            return IsGameListEnd;
        }

        public void setApplications(List<ApplicationsBean> applications) {
            this.applications = applications;
        }

        public void setIsGameListEnd(boolean isGameListEnd) {
            IsGameListEnd = isGameListEnd;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public static class ApplicationsBean {
            private String app_key;
            /**
             * Typed as Object, like bitmap, so any value can be stored here and callers must check
             * the runtime type before casting.
             */
            private Object arguments;
            private String binary_path_windows;
            private Object bitmap;
            private String image_path;
            private String launch_type;
            /**
             * The display name is three levels deep (getStrings().getEn_us().getName()), and each
             * level may be null.
             */
            private StringsBean strings;
            private String url;
            private String working_directory;

            public String getApp_key() {
                return app_key;
            }

            public Object getArguments() {
                return arguments;
            }

            public String getBinary_path_windows() {
                return binary_path_windows;
            }

            public Object getBitmap() {
                return bitmap;
            }

            public String getImage_path() {
                return image_path;
            }

            public String getLaunch_type() {
                return launch_type;
            }

            public StringsBean getStrings() {
                return strings;
            }

            public String getUrl() {
                return url;
            }

            public String getWorking_directory() {
                return working_directory;
            }

            public void setApp_key(String app_key) {
                this.app_key = app_key;
            }

            public void setArguments(Object arguments) {
                this.arguments = arguments;
            }

            public void setBinary_path_windows(String binary_path_windows) {
                this.binary_path_windows = binary_path_windows;
            }

            public void setBitmap(Object bitmap) {
                this.bitmap = bitmap;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
            }

            public void setLaunch_type(String launch_type) {
                this.launch_type = launch_type;
            }

            public void setStrings(StringsBean strings) {
                this.strings = strings;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWorking_directory(String working_directory) {
                this.working_directory = working_directory;
            }

            /**
             * Holds exactly one locale entry, en_us; no other locale field exists.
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
}

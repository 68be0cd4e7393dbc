package com.sahooz.library;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the country picker's data (com.sahooz.library, not served by any registry): the raw
 * resource "language" read by Gson as {"RECORDS":{"RECORD":[{code, sortname, name, zh_name, jp_name}]}},
 * one record per country with its dialling code, two-letter code and names in English, Chinese and
 * Japanese.
 */
public class LanguageBean {
    private RECORDSBean RECORDS;

    public RECORDSBean getRECORDS() {
        return RECORDS;
    }

    public static class RECORDSBean {
        private List<RECORDBean> RECORD;

        public List<RECORDBean> getRECORD() {
            return RECORD;
        }

        public static class RECORDBean implements Serializable {
            private String code;
            private String sortname;
            private String name;
            private String zh_name;
            private String jp_name;

            public String getCode() {
                return code;
            }

            public String getSortname() {
                return sortname;
            }

            public String getName() {
                return name;
            }

            public String getZh_name() {
                return zh_name;
            }

            public String getJp_name() {
                return jp_name;
            }
        }
    }
}

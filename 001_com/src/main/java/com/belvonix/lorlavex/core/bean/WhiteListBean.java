/*
 * Models a package configuration made of a name, a config location, one BaseinfoBean and two entry
 * lists, white and black. WhiteBean and BlackBean share the same three string fields but are
 * separate static nested types, so an entry of one kind cannot be passed where the other is
 * expected. The list getters hand back the stored references, so changes made through them show up
 * in this object. Nothing is initialised, so every field, both lists included, is null until its
 * setter runs.
 */
package com.belvonix.lorlavex.core.bean;

import java.util.List;

public class WhiteListBean {

    private String name;
    private String config_location;
    /**
     * Null when never set, so a chained call such as getBaseinfo().getVersion() needs a null check
     * first.
     */
    private BaseinfoBean baseinfo;
    /**
     * The lists keep insertion order and may hold repeated package names; nothing here removes
     * duplicates or stops one package from appearing in both lists.
     */
    private List<WhiteBean> white;
    private List<BlackBean> black;

    public String getName() {
        return name;
    }

    public String getConfig_location() {
        return config_location;
    }

    public BaseinfoBean getBaseinfo() {
        return baseinfo;
    }

    public List<WhiteBean> getWhite() {
        return white;
    }

    public List<BlackBean> getBlack() {
        return black;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfig_location(String config_location) {
        this.config_location = config_location;
    }

    public void setBaseinfo(BaseinfoBean baseinfo) {
        this.baseinfo = baseinfo;
    }

    public void setWhite(List<WhiteBean> white) {
        this.white = white;
    }

    public void setBlack(List<BlackBean> black) {
        this.black = black;
    }

    /**
     * Static nested, so it can be created without an enclosing WhiteListBean instance.
     */
    public static class BaseinfoBean {

        private String version;
        private String parameter_b;
        private String parameter_c;

        public String getVersion() {
            return version;
        }

        public String getParameter_b() {
            return parameter_b;
        }

        public String getParameter_c() {
            return parameter_c;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setParameter_b(String parameter_b) {
            this.parameter_b = parameter_b;
        }

        public void setParameter_c(String parameter_c) {
            this.parameter_c = parameter_c;
        }
    }

    /**
     * One white-list entry: a package name and two extra string parameters.
     */
    public static class WhiteBean {

        private String pkg_name;
        private String parama_a;
        private String parama_b;

        public String getPkg_name() {
            return pkg_name;
        }

        public String getParama_a() {
            return parama_a;
        }

        public String getParama_b() {
            return parama_b;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public void setParama_a(String parama_a) {
            this.parama_a = parama_a;
        }

        public void setParama_b(String parama_b) {
            this.parama_b = parama_b;
        }
    }


    public static class BlackBean {
        private String pkg_name;
        private String parama_a;
        private String parama_b;

        public String getParama_a() {
            return parama_a;
        }

        public String getParama_b() {
            return parama_b;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public void setParama_a(String parama_a) {
            this.parama_a = parama_a;
        }

        public void setParama_b(String parama_b) {
            this.parama_b = parama_b;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }
    }
}

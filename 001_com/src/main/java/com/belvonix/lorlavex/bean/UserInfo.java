/*
 * The user record: account name, password, nickname, picture, numeric level, status and type, plus
 * a country part with sortname, language and currency. AppInfoHolder.setUserInfo writes it whole
 * to "user.bak" and init reads it back. The fixed serialVersionUID and the Serializable country
 * part are what let a saved user load again.
 */
package com.belvonix.lorlavex.bean;

import java.io.Serializable;

/**
 * The signed-in user as the backend sends it ("userInfo"). Serializable: it is kept in the object cache.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userid;
    private String username;
    private String password;
    private String nickname;
    private String headpicurl;
    private String macip;
    private int level;
    private int status;
    private int usertype;
    private CountryDtoBean countryDto;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The object is serialized whole, so a password set here is also written to user.bak the next
     * time setUserInfo saves this user.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpicurl() {
        return headpicurl;
    }

    public String getMacip() {
        return macip;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public int getUsertype() {
        return usertype;
    }

    public CountryDtoBean getCountryDto() {
        return countryDto;
    }

    @Override
    public String toString() {
        // Leaves out password, macip, level, status, usertype and country, so text built from this
        // method never contains the password.
        return "UserInfo{userid=" + userid + ", username=" + username + ", nickname=" + nickname + ", headpicurl=" + headpicurl + "}";
    }

    /**
     * Country part of the user; its language, sortname and currency match the arguments of
     * AppInfoHolder.saveCountryInfo.
     */
    public static class CountryDtoBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String sortname;
        private String language;
        private String currency;

        public String getSortname() {
            return sortname;
        }

        public String getLanguage() {
            return language;
        }

        public String getCurrency() {
            return currency;
        }
    }
}

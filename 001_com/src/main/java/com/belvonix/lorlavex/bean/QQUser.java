/*
 * Fields of the QQ user info answer: nickname, gender, province, city and two avatar addresses,
 * figureurl_qq_1 and figureurl_qq_2. Each field is named after the answer's own key.
 */
package com.belvonix.lorlavex.bean;

/**
 * The QQ get_user_info answer.
 */
public class QQUser {
    private String nickname;
    private String gender;
    private String province;
    private String city;
    private String figureurl_qq_1;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}

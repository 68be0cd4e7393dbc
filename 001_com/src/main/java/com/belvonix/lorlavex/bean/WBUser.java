/*
 * Two fields of the Weibo user answer, name and cover_image_phone, each named after the answer's
 * own key.
 */
package com.belvonix.lorlavex.bean;

/**
 * The Weibo users/show answer.
 */
public class WBUser {
    private String name;
    private String cover_image_phone;

    public String getName() {
        return name;
    }

    public String getCover_image_phone() {
        return cover_image_phone;
    }
}

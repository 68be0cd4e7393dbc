/*
 * Serializable holder of one flag: whether the user is logged in.
 */
package com.belvonix.lorlavex.bean;

import java.io.Serializable;

/**
 * 用户授权信息
 */
public class AuthInfo implements Serializable {

    private static final long serialVersionUID = 3919151024904101107L;

    public boolean loginStatu;
}

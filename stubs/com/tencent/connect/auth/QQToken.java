/* Stand-in for the QQ (Tencent Open SDK) token, com.tencent.connect.auth.QQToken (not served). */
package com.tencent.connect.auth;

public class QQToken {
    public String accessToken;
    public String expiresIn;
    public String openId;
}

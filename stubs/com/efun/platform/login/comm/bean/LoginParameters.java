/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.platform.login.comm.bean;

/** What sign-in hands back: the result code and the signed-in account. */
public class LoginParameters {
    private final String code;
    private final long userId;
    private final String sign;
    private final long timestamp;

    public LoginParameters(String code, long userId, String sign, long timestamp) {
        this.code = code;
        this.userId = userId;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getCode() {
        return code;
    }

    public long getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The test account has no Facebook link. */
    public String getFbId() {
        return "";
    }

    public String getUserIconUrl() {
        return "";
    }
}

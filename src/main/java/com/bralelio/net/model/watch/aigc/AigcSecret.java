/*
 * Serializable pair of strings for an AI service credential, built either empty and filled later
 * through setters, or with both values at once through the two-argument constructor.
 */
package com.bralelio.net.model.watch.aigc;

import java.io.Serializable;

/**
 * 用于记录秘钥的内容
 */
public class AigcSecret implements Serializable {
    private String secpwd;//当前ai接口秘钥
    private String sercretstr;//秘钥字符串

    public AigcSecret() {

    }

    public AigcSecret(String secpwd, String sercretstr) {
        this.secpwd = secpwd;
        this.sercretstr = sercretstr;
    }

    public String getSecpwd() {
        return secpwd;
    }

    public void setSecpwd(String secpwd) {
        this.secpwd = secpwd;
    }

    public String getSercretstr() {
        return sercretstr;
    }

    public void setSercretstr(String sercretstr) {
        this.sercretstr = sercretstr;
    }
}

/*
 * Plain user profile filled by Gson. Every field except uid has a setter. Profile edits can
 * therefore be applied to a held copy while the user id stays as it was parsed.
 */
package com.ellefen.one_day.bean;

/**
 * 用户信息
 */
public class UserInfoBean {

    private String uid;
    private String uhead;
    private String unick;
    private String sign;
    private String gender;
    private String area;

    public String getUid() {
        return uid;
    }

    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }

    public String getUnick() {
        return unick;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}

/*
 * Gson model of the login, register and profile replies: a message plus a UserInfoBean.
 */
package com.ellefen.one_day.bean;

import com.google.gson.Gson;

/**
 * 登录、注册、个人信息的返回
 */
public class UserBean {

    private String msg;
    private UserInfoBean info;

    public static UserBean objectFromData(String str) {
        return new Gson().fromJson(str, UserBean.class);
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoBean getInfo() {
        return info;
    }
}

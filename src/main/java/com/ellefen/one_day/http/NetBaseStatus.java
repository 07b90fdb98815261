/*
 * Common status fields that replies carry, readable through getters only.
 */
package com.ellefen.one_day.http;

/**
 * 接口返回的公共状态：result（succ/fail）、msg、black（1 为黑名单）
 */
public class NetBaseStatus {

    private String result;
    private String msg;
    private String black;

    /**
     * Sets only msg; result and black stay null, so a status built here never reads as "succ".
     */
    public NetBaseStatus(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getBlack() {
        return black;
    }
}

/*
 * Gson model of the community rules reply; info.content holds the rules text as sent by the
 * server.
 */
package com.ellefen.one_day.bean;

import com.google.gson.Gson;

/**
 * 社区规则
 */
public class RuleBean {

    private InfoBean info;

    public static RuleBean objectFromData(String str) {
        return new Gson().fromJson(str, RuleBean.class);
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}

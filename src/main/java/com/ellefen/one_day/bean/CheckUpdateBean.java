/*
 * Gson model of the check-update reply; objectFromData parses the JSON, and the two flags in info
 * arrive as strings.
 */
package com.ellefen.one_day.bean;

import com.google.gson.Gson;

/**
 * 检查更新
 */
public class CheckUpdateBean {

    private InfoBean info;

    public static CheckUpdateBean objectFromData(String str) {
        return new Gson().fromJson(str, CheckUpdateBean.class);
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Compare the flags with equals, e.g. "1".equals(getIs_same()), since the values are
         * strings and not numbers.
         */
        private String is_same;  //1 已是最新 2 有新版本
        private String title;
        private String is_force;  //1 强制更新 2 非强制

        public String getIs_same() {
            return is_same;
        }

        public String getTitle() {
            return title;
        }

        public String getIs_force() {
            return is_force;
        }
    }
}

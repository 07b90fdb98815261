package com.ellefen.one_day.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 圈子搜索结果
 */
public class SearchBean {

    private List<InfoBean> info;

    public static SearchBean objectFromData(String str) {
        return new Gson().fromJson(str, SearchBean.class);
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String group_id;
        private String ghead;
        private String introduce;
        private int type;

        public String getGroup_id() {
            return group_id;
        }

        public String getGhead() {
            return ghead;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getType() {
            return type;
        }
    }
}

/*
 * Gson model of circle search results. Unlike the other replies, info here is a JSON array, and
 * each element is parsed as a circle list item.
 */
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

    /**
     * 搜索结果项与我的圈子列表项字段相同
     */
    public static class InfoBean extends MessageBean.InfoBean.CreateListBean {
    }
}

/*
 * Gson model of the reply telling whether a circle has been dissolved.
 */
package com.ellefen.one_day.bean;

import com.google.gson.Gson;

/**
 * 圈子是否已解散
 */
public class IsDissolutionBean {

    private InfoBean info;

    public static IsDissolutionBean objectFromData(String str) {
        return new Gson().fromJson(str, IsDissolutionBean.class);
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * An int, so a missing value reads as 0, which is neither of the two listed states.
         */
        private int is_disso;  //1 正常 2 已解散

        public int getIs_disso() {
            return is_disso;
        }
    }
}

/*
 * Gson model of the sensitive word list; ChatActivity's filterWords reads info and stars out each
 * of those words in outgoing text.
 */
package com.hyphenate.easeui.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * 敏感词列表
 */
public class SensitiveWordsBean {

    private List<String> info;

    public static SensitiveWordsBean objectFromData(String str) {
        return new Gson().fromJson(str, SensitiveWordsBean.class);
    }

    public List<String> getInfo() {
        return info;
    }
}

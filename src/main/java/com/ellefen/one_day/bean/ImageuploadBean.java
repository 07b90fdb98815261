/*
 * Gson model of the image-upload reply; its info carries one image string returned by the server.
 */
package com.ellefen.one_day.bean;

import com.google.gson.Gson;

/**
 * 图片上传
 */
public class ImageuploadBean {

    private InfoBean info;

    public static ImageuploadBean objectFromData(String str) {
        return new Gson().fromJson(str, ImageuploadBean.class);
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}

/*
 * Holds a banner reply: a status code, the scrolling text in test, and a list of entries, each
 * pairing an image with the url it links to. Only getters are defined.
 */
package com.midano.goldsteward.home.model;

import java.util.ArrayList;

/** 轮播图: code, 滚动文字 test, 图片与链接 data. */
public class BannerBean {
    private int code;
    private String test;
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getTest() {
        return test;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Holds a reply whose data is a list of items, each with id, title, img and summary. code has no
 * getter, so only data can be read from outside.
 */
package com.midano.goldsteward.home.model;

import java.util.List;

// getApercu 的回复
public class PromoteBean {
    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String img;
        private String summary;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getSummary() {
            return summary;
        }
    }
}

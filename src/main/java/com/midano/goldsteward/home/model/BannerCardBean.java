/*
 * Holds a card-list reply: a status code and a flat list of cards, each with name, describe, num,
 * image and url. listdata is not filled from the reply; other code groups data and stores the
 * groups through setListdata.
 */
package com.midano.goldsteward.home.model;

import java.util.ArrayList;
import java.util.List;

/** 卡片信息; listdata 为每三张一组的滚动单元. */
public class BannerCardBean {
    private int code;
    private List<DataBean> data;
    /**
     * Marked transient, so Java serialization and Gson skip it, and it stays null until
     * setListdata is called.
     */
    private transient ArrayList<List<DataBean>> listdata;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public ArrayList<List<DataBean>> getListdata() {
        return listdata;
    }

    public void setListdata(ArrayList<List<DataBean>> listdata) {
        this.listdata = listdata;
    }

    public static class DataBean {
        private String name;
        private String describe;
        private int num;
        private String image;
        private String url;

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public int getNum() {
            return num;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}

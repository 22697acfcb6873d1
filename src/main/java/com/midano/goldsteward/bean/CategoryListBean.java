/*
 * Parsed category list. Gson fills the fields by name, so store_sort must keep the JSON key's
 * spelling. With no setters, values come only from parsing.
 */
package com.midano.goldsteward.bean;

import java.util.List;

/**
 * 门店分类列表: {state:"ok",data:[{id,store_sort}]}
 */
public class CategoryListBean {
    private String state;
    private List<Data> data;

    public String getState() {
        return state;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String store_sort;

        public int getId() {
            return id;
        }

        public String getStore_sort() {
            return store_sort;
        }
    }
}

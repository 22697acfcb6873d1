/*
 * Wraps the store list reply; data stays null when the JSON lacks that key.
 */
package com.midano.goldsteward.bean;

import java.util.List;

/**
 * 门店列表: {data:[{store_fullName,channel_routenum,storebill_num}]}
 */
public class StoreListBean {
    private List<StoreBean> data;

    public List<StoreBean> getData() {
        return data;
    }
}

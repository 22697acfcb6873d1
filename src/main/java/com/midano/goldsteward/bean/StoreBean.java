/*
 * Plain holder for three text values of a store: its full name, a route number and a bill number.
 * Each is set and read through a matching setter and getter, with no checks.
 */
package com.midano.goldsteward.bean;

/**
 *
 * 门店的Bean
 */

public class StoreBean {
    /**
     * All three fields stay null until their setter runs, since no constructor fills them.
     */
    private String store_fullName;

    private String channel_routenum;

    private String storebill_num;

    public void setStore_fullName(String store_fullName) {
        this.store_fullName = store_fullName;
    }

    public String getStore_fullName() {
        return store_fullName;
    }

    public void setStorebill_num(String storebill_num) {
        this.storebill_num = storebill_num;
    }

    public String getStorebill_num() {
        return storebill_num;
    }

    public String getChannel_routenum() {
        return channel_routenum;
    }

    public void setChannel_routenum(String channel_routenum) {
        this.channel_routenum = channel_routenum;
    }
}

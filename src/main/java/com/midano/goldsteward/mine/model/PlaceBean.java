/*
 * Serializable holder of one int type that is fixed at construction.
 */
package com.midano.goldsteward.mine.model;

import java.io.Serializable;

// 视频列表请求：视频类型
public class PlaceBean implements Serializable {
    private int type;

    public PlaceBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

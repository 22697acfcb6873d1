/*
 * Gson fills code and each row's id, name and cardNo by field name, and these have getters only,
 * so only storeNum can also be set in code. Both classes are Serializable, so the list or a single
 * row can go through Java serialization, such as an intent extra.
 */
package com.midano.goldsteward.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商户的银行卡列表: {code,data:[{id,name,cardNo,...}]}
 */
public class NewCardBean implements Serializable {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;//银行名称
        private String cardNo;
        private String storeNum;//选卡时带回的门店号

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getStoreNum() {
            return storeNum;
        }

        public void setStoreNum(String storeNum) {
            this.storeNum = storeNum;
        }
    }
}

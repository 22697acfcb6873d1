package com.midano.goldsteward.mine.model;

/**
 * 费率：/api/v1/merchant/rate 的返回，商户所在等级的费率。
 */
public class RateBean {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public int level;
        public double rateZ0;
        public double rateK0;
    }
}

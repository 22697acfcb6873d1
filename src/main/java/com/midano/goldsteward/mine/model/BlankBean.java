/*
 * A bank's name and code behind getters only; nothing here sets them.
 */
package com.midano.goldsteward.mine.model;

/** 银行选择框的数据 */
public class BlankBean {
    public static class DataBean {
        private String bankname;
        private String bankcode;

        public String getBankname() { return bankname; }
        public String getBankcode() { return bankcode; }
    }
}

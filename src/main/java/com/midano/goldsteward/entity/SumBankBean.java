/*
 * Name and code pair whose underscore field names are the JSON keys Gson fills.
 */
package com.midano.goldsteward.entity;

/** 银行（或支行）：名称与编码 */
public class SumBankBean {
    private String bank_name;
    private String bank_code;

    public String getBank_name() { return bank_name; }
    public String getBank_code() { return bank_code; }
}

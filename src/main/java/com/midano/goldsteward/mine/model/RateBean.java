package com.midano.goldsteward.mine.model;

/**
 * 费率：ICheckUpdateView.getRateInfo 的参数（无调用方请求费率）。
 */
public class RateBean {
}

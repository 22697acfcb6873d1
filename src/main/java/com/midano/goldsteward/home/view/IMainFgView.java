/*
 * Three callbacks, each receiving one order result as a string.
 */
package com.midano.goldsteward.home.view;

// 下单结果：微信、支付宝、快捷
public interface IMainFgView {
    void getWXInfo(String wxInfo);

    void getZFBInfo(String zfbInfo);

    void getKJInfo(String kjInfo);
}

/*
 * The callback gives three names but ids only for province and city.
 */
package com.midano.goldsteward.myview;

/** 省市区选择弹窗：选中结果的回调 */
public class ChangeAddressPopwindow {
    public interface OnAddressCListener {
        void onClick(String province, String city, String area, int provinceId, int cityId);
    }
}

/*
 * Screen side of CheckPresenter; results arrive on the presenter Handler's thread.
 */
package com.midano.goldsteward.mine.view;

import com.midano.goldsteward.mine.model.RateBean;

public interface ICheckUpdateView {
    // 版本检查的原始返回，失败为 null
    void CheckUpdateBack(String result);

    void getRateInfo(RateBean rateBean);
}

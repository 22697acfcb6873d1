/*
 * Receives the parsed banner reply and the parsed card reply, one callback for each request.
 */
package com.midano.goldsteward.home.view;

import com.midano.goldsteward.home.model.BannerBean;
import com.midano.goldsteward.home.model.BannerCardBean;

public interface IBannerView {
    void getBannerData(BannerBean bannerBean);

    void getBannerCardData(BannerCardBean bannerCardBean);
}

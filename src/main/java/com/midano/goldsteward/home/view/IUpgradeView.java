/*
 * One callback that receives a parsed MemberInfoBean.
 */
package com.midano.goldsteward.home.view;

import com.midano.goldsteward.home.model.MemberInfoBean;

// 会员等级信息
public interface IUpgradeView {
    void UpgradeInfo(MemberInfoBean bean);
}

/*
 * Declares three operations: two loads that take request parameter maps and setCard, which takes a
 * PhotoBean; all three report through an OnDataLoadListener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.mine.model.PhotoBean;

import java.util.Map;

public interface IManageMentData {
    void getManageMentInfo(Map<String,String> map,OnDataLoadListener l);
    void setCard(PhotoBean bean, OnDataLoadListener l);
    void getcardInfo(Map<String,String> map,OnDataLoadListener l);
}

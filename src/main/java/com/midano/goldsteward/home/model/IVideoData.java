/*
 * Declares a single load that takes a PlaceBean and reports through a listener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.mine.model.PlaceBean;

public interface IVideoData {
     void getVideoData(PlaceBean bean,OnDataLoadListener l);
}

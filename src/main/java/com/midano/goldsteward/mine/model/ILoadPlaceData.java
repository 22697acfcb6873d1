/*
 * Loads provinces, then cities for a province code, then areas for a city code, each through the
 * listener.
 */
package com.midano.goldsteward.mine.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

public interface ILoadPlaceData {
    public void getLoadProvinceData(OnDataLoadListener listener);
    public void getLoadCityData(String provinceCode, OnDataLoadListener listener);
    public void getLoadAreaData(String cityCode, OnDataLoadListener listener);
}

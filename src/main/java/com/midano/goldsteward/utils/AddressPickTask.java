/*
 * Loads province, city and area data from the city.json asset on a background thread, then shows
 * an address picker on the main thread with the given names preselected. Callers set the hide
 * flags and the callback before execute(). The callback both receives the picked address and hears
 * about load failures.
 */
package com.midano.goldsteward.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * 读取 assets/city.json 的省市区数据后弹出地址选择器；参数依次为默认的省、市、区
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private Activity activity;
    private Callback callback;
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Missing arguments leave the matching selection at its initial value.
        if (params.length > 0) selectedProvince = params[0];
        if (params.length > 1) selectedCity = params[1];
        if (params.length > 2) selectedCounty = params[2];
        // try-with-resources closes the reader and the asset stream on both success and failure.
        try (Reader in = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8")) {
            return new Gson().fromJson(in, new TypeToken<ArrayList<Province>>() {}.getType());
        } catch (Exception e) {
            LogUtils.e("AddressPickTask " + e);
            // Any read or parse error becomes null, which onPostExecute reports as an init
            // failure.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // Without a callback, or once the activity is finishing, no picker is shown and no failure
        // is reported.
        if (callback == null || activity.isFinishing()) {
            return;
        }
        if (result == null || result.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, result);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        picker.setOnAddressPickListener(callback);
        picker.show();
    }

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}

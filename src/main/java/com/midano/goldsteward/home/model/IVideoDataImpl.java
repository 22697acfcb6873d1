/*
 * Posts the video type from a PlaceBean in the background and hands the reply, parsed as a
 * JSONArray, to the listener from onPostExecute on the main thread.
 */
package com.midano.goldsteward.home.model;

import android.os.AsyncTask;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.mine.model.PlaceBean;
import com.midano.goldsteward.utils.HttpHelper;

import org.json.JSONArray;

import okhttp3.FormBody;

// 按类型获取视频列表，成功时回调数组 [{title,url}]，结果在主线程返回
public class IVideoDataImpl implements IVideoData {
    @Override
    public void getVideoData(final PlaceBean bean, final OnDataLoadListener l) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return HttpHelper.postFile(UrlConfig.URI + "/api/v1/video/list",
                        new FormBody.Builder().add("type", "" + bean.getType()).build());
            }

            @Override
            protected void onPostExecute(String s) {
                // Any reply that does not parse as a JSON array, such as an object or no reply at
                // all, is reported as a network error.
                try {
                    l.onLoadSuccess(new JSONArray(s));
                } catch (Exception e) {
                    l.onLoadFailed("网络错误,请稍后再试");
                }
            }
        }.execute();
    }
}

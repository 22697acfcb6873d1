/*
 * Downloads the file at the given URL to App.filepath plus App.filename and is meant to run on a
 * background thread. Progress goes to MainFragment.instance.handler as message 1 with a "count"
 * percentage. Completion sends message 2, and failure first deletes the partial file and then
 * sends message 3. Messages are skipped whenever that fragment or its handler is null.
 */
package com.midano.goldsteward;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.midano.goldsteward.home.MainFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApk implements Runnable {
    private String urlStr;
    public DownloadApk(String urlStr) {
        this.urlStr = urlStr;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream istream = conn.getInputStream();
            File file = new File(App.filepath);
            if(!file.exists()){
                Log.e("zlj","文件不存在，创建");
                // mkdir creates only the last directory level, so it fails if a parent directory
                // is missing.
                file.mkdir();
            }
            file = new File(App.filepath + App.filename);
            file.createNewFile();
            // FileOutputStream without append truncates any existing file, so an older download is
            // overwritten.
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = istream.read(buffer);
            int nowCount = 0;
            long lastProgressTime = 0;
            while (len != -1) {
                output.write(buffer, 0, len);
                nowCount += len;
                len = istream.read(buffer);
                // continue skips only the progress report; the next chunk has already been read,
                // so the loop still copies the whole stream.
                if(MainFragment.instance == null || MainFragment.instance.handler == null)
                    continue;
                // 下载进度百分比，最大为100；长度未知时为0
                int count = conn.getContentLength() > 0 ? (int) ((long) nowCount * 100 / conn.getContentLength()) + 1 : 0;
                count = (count > 100) ? 100 : count;
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("count", count + "");
                msg.setData(bundle);
                // 每200毫秒最多通知一次进度
                if(System.currentTimeMillis() - lastProgressTime > 200) {
                    lastProgressTime = System.currentTimeMillis();
                    MainFragment.instance.handler.sendMessage(msg);
                }
            }
            output.flush();
            output.close();
            istream.close();
            conn.disconnect();
            if(MainFragment.instance == null || MainFragment.instance.handler == null)
                return;
            MainFragment.instance.handler.sendEmptyMessage(2);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("zlj", Log.getStackTraceString(e));
            // 下载失败：删除不完整的文件并通知界面
            new File(App.filepath + App.filename).delete();
            if(MainFragment.instance != null && MainFragment.instance.handler != null)
                MainFragment.instance.handler.sendEmptyMessage(3);
        }
        return;
    }
}

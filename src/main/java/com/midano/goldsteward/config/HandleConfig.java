/*
 * Integer and string constants shared as message codes, mostly telling a handler which outcome or
 * UI action to take.
 */
package com.midano.goldsteward.config;

/**
 *
 * 自定义handle标准
 */

public class HandleConfig {
    // 成功
    public static final int SUCCESS = 1;
    /**
     * SUCCESS2 has the same value 2 as FAIL, so code receiving 2 cannot tell them apart, and one
     * switch can't list both as case labels.
     */
    public static final int SUCCESS2 = 2;

    // 失败
    public static final int FAIL = 2;
    public static final int FAIL_check = 50;

    // 发送汇总
    public static final int SEND_SUCCESS = 5;
    // 发送文件
    public static final int SEND_FILE = 6;

    //统计中
    public static final int COUNTING = 4;
    // 异常
    public static final int EXCEPTION = 3;
    //销毁主页
    public static final int EXIT_UI = 11;

    public static final int TIP_UPDATE = 12;

    //通知栏下载刷新
    public static final int NOTIFICATION_DOWNLOAD = 13;

    //通知栏下载完成
    public static final int NOTIFICATION_DOWNLOAD_FINISH = 14;

    //隐藏
    public static final int HIDE = 15;

    public static final String DING = "ding";
    public static final int numer = 123;
}

/*
 * Receives push broadcasts and reads custom-message text aloud, ignoring every other action.
 */
package com.midano.goldsteward.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechSynthesizer;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.utils.Is;

/**
 * 极光推送自定义消息：设置里打开语音播报（main 的 yuyin）时用讯飞语音读出消息。
 */
public class JGPush extends BroadcastReceiver {
    public static LoginInfoBean bean;
    public static String name;
    public static String phone;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        // Read on each message, so a change to the setting applies from the next broadcast; a
        // missing key counts as off.
        boolean yuyin = context.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("yuyin", false);
        if (yuyin && Is.isNoEmpty(message)) {
            // A new synthesizer is created for each message; a null return skips speaking.
            SpeechSynthesizer tts = SpeechSynthesizer.createSynthesizer(context);
            if (tts != null) {
                tts.startSpeaking(message);
            }
        }
    }
}

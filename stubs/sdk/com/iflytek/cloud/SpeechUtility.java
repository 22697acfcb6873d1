// Stand-in for the iFlytek (讯飞) speech SDK's SpeechUtility: createUtility keeps the app id
// parameters; the synthesizer can only be created after it, as with the real SDK.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    static SpeechUtility utility;
    final Context context;
    final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context, params);
        return utility;
    }
}

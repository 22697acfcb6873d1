// Stand-in for the ShareSDK framework: only initSDK, which keeps the application context.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }
}

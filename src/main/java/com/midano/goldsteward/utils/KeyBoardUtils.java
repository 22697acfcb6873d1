/*
 * Hides the soft keyboard for the window that the given view is attached to, through the input
 * method service.
 */
package com.midano.goldsteward.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {
    // 收起软键盘
    public static void closeKeybordText(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

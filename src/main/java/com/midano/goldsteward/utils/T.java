/*
 * Shows a short toast with the given text in the given context.
 */
package com.midano.goldsteward.utils;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

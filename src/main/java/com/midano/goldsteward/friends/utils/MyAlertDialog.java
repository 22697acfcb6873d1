/*
 * Builds and shows a two-button AlertDialog that back or an outside touch cannot dismiss, and
 * routes each button to the listener.
 */
package com.midano.goldsteward.friends.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** 带标题、内容和两个按钮的确认框 */
public class MyAlertDialog {

    public interface OnCallbackListener {
        void onConfrimClick(AlertDialog dlg);

        void onCancelClick(AlertDialog dlg);
    }

    public static void showDialogForIOS(Activity activity, String title, String message, String cancelText,
                                        String confirmText, final OnCallbackListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false).create();
        // Both callbacks get the AlertDialog itself rather than the DialogInterface argument. The
        // listener is called without a null check, so it must be non-null.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onCancelClick(dialog);
            }
        });
        // The positive button carries confirmText and reaches onConfrimClick; AlertDialog
        // dismisses itself after either button's handler runs.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onConfrimClick(dialog);
            }
        });
        dialog.show();
    }
}

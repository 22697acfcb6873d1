/* Stand-in for the eID NFC ID-card reader SDK (com.eidlink.idocr), which no registry serves: only the members the app calls. */
package com.eidlink.idocr.sdk;

import android.content.Context;
import android.os.Handler;

public class EidLinkSEFactory {

    /** A reader that reports to the handler; the eID server settings are not used here. */
    public static EidLinkSE getEidLinkSEForNfc(Handler handler, Context context, String cid, String ip, int port, int envCode) {
        return new EidLinkSE(handler);
    }
}

/* Stand-in for the eID NFC ID-card reader SDK (com.eidlink.idocr), which no registry serves: only the members the app calls. */
package com.eidlink.idocr.sdk;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Handler;

import java.util.Arrays;

/**
 * Reads a second-generation ID card (ISO 14443-B). Every read posts READ_CARD_START, then either
 * READ_CARD_SUCCESS with obj = the request id (the card's UID in upper-case hex) or
 * READ_CARD_FAILED with the SDK code in arg1.
 */
public class EidLinkSE {
    public static final int READ_CARD_START = 10000001;
    public static final int READ_CARD_SUCCESS = 30000003;
    public static final int READ_CARD_FAILED = 90000009;
    /** GET UID of the ID card. */
    private static final byte[] GET_UID = {0x00, 0x36, 0x00, 0x00, 0x08};

    private final Handler handler;

    EidLinkSE(Handler handler) {
        this.handler = handler;
    }

    /** Reads the tag that an NFC intent carries. */
    public void NFCreadCard(Intent intent) {
        handler.obtainMessage(READ_CARD_START).sendToTarget();
        Tag tag = intent == null ? null : (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            fail(-53006);
        } else if (!Arrays.asList(tag.getTechList()).contains(NfcB.class.getName())) {
            fail(-93002);
        } else if (tag.getId() == null || tag.getId().length == 0) {
            fail(-1);
        } else {
            succeed(tag.getId());
        }
    }

    /** Reads through the app's channel: type 1 is type A, any other type B. */
    public void ReadCard(int type, EidLinkReadCardCallBack callBack) {
        handler.obtainMessage(READ_CARD_START).sendToTarget();
        byte[] answer = type == 1 ? callBack.transceiveTypeA(GET_UID) : callBack.transceiveTypeB(GET_UID);
        int n = answer == null ? 0 : answer.length;
        if (n == 0) {
            fail(-93004);
        } else if (n <= 2 || answer[n - 2] != (byte) 0x90 || answer[n - 1] != 0x00) {
            fail(-93006);
        } else {
            succeed(Arrays.copyOf(answer, n - 2));
        }
    }

    private void fail(int code) {
        handler.obtainMessage(READ_CARD_FAILED, code, 0).sendToTarget();
    }

    private void succeed(byte[] uid) {
        StringBuilder reqId = new StringBuilder();
        for (byte b : uid) {
            reqId.append(String.format("%02X", b));
        }
        handler.obtainMessage(READ_CARD_SUCCESS, reqId.toString()).sendToTarget();
    }
}

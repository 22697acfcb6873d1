/* Stand-in for the eID NFC ID-card reader SDK (com.eidlink.idocr), which no registry serves: only the members the app calls. */
package com.eidlink.idocr.sdk;

/** The app's own card channel: sends an APDU to the card and returns its answer. */
public interface EidLinkReadCardCallBack {
    byte[] transceiveTypeB(byte[] apdu);

    byte[] transceiveTypeA(byte[] apdu);
}

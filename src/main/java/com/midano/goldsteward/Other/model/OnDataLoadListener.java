/*
 * Callback pair for a data load: success passes the loaded object, failure passes an error text.
 */
package com.midano.goldsteward.Other.model;

public interface OnDataLoadListener {
    void onLoadSuccess(Object object);

    void onLoadFailed(String error);
}

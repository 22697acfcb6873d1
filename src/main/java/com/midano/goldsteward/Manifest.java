/*
 * Declares the app's own push-message permission name as a string constant.
 */
package com.midano.goldsteward;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.midano.goldsteward.permission.JPUSH_MESSAGE";
    }
}

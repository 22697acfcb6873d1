/*
 * Application subclass that adds nothing to Android's default Application behaviour.
 */
package com.midano.goldsteward.friends.application;

import android.app.Application;

public class BaseApplication extends Application {
}

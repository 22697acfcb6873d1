package com.midano.goldsteward;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.ShadowPicker;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Robolectric's SystemClock.sleep only moves its fake clock, so the banner threads of MainFragment
 * and PromoteActivity (one turn, then sleep 5 s) would flood the main looper; this clock really sleeps.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false, shadowPicker = RealSleepClock.Picker.class)
public class RealSleepClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static class Picker implements ShadowPicker<ShadowSystemClock> {
        @Override
        public Class<? extends ShadowSystemClock> pickShadowClass() {
            return RealSleepClock.class;
        }
    }
}

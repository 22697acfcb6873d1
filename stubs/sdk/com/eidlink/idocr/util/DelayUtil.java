/* Stand-in for the eID NFC ID-card reader SDK (com.eidlink.idocr), which no registry serves: only the members the app calls. */
package com.eidlink.idocr.util;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DelayUtil {
    public static final int READ_CARD_DELAY = 40000004;

    /**
     * Measures, on a background thread, the mean round trip in ms of the given number of messages
     * through the handler, and posts READ_CARD_DELAY with it in arg1 (-1 if one never came back).
     */
    public static void getDelayTime(final Handler handler, final int times) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = 0;
                int result;
                try {
                    for (int i = 0; i < times; i++) {
                        final CountDownLatch back = new CountDownLatch(1);
                        long start = System.nanoTime();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                back.countDown();
                            }
                        });
                        if (!back.await(10, TimeUnit.SECONDS)) {
                            throw new InterruptedException();
                        }
                        total += System.nanoTime() - start;
                    }
                    result = (int) (total / Math.max(1, times) / 1000000);
                } catch (InterruptedException e) {
                    result = -1;
                }
                handler.obtainMessage(READ_CARD_DELAY, result, 0).sendToTarget();
            }
        }).start();
    }
}

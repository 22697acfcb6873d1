/*
 * Drives the app's update check under Robolectric against the in-memory backend: the version
 * written into Backend.state decides whether a check from the settings screen or the home tab
 * finds a newer build. The tests then follow the prompt through the download toasts, the
 * unknown-sources page and the install intent, or through a failed download or a refusal,
 * advancing the main looper by hand so delayed steps get to run.
 */
package com.midano.goldsteward.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.midano.goldsteward.App;
import com.midano.goldsteward.MainActivity;
import com.midano.goldsteward.Other.view.WebViewActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.TestSupport;
import com.midano.goldsteward.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

/** Version check from the settings page and the home tab, download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends TestSupport {

    /**
     * Held so close() can tear the main screen down; it stays null in tests that never open one.
     */
    private ActivityController<MainActivity> main;

    /**
     * The tests share one JVM, so these statics keep whatever the previous test left unless reset
     * here; the install test expects isUp to start false, and the file checks expect the download
     * folder under tooth.
     */
    @Before
    public void freshProcess() {
        // What a new app process starts with.
        IntentUtils.typeUpdata = -1;
        WebViewActivity.isUp = false;
        App.filepath = Environment.getExternalStorageDirectory() + File.separator + "tooth" + File.separator;
    }

    @After
    public void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * The versions the tests write here (1.2, 1.0.1) are answered as newer, while the seeded one
     * is answered as current.
     */
    private void backendVersion(String version) {
        Backend.state.getAsJsonObject("appVersion").addProperty("version", version);
    }

    /** Signs 13900000001 in as the login does and opens the main screen (home tab). */
    private MainActivity openMain() {
        // No banners: keeps their auto-scroll thread out of this test.
        Backend.state.add("banners", new JsonArray());
        main = Robolectric.buildActivity(MainActivity.class, mainIntent(signIn("13900000001"), "13900000001")).setup();
        return main.get();
    }

    /**
     * Opens settings for the same phone and taps the check entry; returns the newest dialog, or
     * null when the check only showed a toast, as it does when the app is current.
     */
    private AlertDialog checkFromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("phone", "13900000001")).setup().get();
        settings.findViewById(R.id.layout_main_chack).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsCheckAsksThenDownloadsAndInstalls() throws Exception {
        MainActivity activity = openMain();
        idleUntil(() -> IntentUtils.typeUpdata == 0);   // the home tab's own check: current, silent
        backendVersion("1.2");
        AlertDialog dialog = checkFromSettings();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.2"));
        assertEquals("1. 修复已知问题\n2. 优化收款体验", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("正在下载："));
        idleUntil(() -> {   // the download ends; the install step runs half a second later
            // Each poll moves the main looper clock 100 ms, so delayed main-thread work can fire
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals("正在下载：100%", ShadowToast.getTextOfLatestToast());
        // API 26+: unknown sources are not allowed yet, so only their settings page opens; the
        // install follows once the user allows them there.
        Intent allow = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Grants the permission in the shadow package manager, then hands the settings page's
        // result back as if the user returned from it; the 600 ms idle passes the delay before the
        // install step.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(allow, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // Fetches the same file straight from the backend and compares it byte for byte with what
        // the app saved, so a partial write fails here.
        byte[] served;
        try (InputStream in = new URL("http://wallet.example/download/app.apk").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(new File(App.filepath + App.filename).toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data is the file provider's content form of App.filepath + App.filename, not a file
        // path.
        assertEquals("content://com.midano.goldsteward.fileprovider/download/tooth/bxjgj.apk", install.getData().toString());
        assertTrue(WebViewActivity.isUp);
    }

    @Test
    public void failedDownloadIsReportedAndInstallsNothing() {
        MainActivity activity = openMain();
        idleUntil(() -> IntentUtils.typeUpdata == 0);
        backendVersion("1.2");
        Backend.state.getAsJsonObject("appVersion").addProperty("url", "http://wallet.example/download/missing.apk");
        checkFromSettings().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Idles past the install delay so any install still pending would have started an activity
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(new File(App.filepath + App.filename).exists());
    }

    @Test
    public void decliningClosesThePrompt() {
        // No main screen here: the settings check alone raises the prompt, with typeUpdata still
        // at the -1 set by the reset.
        backendVersion("1.2");
        AlertDialog dialog = checkFromSettings();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, IntentUtils.typeUpdata);   // the home tab asks again next time
        assertFalse(new File(App.filepath + App.filename).exists());
    }

    @Test
    public void settingsCheckWhenCurrentShowsTheMessage() {
        assertNull(checkFromSettings());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabChecksOnceAndStaysSilentWhenCurrent() {
        openMain();
        idleUntil(() -> IntentUtils.typeUpdata == 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabAsksOnceWhenNewer() {
        backendVersion("1.0.1");
        openMain();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.0.1"));
        // The statics are not reset within a test, so the second main screen starts in the same
        // state as a reopened one in the same process and must not ask again within two seconds of
        // looper time.
        main.pause().stop().destroy();
        ShadowAlertDialog.reset();
        openMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

/*
 * Checks that a custom push message reaches text-to-speech only while the voice toggle in settings
 * is on: each test sets the toggle through the settings screen, sends the push broadcast to the
 * app and reads what the shadow speech engine was asked to say.
 */
package com.midano.goldsteward.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.ToggleButton;

import com.midano.goldsteward.R;
import com.midano.goldsteward.TestSupport;
import com.midano.goldsteward.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Push messages are spoken only while 语音播报 is on in the settings. */
@RunWith(RobolectricTestRunner.class)
public class PushVoiceTest extends TestSupport {

    /** Sends the broadcast the push service sends for a custom message, then lets it be spoken. */
    private List<String> push(String message) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        idleUntil(() -> true);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // No engine was created, which is how a muted push shows up here.
        if (tts == null) {
            return Collections.emptyList();
        }
        // The shadow engine never comes up on its own, so the init callback is invoked with
        // SUCCESS before the spoken list is read.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);   // the speech engine comes up
        return shadowOf(tts).getSpokenTextList();
    }

    private void voice(boolean on) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton toggle = settings.findViewById(R.id.mTogBtn);
        // Clicking only on a mismatch makes voice(on) set the state rather than flip it.
        if (toggle.isChecked() != on) {
            toggle.performClick();
        }
    }

    @Test
    public void spokenWhenVoiceIsOn() {
        voice(true);
        assertEquals(Collections.singletonList("收款到账100元"), push("收款到账100元"));
    }

    @Test
    public void silentWhenVoiceIsOff() {
        // Switching on first makes the off state come from a click, not from whatever the toggle
        // starts at.
        voice(true);
        voice(false);
        assertTrue(push("收款到账100元").isEmpty());
    }
}

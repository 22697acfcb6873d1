// Stand-in for the iFlytek speech SDK's SpeechSynthesizer: speaking hands the text to Android's own
// TextToSpeech; text given before the engine is ready is spoken once it is.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;
    private final Context context;
    private final TextToSpeech tts;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    private SpeechSynthesizer(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                synchronized (SpeechSynthesizer.this) {
                    ready = status == TextToSpeech.SUCCESS;
                    for (String text : pending) {
                        speak(text);
                    }
                    pending.clear();
                }
            }
        });
    }

    /** Null until SpeechUtility.createUtility has run, as with the real SDK. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context) {
        SpeechUtility utility = SpeechUtility.utility;
        if (utility == null) {
            return null;
        }
        if (instance == null || instance.context != utility.context) {
            instance = new SpeechSynthesizer(utility.context);
        }
        return instance;
    }

    public synchronized void startSpeaking(String text) {
        if (ready) {
            speak(text);
        } else {
            pending.add(text);
        }
    }

    private void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }
}

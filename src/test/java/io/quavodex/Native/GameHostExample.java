/*
 * Runs NativeCall's public static methods on one Robolectric activity, taking the calls from the
 * "calls" system property, which separates them with semicolons. For each call it looks up the
 * method by name and invokes it. It then drains the main looper and prints the answer. After that
 * it prints the latest dialog if it is still showing, the clipboard's first item, the last speech
 * engine's spoken text and stop state, and the recorded vibration segments. These reads show
 * device state after the call, so values can carry over from earlier calls.
 */
package io.quavodex.Native;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

/**
 * Plays the game's part, which can't run here: on one activity it calls NativeCall's static methods
 * by name, as the game does, and prints what each answers and what the device shows then (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpeechEngine.class)
public class GameHostExample {
    @Test
    public void play() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes the default locale available to the speech engine; NativeCallTest shows that
        // without this, reading speaks nothing.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        for (String call : System.getProperty("calls", "").split(";")) {
            // Each entry is a method name, optionally followed by a space and one argument;
            // "CopyToClipboard hello world" gives the name and "hello world".
            String[] parts = call.split(" ", 2);
            // getMethods also lists inherited public methods, and among same-named overloads only
            // the first one found is used.
            Method method = Arrays.stream(NativeCall.class.getMethods())
                    .filter(m -> m.getName().equals(parts[0])).findFirst().get();
            // Two-parameter methods get the activity and the argument, or "" when none was given;
            // others get only the activity, and the null receiver fits static methods.
            Object answer = method.getParameterCount() == 2
                    ? method.invoke(null, game, parts.length > 1 ? parts[1] : "")
                    : method.invoke(null, game);
            // Runs tasks posted to the main looper, such as the onInit that ShadowSpeechEngine
            // posts, so their effects appear before printing.
            shadowOf(getMainLooper()).idle();
            System.out.println(call + " -> " + answer);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog: " + shadowOf(dialog).getMessage());
            }
            ClipData clip = game.getSystemService(ClipboardManager.class).getPrimaryClip();
            if (clip != null) {
                System.out.println("  clipboard: " + clip.getItemAt(0).getText());
            }
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (engine != null) {
                ShadowTextToSpeech speech = shadowOf(engine);
                System.out.println("  spoken: " + speech.getLastSpokenText() + (speech.isStopped() ? ", stopped" : ""));
            }
            // Reads Robolectric's static field holding the segments of the last vibration, the
            // same field NativeCallTest compares.
            Object vibration = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
            System.out.println("  vibration: " + vibration);
        }
    }
}

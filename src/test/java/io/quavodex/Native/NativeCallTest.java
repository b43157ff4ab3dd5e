/*
 * Checks what each NativeCall method answers and what it leaves on a fresh activity: the rate
 * dialog and its store link, vibration effects, the country code, the clipboard, text to speech,
 * and calls that only answer "Success". Its speech engine is a static field, so setUp clears it,
 * and ShadowSpeechEngine reports readiness through the main looper. For that reason, tests idle
 * the looper before expecting speech.
 */
package io.quavodex.Native;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.VibrationEffect;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpeechEngine.class)
public class NativeCallTest {
    private Activity activity;

    @Before
    public void setUp() {
        // The engine is static and would outlive a test, so clearing it lets each test start with
        // no engine, as the new-engine check needs.
        NativeCall.mTextToSpeech = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clicks the given button and idles the main looper so the click's work, such as starting the
     * store page, has run before the caller checks it.
     */
    private AlertDialog rateApp(String country, int button) {
        assertEquals("Success", NativeCall.ToRateApp(activity, country));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void rateAppInChinaShowsChineseDialogThatOpensStorePage() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
        // SIM country "cn" comes back from GetCountry as "CN", which selects the Chinese message;
        // the positive button opens the market link.
        AlertDialog dialog = rateApp(NativeCall.GetCountry(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("给我们一点建议或意见吧！让我们做的更好！", shadowOf(dialog).getMessage().toString());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=io.quavodex.fight", store.getDataString());
    }

    @Test
    public void rateAppElsewhereShowsEnglishDialogThatLaterStartsNothing() {
        // The country goes in as lowercase "us", and the negative button leaves no started
        // activity.
        AlertDialog dialog = rateApp("us", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("If you are enjoying"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Object vibrate(Context context, String shockData) {
        NativeCall.PhoneVibration(context, shockData);
        return ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
    }

    private static Object segments(int effect) {
        // createPredefined returns a Composed effect, so its segment list is the expected value
        // for the recorded field.
        return ((VibrationEffect.Composed) VibrationEffect.createPredefined(effect)).getSegments();
    }

    @Test
    public void vibrationTicksForZeroAndClicksHeavilyOtherwise() {
        // "0" gives a tick, while "1" and even "" give a heavy click.
        assertEquals(segments(VibrationEffect.EFFECT_TICK), vibrate(activity, "0"));
        assertEquals(segments(VibrationEffect.EFFECT_HEAVY_CLICK), vibrate(activity, "1"));
        assertEquals(segments(VibrationEffect.EFFECT_HEAVY_CLICK), vibrate(activity, ""));
    }

    @Test
    public void countryIsSimCountryInUpperCaseOrUs() {
        // With no SIM country set the answer is "US"; a set one returns upper-cased, so "gb" gives
        // "GB".
        assertEquals("US", NativeCall.GetCountry(activity));
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("gb");
        assertEquals("GB", NativeCall.GetCountry(activity));
    }

    @Test
    public void copyPutsTextOnClipboard() {
        NativeCall.CopyToClipboard(activity, "hello, world");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello, world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readSpeaksOnceReadyThroughOneEngineAndStopStopsIt() {
        // Stopping before any engine exists still answers "Success".
        assertEquals("Success", NativeCall.StopTxtRead(activity));
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        assertEquals("Success", NativeCall.ReadTxtInSystem(activity, "good morning"));
        // Speech happens only after the posted onInit runs, so the looper is idled here.
        shadowOf(getMainLooper()).idle();
        TextToSpeech engine = NativeCall.mTextToSpeech;
        assertEquals("good morning", shadowOf(engine).getLastSpokenText());
        // The second read reuses the same engine and is already spoken without idling.
        NativeCall.ReadTxtInSystem(activity, "second line");
        assertEquals("second line", shadowOf(engine).getLastSpokenText());
        NativeCall.StopTxtRead(activity);
        assertTrue(shadowOf(engine).isStopped());
    }

    @Test
    public void readWithoutLanguageSpeaksNothingAndNextCallBuildsNewEngine() {
        // No language was made available, so once the engine initialises it speaks nothing.
        NativeCall.ReadTxtInSystem(activity, "good morning");
        TextToSpeech first = NativeCall.mTextToSpeech;
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(first).getLastSpokenText());
        // The next read replaces the engine that failed.
        NativeCall.ReadTxtInSystem(activity, "again");
        assertNotSame(first, NativeCall.mTextToSpeech);
    }

    @Test
    public void otherCallsOnlyAnswerTheGame() {
        // These calls are expected only to answer, with "Success", and GetDeviceType answers "2".
        assertEquals("Success", NativeCall.RegUMuserID(activity, "player42"));
        assertEquals("Success", NativeCall.RegPlayOpenADinfo(activity, "ad"));
        assertEquals("Success", NativeCall.JumpGameCenter(activity));
        assertEquals("Success", NativeCall.PlayEventInfo(activity, "level,3"));
        assertEquals("2", NativeCall.GetDeviceType(activity));
    }
}

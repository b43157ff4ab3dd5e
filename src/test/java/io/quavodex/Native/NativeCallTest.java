package io.quavodex.Native;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeCallTest {
    private Activity activity;

    @Before
    public void setUp() {
        NativeCall.mTextToSpeech = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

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
        AlertDialog dialog = rateApp(NativeCall.GetCountry(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("给我们一点建议或意见吧！让我们做的更好！", shadowOf(dialog).getMessage().toString());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=io.quavodex.fight", store.getDataString());
    }

    @Test
    public void rateAppElsewhereShowsEnglishDialogThatLaterStartsNothing() {
        AlertDialog dialog = rateApp("us", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("If you are enjoying"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

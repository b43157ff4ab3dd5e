/*
 * Static helpers that take a Context and mostly return the string "Success": a store-rating dialog
 * chosen by country code, device vibration, SIM country lookup, clipboard copy, and
 * text-to-speech. The speech methods share two static fields: the engine and a text that waits for
 * the engine to finish starting. ReadTxtInSystem creates the engine on first use and stores the
 * text, onInit speaks it, and StopTxtRead halts playback.
 */
package io.quavodex.Native;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class NativeCall {
    /**
     * Null until the first ReadTxtInSystem call, and set back to null when setup fails or the
     * language is unsupported, so the next call builds a new engine.
     */
    static TextToSpeech mTextToSpeech;
    /**
     * Non-null while the engine is starting. Later calls overwrite it, so only the latest text is
     * spoken once setup finishes.
     */
    static String mPendingText;
    //商店评分
public static String ToRateApp(Context context,String country){
    //国内一个弹框单独处理
    if("cn".equalsIgnoreCase(country)){
        // The match ignores case, so "CN" from GetCountry selects this dialog. Any other value,
        // including null, shows the fallback dialog.
        showRateAppChineseDialog(context);
    } else{
        showRateAppFallbackDialog(context);
    }
    return "Success";
}
    static void showRateAppChineseDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("给我们一点建议或意见吧！让我们做的更好！")
                .setPositiveButton("评价", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both dialogs open the store page for this app's own package name. The
                        // empty negative listeners only let the dialog close.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(i);
                    }
                })
                .setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.create().show();
    }

    static void showRateAppFallbackDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("If you are enjoying out app,please take a moment to rate it on PlayStore,Thanks for your support!")
                .setPositiveButton("RATE NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(i);
                    }
                })
                .setNegativeButton("REMIND ME LATER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.create().show();
    }

public static String RegUMuserID(Context context,String gameAccount){
    return "Success";
}
public static String RegPlayOpenADinfo(Context context,String adInfo){
    return "Success";
}
public static String JumpGameCenter(Context context){
    return "Success";
}
public static String PlayEventInfo(Context context,String eventInfo){
    eventInfo.split(",");
    return "Success";
}
//手机震动
public static String PhoneVibration(Context context,String shockData){

    Vibrator vibrator= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    // Only the exact string "0" picks the light tick. Any other value, even "", picks the heavy
    // click, and null throws.
    if(shockData.equals("0")){
        // Predefined effects need API 29. Older devices vibrate for a fixed 100 ms here or 500 ms
        // below.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            VibrationEffect vibrationEffect=VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);
            // Cancelling first makes the new effect replace any vibration still running.
            vibrator.cancel();
            vibrator.vibrate(vibrationEffect);
        }else{
            vibrator.cancel();
            vibrator.vibrate(100);
        }

    }else{
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            VibrationEffect vibrationEffect=VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK);
            vibrator.cancel();
            vibrator.vibrate(vibrationEffect);
        }else{
            vibrator.cancel();
            vibrator.vibrate(500);
        }

    }

    return "Success";

}

//获取设备类型
public static String GetDeviceType(Context context){
    // Always "2", whatever the device.
    return "2";
}
//获取二位国家代码
public static String GetCountry(Context context){
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // The SIM ISO code is empty when there is no SIM. It falls back to "US" and is upper-cased, so
    // "cn" becomes "CN".
    String countryCodeValue = tm.getSimCountryIso();
    if(countryCodeValue==null||countryCodeValue.isEmpty()){
        countryCodeValue="US";
    }
    return countryCodeValue.toUpperCase();
}

public static void CopyToClipboard(Context context,String copyInfo){
    ClipboardManager cm=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip= ClipData.newPlainText("Label",copyInfo);
    cm.setPrimaryClip(clip);
}
//读取文字
public static String ReadTxtInSystem(Context context,String readInfo){
// The engine starts asynchronously, so the latest text is spoken from onInit once setup
// succeeds; this method returns "Success" before that happens.
if(mTextToSpeech==null){
    mPendingText=readInfo;
    mTextToSpeech=new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status==TextToSpeech.SUCCESS){
                        // Speech follows the device's default locale.
                        int result=mTextToSpeech.setLanguage(Locale.getDefault());
                        if(result==TextToSpeech.LANG_MISSING_DATA||result==TextToSpeech.LANG_NOT_SUPPORTED){
                            // The pending text is never spoken on this path.
                            mTextToSpeech.shutdown();
                            mTextToSpeech=null;
                        }else{
                            ToPlayText(mPendingText);
                            mPendingText=null;
                        }

                    }else{
                        if(mTextToSpeech!=null){
                            mTextToSpeech.shutdown();
                        }
                        mTextToSpeech=null;
                    }
                }
            });
}else if(mPendingText!=null){
    // The engine is still starting, so this text replaces the earlier one in place of being spoken
    // now.
    mPendingText=readInfo;
}else{
    // The engine is ready, so the text is spoken at once.
    ToPlayText(readInfo);
}
    return "Success";
}
static void ToPlayText(String readInfo) {
    // QUEUE_FLUSH drops whatever is playing or queued, so each call interrupts the previous
    // speech.
    mTextToSpeech.speak(readInfo, TextToSpeech.QUEUE_FLUSH, null);
}
//停止播放
public static String StopTxtRead(Context context){
    // The null check covers the time before the first read and after a failed setup.
    if(mTextToSpeech!=null&&mTextToSpeech.isSpeaking()){
        mTextToSpeech.stop();
    }

    return "Success";
}
}

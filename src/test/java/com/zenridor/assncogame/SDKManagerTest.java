/*
 * Robolectric tests for SDKManager's static calls, each run against a fresh activity set as
 * UnityPlayer.currentActivity. Messages sent to Unity are read back from the log, because
 * UnityPlayer.UnitySendMessage logs each one under the tag "Unity". Started intents are read from
 * the activity's shadow. System effects are checked through the shadows of the clipboard,
 * vibrator, process and settings.
 */
package com.zenridor.assncogame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest
{
    private Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SDKManager acts on this activity, so every test gets one before it runs.
        UnityPlayer.currentActivity = activity;
    }

    /** Idles the main looper until a message reaches Unity (at most 10 s), and gives the last one's JSON. */
    public static JSONObject toUnity() throws Exception
    {
        // Replies may be posted to the main looper from other threads, so the loop idles the
        // looper and sleeps 10 ms between checks. If nothing arrives in time, get(-1) throws and
        // the test fails.
        long end = System.currentTimeMillis() + 10000;
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        while (sent.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            sent = ShadowLog.getLogsForTag("Unity");
        }
        String msg = sent.get(sent.size() - 1).msg;
        assertTrue(msg, msg.startsWith("[GameManager].AndroidToUnity: "));
        // The JSON body starts at the first brace after the prefix and carries tag, code and data.
        return new JSONObject(msg.substring(msg.indexOf('{')));
    }

    private Intent chosen(String action)
    {
        // Share and mail calls start a chooser, which holds the target intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void systemLanguageJoinsLanguageAndCountry()
    {
        // Locale uppercases the country, so "us" gives "en-US". With no country the hyphen is
        // still added, giving "en-".
        Locale.setDefault(new Locale("en", "us"));
        assertEquals("en-US", SDKManager.GetSystemyLanguage());
        Locale.setDefault(new Locale("en"));
        assertEquals("en-", SDKManager.GetSystemyLanguage());
    }

    @Test
    public void androidVersion()
    {
        assertEquals(Build.VERSION.SDK_INT, SDKManager.AndroidVersion());
    }

    @Test
    public void sendEmailOffersMailApps()
    {
        SDKManager.SendEmail("a@example.com", "Hi", "Body");
        Intent intent = chosen(Intent.ACTION_SENDTO);
        assertEquals(Uri.parse("mailto:a@example.com"), intent.getData());
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void quitGameKillsItsProcess()
    {
        SDKManager.QuitGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void isInstallApp()
    {
        assertTrue(SDKManager.IsInstallApp(activity.getPackageName()));
        assertFalse(SDKManager.IsInstallApp("com.example.missing"));
        // An empty package name is reported as not installed rather than causing an error.
        assertFalse(SDKManager.IsInstallApp(""));
    }

    @Test
    public void copyToClipBoard()
    {
        SDKManager.CopyToClipBoard("code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getText().toString());
    }

    @Test
    public void uniqueIdIsAndroidId()
    {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c");
        assertEquals("1a2b3c", SDKManager.GetUniqueId());
    }

    @Test
    public void googleAdIdReachesUnity() throws Exception
    {
        AdvertisingIdService service = new AdvertisingIdService();
        // Binding to this component now returns this binder. Its random id must come back as the
        // data of a code 1 "getadid" message.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
        SDKManager.GetGoogleAdId();
        JSONObject sent = toUnity();
        assertEquals("getadid", sent.getString("tag"));
        assertEquals(1, sent.getInt("code"));
        assertEquals(service.id, sent.getString("data"));
    }

    @Test
    public void googleAdIdErrorReachesUnity() throws Exception
    {
        // Makes bindService return false for the advertising-id action, so the failure must reach
        // Unity as code 2.
        shadowOf(activity.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        SDKManager.GetGoogleAdId();
        assertEquals(2, toUnity().getInt("code"));
    }

    @Test
    public void savePicToPhotoCopiesIntoTheAlbum() throws Exception
    {
        File picture = File.createTempFile("pic", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        assertTrue(SDKManager.SavePicToPhoto(picture.getPath(), "Scratchers"));
        // The album name becomes a folder under external storage, and the copy keeps the source's
        // file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "Scratchers/" + picture.getName());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));

        // An empty album name and a missing source both return false.
        assertFalse(SDKManager.SavePicToPhoto(picture.getPath(), ""));
        assertFalse(SDKManager.SavePicToPhoto(picture.getPath() + ".missing", "Scratchers"));
    }

    @Test
    public void shareTextAndPicture()
    {
        SDKManager.ShareText("Title", "Text");
        Intent text = chosen(Intent.ACTION_SEND);
        assertEquals("text/plain", text.getType());
        assertEquals("Title", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", text.getStringExtra(Intent.EXTRA_TEXT));

        SDKManager.SharePic("/data/pic.png", "Title", "Text");
        Intent pic = chosen(Intent.ACTION_SEND);
        assertEquals("image/*", pic.getType());
        assertEquals(Uri.fromFile(new File("/data/pic.png")), pic.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Text", pic.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void setStrictModeClearsTheVmPolicy()
    {
        // A strict policy is installed first, so the test shows SetStrictMode replacing it with a
        // policy equal to one from an empty builder.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeath().build());
        SDKManager.SetStrictMode();
        assertEquals(new StrictMode.VmPolicy.Builder().build().toString(), StrictMode.getVmPolicy().toString());
    }

    @Test
    public void vibratorTakesSeconds()
    {
        // The argument is in seconds: 0.5 s becomes 500 ms.
        SDKManager.Vibrator(0.5f);
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}

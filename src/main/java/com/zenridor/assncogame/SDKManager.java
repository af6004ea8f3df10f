/*
 * Gives the Unity game static entry points into Android features such as device details, email,
 * clipboard, photo capture, picture saving and sharing, vibration and the advertising id. Every
 * method works from UnityPlayer.currentActivity, so it needs a running Unity activity. Most calls
 * return their result directly to the caller. The advertising id lookup instead runs on its own
 * thread and reports back through UnityMessageTools under the tag getadid. Picture saving and
 * sharing hand their work to Utils and ShareManager.
 */
package com.zenridor.assncogame;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zenridor.assncogame.activitys.TakePhotoActivity;
import com.zenridor.assncogame.manager.ShareManager;
import com.zenridor.assncogame.util.AdvertisingIdClient;
import com.zenridor.assncogame.util.Utils;
import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class SDKManager
{
    //#region 系统信息

    public static String GetSystemyLanguage()
    {
        // Builds a tag such as "en-US" from the language and the upper-cased country. With no
        // country set, the result ends in a bare dash, for example "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toUpperCase();
    }

    public static int AndroidVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    public static void SendEmail(String emailto, String title, String content) {
        // ACTION_SENDTO with a mailto URI makes the chooser offer apps that handle mailto. The
        // subject and body travel as extras.
        Uri uri = Uri.parse("mailto:" + emailto);
        Intent localIntent = new Intent(Intent.ACTION_SENDTO, uri);
        localIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        localIntent.putExtra(Intent.EXTRA_TEXT, content);
        Log.d("EamilFactroy", "start choose send Email app");
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(localIntent, "Please Select Email App"));
    }

    public static void QuitGame()
    {
        // Kills the whole process by its pid rather than finishing activities, so no code after
        // this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean IsInstallApp(String appKey)
    {
        // Null or empty package names are answered false without asking the package manager.
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }

        try {
            PackageManager pManager = UnityPlayer.currentActivity.getPackageManager();
            // The lookup throws NameNotFoundException for an unknown package, so reaching the
            // return means the package is installed.
            pManager.getPackageInfo(appKey, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void TakePhoto(int type, String filePath)
    {
        Intent intent = new Intent(UnityPlayer.currentActivity, TakePhotoActivity.class);
        // TakePhotoActivity receives the mode and target path as the extras "type" and "fileName".
        intent.putExtra("type", type);
        intent.putExtra("fileName", filePath);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public static void CopyToClipBoard(String content)
    {
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        } catch (Exception e) {
            // The failure is written only when PluginConfig.OpenLog is on, since it goes through
            // Utils.Log.
            Utils.Log("copy to clipbord error:", e.toString());
        }
    }

    public static String GetUniqueId()
    {
        // From Android 10 (API 29) on, this returns ANDROID_ID directly and skips the MAC lookups.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        try {
            // Tries eth1 first, then wlan0. The first non-empty MAC string is returned.
            NetworkInterface iface = NetworkInterface.getByName("eth1");
            if (iface == null) {
                iface = NetworkInterface.getByName("wlan0");
            }

            if (iface != null)
            {
                String macAddr = GetMacAddrByInterface(iface);
                if (macAddr.length() > 0)
                {
                    return macAddr;
                }
            }

            // Falls back to scanning every interface in list order. If none yields a MAC, the
            // method returns a random UUID, which differs on each call.
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            ArrayList<NetworkInterface> netlist = Collections.list(ifaces);

            for (int i = 0; i < netlist.size(); i++)
            {
                NetworkInterface face = netlist.get(i);
                String macAddr = GetMacAddrByInterface(face);
                if (macAddr.length() >= 1)
                {
                    //返回得到的MAC地址
                    return macAddr;
                }
            }

            //返回一个系统生成的唯一析
            return UUID.randomUUID().toString();
        } catch (Exception e) {
            Utils.Log("get macaddr is err；", e.toString());
        }

        // The empty string is reached only when an exception was thrown in the try block above.
        return "";
    }

    static String GetMacAddrByInterface(NetworkInterface face) {
        if (face == null)
        {
            return "";
        }

        // Formats each byte as two hex digits and a colon, then drops the trailing colon: bytes
        // 0x0A, 0x1B give "0A:1B". A null hardware address throws inside the loop, is caught, and
        // yields "".
        StringBuffer sb = new StringBuffer();
        try {
            byte[] macBytes = face.getHardwareAddress();
            for (byte b : macBytes)
                sb.append(String.format("%02X:", b));

            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            Utils.Log("get macaddr", e.toString());
            return "";
        }

        return sb.toString();
    }

    public static void GetGoogleAdId()
    {
        // The lookup runs off the calling thread. Unity gets code 1 with the id, or code 2 with
        // the exception text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info idinfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
                    String advertId = idinfo.getId();
                    // 1 = succeed
                    UnityMessageTools.SendMessageToUnity("getadid", 1, advertId);
                } catch (Exception e) {
                    // 2 = error
                    UnityMessageTools.SendMessageToUnity("getadid", 2, e.toString());
                }
            }
        }).start();
    }

    //#endregion

    //#region 其他

    public static boolean SavePicToPhoto(String realPhoto, String name)
    {
        return Utils.SavePicToPhoto(realPhoto, name);
    }

    public static void ShareText(String title, String text)
    {
        ShareManager.ShareText(title, text);
    }

    public static void SharePic(String filePath, String title, String text)
    {
        ShareManager.SharePic(filePath, title, text);
    }

    //#endregion

    //#region 控制

    public static  void SetStrictMode()
    {
        // Installs, on the UI thread, a VmPolicy built with no checks enabled. This replaces
        // whatever VM policy was set before.
        UnityPlayer.currentActivity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());
                }
        });
    }

    //执行震动
    public static void Vibrator(float time)
    {
        Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // The time is in seconds and is converted to milliseconds: 0.5 becomes 500. The long cast
        // drops any fraction of a millisecond.
        vibrator.vibrate((long)(time * 1000));
    }

    //#endregion
}

/*
 * Shared helpers for the plugin. They cover logging gated by PluginConfig.OpenLog, lookups through
 * UnityPlayer.currentActivity of string resources, the app name and the major Android version, and
 * file helpers. SavePicToPhoto chains CreateFile and CopyFile to place a copy of a picture in a
 * named folder under external storage. It then registers that copy with the media store. Most
 * helpers report failure as false, -1 or null.
 */
package com.zenridor.assncogame.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zenridor.assncogame.PluginConfig;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils
{
    public static void Log(String tag, String content)
    {
        // When OpenLog is false nothing is written. The one-argument overload always uses the tag
        // "unity".
        if (!PluginConfig.OpenLog)
        {
            return;
        }

        Log.d(tag, content);
    }

    public static void Log(String content)
    {
        if (!PluginConfig.OpenLog)
        {
            return;
        }

        Log.d("unity", content);
    }

    public static String GetResStringValue(String name)
    {
        Activity mainActivity = UnityPlayer.currentActivity;
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws, so the caller
        // gets an exception rather than null.
        int id = mainActivity.getResources().getIdentifier(name, "string", mainActivity.getPackageName());
        return mainActivity.getResources().getString(id);
    }

    public static int GetSystemBigVersion()
    {
        String version = Build.VERSION.RELEASE;
        Log.d("unity", "GetSystemBigVersion: " + version);
        // A RELEASE of "10" gives 10, and "8.1.0" gives 8. A non-numeric first part gives -1.
        String[] arr = version.split("\\.");

        try {
            return Integer.valueOf(arr[0]);
        } catch (Exception e) {
            Log.d("unity", "GetSystemBigVersion error:" + e.toString());
            return -1;
        }
    }

    public static String GetAppName()
    {
        try {
            PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            // labelRes is 0 when the manifest label is a literal string. getString then throws,
            // and the method returns null.
            int labelRid = packInfo.applicationInfo.labelRes;

            return UnityPlayer.currentActivity.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean CreateFile(String path)
    {
        File file = new File(path);
        // An existing file counts as success and is left untouched here.
        if (file.exists()) {
            return true;
        }

        // Missing parent directories are created first. If that fails, createNewFile throws inside
        // the try and the method returns false.
        File dir = new File(file.getParent());
        if(!dir.exists())
        {
            dir.mkdirs();
        }
        try {
            file.createNewFile();
            return true;
        } catch (Exception e) {
            Log.d("unity", "CreateFile: " + e.toString());
        }
        return false;

    }

    public static boolean CopyFile(String oldPath, String newPath) {
        // Try-with-resources closes both streams. Any failure returns false and can leave a partly
        // written target.
        try (InputStream inputStream = new FileInputStream(oldPath); // 读入源文件
             OutputStream outputStream = new FileOutputStream(newPath)) { // 写入新文件
            int byteRead = 0; // 读取的字节数
            byte[] buffer = new byte[1024];

            // The copy moves data in 1 KB chunks and stops at end of stream, when read returns -1.
            while ((byteRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, byteRead);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean SavePicToPhoto(String realPhoto, String name)
    {
        // An empty folder name or a missing source file is rejected before anything is written.
        if (name.isEmpty())
        {
            return false;
        }

        File file = new File(realPhoto);
        if (!file.exists())
        {
            return false;
        }

        // The target is <external storage>/<name>/<source file name>. For example, name "MyGame"
        // with source ".../cache/a.png" gives ".../MyGame/a.png".
        String newPath = Environment.getExternalStorageDirectory()+ File.separator +name + File.separator +file.getName();
        // CreateFile also succeeds when the target already exists, and CopyFile's output stream
        // then overwrites it.
        if (!Utils.CreateFile(newPath))
        {
            return false;
        }
        File newfile = new File(newPath);
        if (!Utils.CopyFile(realPhoto, newfile.getPath()))
        {
            return false;
        }

        // Inserts the decoded bitmap into MediaStore with the file path as its title. It then
        // broadcasts a scan request for the copied file. true is returned without checking either
        // result.
        MediaStore.Images.Media.insertImage(UnityPlayer.currentActivity.getContentResolver(), BitmapFactory.decodeFile(newfile.getPath()), newfile.getPath(), null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        //path是文件的绝对路径
        intent.setData(Uri.fromFile(newfile));
        UnityPlayer.currentActivity.sendBroadcast(intent);

        return true;
    }
}

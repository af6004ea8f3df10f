/*
 * Builds ACTION_SEND intents for text or an image file and shows them in a system chooser titled
 * with the share title. The chooser is started from UnityPlayer.currentActivity, which must be set
 * beforehand.
 */
package com.zenridor.assncogame.manager;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ShareManager
{
    public static void ShareText(String title, String text)
    {
        // A null stream leaves EXTRA_STREAM out, so only the subject and text are sent.
        Share("text/plain", null, title, text);
    }

    public static void SharePic(String filePath, String title, String text)
    {
        // A file:// URI, which SDKManager.SetStrictMode lets leave the app.
        Share("image/*", Uri.fromFile(new File(filePath)), title, text);
    }

    private static void Share(String type, Uri stream, String title, String text)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        if (stream != null)
        {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, title));
    }
}

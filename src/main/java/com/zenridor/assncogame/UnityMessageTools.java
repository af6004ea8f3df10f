/*
 * Packs a tag, a status code and a text payload into JSON and delivers the string to the
 * AndroidToUnity method of the Unity object named [GameManager]. Any failure is only logged.
 */
package com.zenridor.assncogame;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityMessageTools
{
    /**
     * These are instance fields, not static, so callers such as SDKManager pass the plain numbers
     * 1 and 2.
     */
    public final int Succeed = 1;

    public final int Error = 2;

    public final int Notifi = 3;

    public static void SendMessageToUnity(String tag, int Code, String data)
    {
        try {
            JSONObject obj = new JSONObject();
            obj.put("tag", tag);
            obj.put("code", Code);
            obj.put("data", data);

            UnityPlayer.UnitySendMessage("[GameManager]", "AndroidToUnity", obj.toString());
        } catch (Exception e) {
            Log.d("unity", "SendMessageToUnity error:" + e.toString());
        }
    }
}

/*
 * Runs one SDKManager call the way Unity would and prints what it produced. It sets up a current
 * activity and an advertising-id binder, finds the static method by name and argument count, and
 * converts the string arguments to the parameter types. It then invokes the method and keeps
 * idling the main looper while threads started by the call are still running. Finally it prints
 * the intent of each activity the call started.
 */
package com.zenridor.assncogame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Does Unity's part: calls the SDKManager method named by -Dcall with the arguments in -Dargs
 * (split on "|"), as AndroidJavaClass.CallStatic does. The log, on stdout, shows what reached
 * Unity (tag "Unity"); then it prints the activities that the call started. Run it by name: mvn -q test -Dtest=UnityHostExample -Dcall=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void call() throws Exception
    {
        // Sends every log line to stdout, including the "Unity" messages.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdService());

        String name = System.getProperty("call", "GetSystemyLanguage");
        String args = System.getProperty("args", "");
        // The -1 limit keeps empty fields, so "a||" gives three arguments, the last two empty. An
        // empty args property means a call with no arguments.
        String[] texts = args.isEmpty() ? new String[0] : args.split("\\|", -1);
        Method method = null;
        // When several methods share the name and argument count, the last one listed wins.
        for (Method m : SDKManager.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == texts.length) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("SDKManager has no " + name + " with " + texts.length + " arguments");
        }
        Object[] values = new Object[texts.length];
        for (int i = 0; i < texts.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            // Only int and float parameters are parsed; any other parameter gets the raw string.
            values[i] = type == int.class ? Integer.valueOf(texts[i])
                    : type == float.class ? Float.valueOf(texts[i]) : texts[i];
        }

        // Threads alive before the call are ignored, so only threads the call starts keep the wait
        // open.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The null target means only static methods can be called.
        Object result = method.invoke(null, values);
        System.out.println(name + " returned: " + result);

        long end = System.currentTimeMillis() + 15000;
        boolean running = true;
        // The loop runs at least once, so the looper is idled even when the call starts no thread.
        // It stops once no new non-daemon thread is alive, or after 15 seconds.
        while (running && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            running = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                running |= !before.contains(thread) && thread.isAlive() && !thread.isDaemon();
            }
            Thread.sleep(20);
        }

        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started activity: " + describe(started));
        }
    }

    static String describe(Intent intent)
    {
        StringBuilder text = new StringBuilder("action=" + intent.getAction() + " component=" + intent.getComponent()
                + " type=" + intent.getType() + " data=" + intent.getData());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                // Nested intents, such as a chooser's EXTRA_INTENT, are described recursively
                // inside brackets.
                text.append(" ").append(key).append("=")
                        .append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return text.toString();
    }
}

/*
 * Robolectric tests that take TakePhotoActivity through a full round trip. SDKManager.TakePhoto is
 * called from a separate Unity activity, and the intent it started launches TakePhotoActivity. The
 * camera or gallery result is then fed back, and the message that reaches Unity is read with
 * SDKManagerTest.toUnity. Each test's controller is kept in a field so that tearDown can destroy
 * the activity it created.
 */
package com.zenridor.assncogame.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenridor.assncogame.SDKManager;
import com.zenridor.assncogame.SDKManagerTest;
import com.zenridor.assncogame.manager.ZenridorActivityManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<TakePhotoActivity> controller;

    @After
    public void tearDown()
    {
        // Destroying the activity runs onDestroy, which removes it from ZenridorActivityManager,
        // so no test leaves it registered. Tests that already destroyed their activity skip this
        // step.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /** Calls SDKManager.TakePhoto as Unity does, and starts the activity that it asked for. */
    private ActivityController<TakePhotoActivity> takePhoto(int type, String fileName)
    {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
        SDKManager.TakePhoto(type, fileName);
        // Replaying the exact intent that TakePhoto started means onCreate sees the same type and
        // file name extras.
        Intent intent = shadowOf(unity).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup();
        return controller;
    }

    @Test
    public void cameraPhotoReachesUnity() throws Exception
    {
        // The photos folder does not exist yet, so the isFile check below also shows that the
        // parent folder was created.
        File photo = new File(folder.getRoot(), "photos/photo.jpg");
        TakePhotoActivity activity = takePhoto(0, photo.getPath()).get();
        // While the activity is alive, it is registered under its class name.
        assertSame(activity, ZenridorActivityManager.GetByName(TakePhotoActivity.class.getName()));

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Uri.fromFile(photo), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(photo.isFile());

        // A null result intent is enough for the camera branch, which never reads it.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        JSONObject sent = SDKManagerTest.toUnity();
        assertEquals("takephoto", sent.getString("tag"));
        assertEquals(1, sent.getInt("code"));
        assertEquals(photo.getPath(), sent.getString("data"));
        // finish has been called, but the activity is only destroyed by controller.destroy below.
        assertTrue(activity.isFinishing());

        controller.destroy();
        assertNull(ZenridorActivityManager.GetByName(TakePhotoActivity.class.getName()));
    }

    @Test
    public void galleryPictureIsCopiedToTheFile() throws Exception
    {
        File photo = new File(folder.getRoot(), "picked.jpg");
        TakePhotoActivity activity = takePhoto(1, photo.getPath()).get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI serves these three bytes, which must end up in the target file.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {4, 5, 6}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, SDKManagerTest.toUnity().getInt("code"));
        assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void cancelReachesUnity() throws Exception
    {
        TakePhotoActivity activity = takePhoto(1, new File(folder.getRoot(), "none.jpg").getPath()).get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A canceled pick gives code 2 and still finishes the activity.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(2, SDKManagerTest.toUnity().getInt("code"));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests for Utils: version parsing, strings looked up by resource name, file creation
 * and copying, and logging controlled by PluginConfig.OpenLog. Each test first gets a fresh
 * current activity and a temporary folder for files.
 */
package com.zenridor.assncogame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import com.zenridor.assncogame.PluginConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp()
    {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void systemBigVersionIsTheMajorNumber()
    {
        // Only the leading number counts: "8.1.0" gives 8, and a release name with no number gives
        // -1.
        ShadowBuild.setVersionRelease("8.1.0");
        assertEquals(8, Utils.GetSystemBigVersion());
        ShadowBuild.setVersionRelease("Tiramisu");
        assertEquals(-1, Utils.GetSystemBigVersion());
    }

    @Test
    public void appNameAndStringsByName()
    {
        assertEquals("Lottery Scratchers", Utils.GetAppName());
        assertEquals("Lottery Scratchers", Utils.GetResStringValue("app_name"));
        // The AssertionError is not a Resources.NotFoundException, so the catch lets it fail the
        // test; only the expected exception passes.
        try {
            Utils.GetResStringValue("no_such_string");
            throw new AssertionError("an unknown name gave a string");
        } catch (Resources.NotFoundException expected) {
        }
    }

    @Test
    public void createFileMakesParentsAndKeepsAnExistingFile() throws Exception
    {
        File file = new File(folder.getRoot(), "a/b/photo.png");
        assertTrue(Utils.CreateFile(file.getPath()));
        assertTrue(file.isFile());

        // A second call on an existing file returns true and leaves its bytes unchanged.
        Files.write(file.toPath(), new byte[] {7, 8});
        assertTrue(Utils.CreateFile(file.getPath()));
        assertArrayEquals(new byte[] {7, 8}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void copyFile() throws Exception
    {
        File source = folder.newFile("source");
        // 3000 bytes with a nonzero last byte shows that the copy carries every byte through to
        // the last one.
        byte[] bytes = new byte[3000];
        bytes[2999] = 9;
        Files.write(source.toPath(), bytes);
        File copy = new File(folder.getRoot(), "copy");
        assertTrue(Utils.CopyFile(source.getPath(), copy.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // A missing source gives false rather than an exception.
        assertFalse(Utils.CopyFile(new File(folder.getRoot(), "missing").getPath(), copy.getPath()));
    }

    @Test
    public void logFollowsOpenLog()
    {
        Utils.Log("shown");
        Utils.Log("tag", "shown too");
        PluginConfig.OpenLog = false;
        try {
            Utils.Log("hidden");
            Utils.Log("tag", "hidden too");
        } finally {
            // OpenLog is static, so it is restored even if a call throws, which keeps later tests
            // logging.
            PluginConfig.OpenLog = true;
        }
        // The one-argument Log writes under the tag "unity". Each tag holds only the line logged
        // while OpenLog was on.
        assertEquals("shown", ShadowLog.getLogsForTag("unity").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("unity").size());
        assertEquals(1, ShadowLog.getLogsForTag("tag").size());
    }
}

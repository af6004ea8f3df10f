/*
 * Robolectric tests for ResouceLoad's lookups by name: resource ids, arrays of ids, asset
 * drawables and the app icon, each also checked for its not-found result.
 */
package com.zenridor.assncogame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import com.jalmerix.lotteryscratchers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResouceLoadTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void idByName()
    {
        assertEquals(R.string.app_name, ResouceLoad.getIdByName(context, "string", "app_name"));
        // An unknown name yields 0 rather than an exception.
        assertEquals(0, ResouceLoad.getIdByName(context, "string", "no_such_string"));
    }

    @Test
    public void idsByNameTakesOnlyArrays() throws Exception
    {
        // The framework's R has int[] fields in R.styleable; it stands in as the context's package.
        Context android = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "android";
            }
        };
        int[] view = (int[]) Class.forName("android.R$styleable").getField("View").get(null);
        assertArrayEquals(view, ResouceLoad.getIdsByName(android, "styleable", "View"));
        // A field that is not an int array gives null.
        assertNull(ResouceLoad.getIdsByName(android, "styleable", "View_id"));
    }

    @Test
    public void drawableFromAssets()
    {
        assertNotNull(ResouceLoad.getDrawableFromAssets(context, "icon.png"));
        assertNull(ResouceLoad.getDrawableFromAssets(context, "missing.png"));
    }

    @Test
    public void appIcon()
    {
        assertEquals(48, ResouceLoad.GetAppIcon(context).getWidth());
        // A null context gives null instead of throwing.
        assertNull(ResouceLoad.GetAppIcon(null));
    }
}

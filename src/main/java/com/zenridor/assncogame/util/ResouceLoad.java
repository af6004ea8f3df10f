/*
 * Looks up resources at run time by name. Integer ids and id arrays come from reflection over the
 * app's generated R class, drawables come from the asset manager, and the app icon comes from the
 * package manager. The R lookups find the nested class whose simple name equals className, such as
 * drawable, and read a static field from it. The caught reflection and IO exceptions are printed
 * and turned into the default result, 0 or null, instead of being thrown. Callers must therefore
 * treat 0 or null as "not found".
 */
package com.zenridor.assncogame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

//提供加载自定义的资源方法
public class ResouceLoad {

    //在R.java类的目录下查找
    public static int getIdByName(Context context, String className, String name) {
        String packageName = context.getPackageName();
        int id = 0;
        try {
            // The R class is located from context.getPackageName(), so the generated R must sit
            // under the application's package name.
            Class rClass = Class.forName(packageName + ".R");

            Class<?>[] classes = rClass.getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested class names have the form "pkg.R$drawable". Splitting at "$" and taking
                // the second part gives "drawable", which is compared with className.
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }

            // A static field ignores the object passed to getInt. If no nested class matched, id
            // stays 0.
            if (desireClass != null)
                id = desireClass.getField(name).getInt(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return id;
    }

    public static int[] getIdsByName(Context context, String className, String name) {
        // Like getIdByName, this looks in the R class of the context's own package.
        String packageName = context.getPackageName();
        int[] ids = null;

        try {
            Class rClass = Class.forName(packageName + ".R");

            Class<?>[] classes = rClass.getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }

            // The field is taken only when it is non-null and an array, then cast to int[]. A
            // scalar field leaves ids null.
            if (desireClass != null && desireClass.getField(name).get(desireClass) != null && desireClass.getField(name).get(desireClass).getClass().isArray())
                ids = (int[]) desireClass.getField(name).get(desireClass);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return ids;
    }

    public static Drawable getDrawableFromAssets(Context context, String imageFileName) {
        AssetManager am = context.getAssets();
        Drawable d = null;
        try {
            InputStream in = am.open(imageFileName);
            // The null second argument is only the source name. If the asset is missing, the
            // IOException is printed and null is returned.
            d = Drawable.createFromStream(in, null);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return d;
    }

    public static Bitmap GetAppIcon(Context context)
    {
        if (context == null)
        {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // An icon of any other drawable type fails this cast, which the catch below turns into
            // null.
            BitmapDrawable draw = (BitmapDrawable)applicationInfo.loadIcon(packageManager);
            return draw.getBitmap();
        } catch (Exception ex)
        {
            return null;
        }
    }
}

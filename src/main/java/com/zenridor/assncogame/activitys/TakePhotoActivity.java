/*
 * Runs one camera or gallery request for Unity and reports the result back to Unity. onCreate
 * reads the type and target path from its intent, registers the activity with
 * ZenridorActivityManager and starts the capture or pick. For a gallery pick, onActivityResult
 * copies the chosen image to the target path; it then sends the "takephoto" message and finishes.
 * onDestroy removes the activity from the manager again. The type field set in onCreate decides
 * which branch onActivityResult takes.
 */
package com.zenridor.assncogame.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenridor.assncogame.UnityMessageTools;
import com.zenridor.assncogame.manager.ZenridorActivityManager;
import com.zenridor.assncogame.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by SDKManager.TakePhoto. Type 0 takes a photo with the camera into the file "fileName";
 * any other type picks an image from the gallery and copies it there. Unity gets a "takephoto"
 * message with code 1 and the file name, or code 2 and the reason.
 */
public class TakePhotoActivity extends Activity
{
    private int type;

    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ZenridorActivityManager.Add(this);

        // A missing "type" extra defaults to 0, the camera.
        type = getIntent().getIntExtra("type", 0);
        fileName = getIntent().getStringExtra("fileName");

        Intent intent;
        if (type == 0)
        {
            // The file and its parent folders exist before the camera app is given the file's URI.
            Utils.CreateFile(fileName);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
        }
        else
        {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The request code is the type, but onActivityResult reads the type field instead.
        startActivityForResult(intent, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, reports code 2 with
        // "cancel".
        if (resultCode != RESULT_OK)
        {
            UnityMessageTools.SendMessageToUnity("takephoto", 2, "cancel");
            finish();
            return;
        }

        // Any exception becomes code 2 with its text, including one from a null result intent or
        // an unreadable content URI on the gallery path.
        try {
            if (type != 0)
            {
                // Copies the picked image's bytes to fileName.
                Utils.CreateFile(fileName);
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                     OutputStream outputStream = new FileOutputStream(fileName)) {
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((byteRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, byteRead);
                    }
                }
            }
            UnityMessageTools.SendMessageToUnity("takephoto", 1, fileName);
        } catch (Exception e) {
            UnityMessageTools.SendMessageToUnity("takephoto", 2, e.toString());
        }
        finish();
    }

    @Override
    protected void onDestroy()
    {
        ZenridorActivityManager.Remove(this);
        super.onDestroy();
    }
}

/*
 * Stand-in for the mvc image picker, which no registry here serves: a chooser of the gallery and
 * the camera, started for result 234; the result is the picked image's Uri, or the Uri of the file
 * the camera wrote. (The published library hands back a Bitmap; the app's caller takes a Uri.)
 */
package com.mvc.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImagePicker {
    public static final int PICK_IMAGE_REQUEST_CODE = 234;
    /** The FileProvider the manifest declares for the camera's file. */
    private static final String AUTHORITY_SUFFIX = ".imagepicker.provider";

    public static void pickImage(Activity activity, String chooserTitle) {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri(activity));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, PICK_IMAGE_REQUEST_CODE);
    }

    /** The picked image's Uri; for the camera, which returns no data, its file's; null if cancelled. */
    public static Uri getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return captureUri(context);
    }

    private static Uri captureUri(Context context) {
        File file = new File(context.getExternalCacheDir(), "picked_image.jpg");
        return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
    }
}

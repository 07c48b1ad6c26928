/*
 * Picks a writable cache directory for comment images and audio, names image files by the current
 * time, and starts camera, gallery and crop screens with startActivityForResult. The calling
 * activity then gets each outcome in onActivityResult under the request code it passed.
 */
package com.tormevex.publish.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Files and system screens (camera, gallery, crop) for the image of a comment.
 */
public class PublishHelper {

    public static File getImageDir(Context context) {
        // External cache is null when shared storage is unavailable; the internal cache is used
        // then.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static String getImageFileName() {
        // Millisecond stamps, e.g. publish_1000.jpg at time 1000; two calls in the same
        // millisecond get the same name.
        return "publish_" + System.currentTimeMillis() + ".jpg";
    }

    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this Uri instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cropImageFile(Activity activity, String srcPath, String dstPath, int requestCode) {
        cropImageUri(activity, Uri.fromFile(new File(srcPath)), dstPath, requestCode);
    }

    public static void cropImageUri(Activity activity, Uri src, String dstPath, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        // Asks for a square crop scaled to 600 by 600, written to dstPath rather than returned in
        // the result intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dstPath)));
        activity.startActivityForResult(intent, requestCode);
    }
}

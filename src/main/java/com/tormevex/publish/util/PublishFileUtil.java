/*
 * Each method forwards to the PublishHelper call for the same job, so the directory, file names
 * and intents are all decided there. The two cropImage overloads differ only in the source: a file
 * path, which PublishHelper turns into a file Uri, or a Uri given directly.
 */
package com.tormevex.publish.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * PublishHelper under the names CommentActivity uses.
 */
public class PublishFileUtil {

    public static File getCacheDir(Context context) {
        return PublishHelper.getImageDir(context);
    }

    public static String newFileName() {
        return PublishHelper.getImageFileName();
    }

    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        PublishHelper.takePhoto(activity, output, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        PublishHelper.pickImage(activity, requestCode);
    }

    public static void cropImage(Activity activity, String srcPath, String dstPath, int requestCode) {
        PublishHelper.cropImageFile(activity, srcPath, dstPath, requestCode);
    }

    public static void cropImage(Activity activity, Uri src, String dstPath, int requestCode) {
        PublishHelper.cropImageUri(activity, src, dstPath, requestCode);
    }
}

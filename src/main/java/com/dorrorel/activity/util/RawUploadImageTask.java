/*
 * Uploads an image off the main thread: the constructor builds a file Uri from the given path, and
 * doInBackground passes it with filePath to PictureUtil.rawUploadImage, returning that result or
 * null.
 */
package com.dorrorel.activity.util;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

public class RawUploadImageTask extends AsyncTask<Void, Void, String> {

    private String filePath;
    private Uri imageUri;

    public RawUploadImageTask(String filePath, String imageUriStr) {
        this.filePath = filePath;
        this.imageUri = parseUri(imageUriStr);
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (!TextUtil.isEmpty(filePath) && !isInvalidUri(imageUri)) {
            return PictureUtil.rawUploadImage(filePath, imageUri, 900, 900, 200, null);
        }
        return null;
    }

    private Uri parseUri(String imagePath) {
        Uri imageUri;
        try {
            imageUri = Uri.fromFile(new File(imagePath));
        } catch (Exception e) {
            e.printStackTrace();
            imageUri = Uri.EMPTY;
        }
        return imageUri;
    }

    private boolean isInvalidUri(Uri imageUri) {
        // Reference comparison matches only the Uri.EMPTY fallback set by parseUri.
        return imageUri == null || imageUri == Uri.EMPTY;
    }

}

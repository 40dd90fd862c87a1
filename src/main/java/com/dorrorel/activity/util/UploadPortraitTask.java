/*
 * Uploads a chosen portrait image off the main thread, posts the resulting ImageResponse to the
 * given EventBus, then deletes the local source if its URI uses the file scheme. uploadImage must
 * set the URI before execute, or the task does nothing.
 */
package com.dorrorel.activity.util;

import android.net.Uri;
import android.os.AsyncTask;

import com.dorrorel.activity.API;
import com.dorrorel.data.entity.ImageResponse;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UploadPortraitTask extends AsyncTask<Void, Void, Void> {

    private Uri     imageUri;
    private EventBus eventBus;

    public UploadPortraitTask(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Returns this so setup chains, as in new UploadPortraitTask(bus).uploadImage(uri).execute().
     */
    public UploadPortraitTask uploadImage(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    /**
     * The isRegistered guard lets callers register one subscriber repeatedly, since EventBus
     * rejects a second registration.
     */
    public void register(Object subscriber) {
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public void unRegister(Object subscriber) {
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (imageUri != null) {
            ImageResponse imageResponse = PictureUtil.uploadImage(API.UPLOAD_USER_PORTRAIT,
                    imageUri, 1080, 1080, 400);
            eventBus.post(imageResponse);

            // Deletion follows the upload because the upload reads this file; content and other
            // schemes are left untouched.
            if (imageUri.getScheme().equals("file")) {
                String filePath = imageUri.getPath();
                if (!TextUtil.isEmpty(filePath)) {
                    deleteFileRecursively(new File(filePath));
                }
            }
        }
        return null;
    }

    private void deleteFileRecursively(File f) {
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else {
                File[] files = f.listFiles();
                for (File file : files) {
                    deleteFileRecursively(file);
                }
            }
        }
    }
}

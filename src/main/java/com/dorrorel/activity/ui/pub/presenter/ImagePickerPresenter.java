/*
 * Reads the device's image MediaStore on AsyncTasks for three jobs: building the folder list,
 * listing the images of one folder or of all folders, and finding picked files that have since
 * disappeared. Each result goes to the view through stashOrRun. Each job keeps its own task field,
 * starting a job cancels its earlier run, and onDestroy cancels all three. checkFiles feeds back
 * into images: when files are missing, it reloads the image list before telling the view which
 * entries went away.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.pub.ImagePickerFragment;
import com.dorrorel.activity.ui.pub.ImagePickerManager;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.Bucket;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImagePickerPresenter extends BasePresenter<ImagePickerFragment> {
    private AsyncTask<Void, Void, List<Bucket>> bucketsTask;
    private AsyncTask<Void, Void, List<String>> imagesTask;
    private AsyncTask<Void, Void, List<String>> checkFilesTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllTasks();
    }

    public void buckets() {
        cancelBucketsTask();
        bucketsTask = new AsyncTask<Void, Void, List<Bucket>>() {
            @Override
            protected List<Bucket> doInBackground(Void... voids) {
                return queryBuckets(voids);
            }

            @Override
            protected void onPostExecute(List<Bucket> bucketList) {
                deliverBuckets(bucketList);
            }

            protected List<Bucket> queryBuckets(Void... voids) {
                ContentResolver resolver = XcarKt.sGetApplicationContext().getContentResolver();

                String[] projection = new String[]{
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.SIZE
                };

                // This outer query only discovers folders. Rows arrive in display-name order, and
                // the first row of each new BUCKET_ID creates that folder's entry.
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DISPLAY_NAME + " ASC");

                // LinkedHashMap keeps folders in the order their first row appeared, and the
                // containsKey check skips every later row of a folder already seen.
                LinkedHashMap<Integer, Bucket> bucketMap = new LinkedHashMap<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                        if (bucketMap.containsKey(bucketId)) continue;

                        Bucket bucket = new Bucket();
                        bucket.setId(bucketId);
                        bucket.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));

                        String[] projection2 = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

                        // the version checks do not change the selection
                        OSVersionUtilsKt.hasJellyBean();
                        OSVersionUtilsKt.hasJellyBean();
                        // The per-folder query counts only images with positive size, width and
                        // height, newest first, so its first row gives the cover. Example: a
                        // folder with 4 rows, one of them zero-sized, gets count 3 and the cover
                        // of its newest remaining image.
                        String selection = MediaStore.Images.ImageColumns.BUCKET_ID + "=? AND " + MediaStore.Images.ImageColumns.SIZE + ">0 AND " + MediaStore.Images.ImageColumns.WIDTH + ">0 AND " + MediaStore.Images.ImageColumns.HEIGHT + ">0";
                        String[] selectionArg = new String[]{String.valueOf(bucketId)};
                        Cursor cursor2 = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection2, selection, selectionArg, MediaStore.Images.Media.DATE_ADDED + " DESC");
                        // Without a cursor the folder keeps its default count and no cover, but it
                        // is still added to the map.
                        if (cursor2 != null) {
                            bucket.setCount(cursor2.getCount());
                            // An empty per-folder result leaves the cover unset.
                            if (cursor2.moveToFirst()) {
                                bucket.setDisplayId(cursor2.getInt(cursor2.getColumnIndex(MediaStore.Images.Media._ID)));
                                bucket.setDisplayPath(cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA)));
                            }

                            cursor2.close();
                        }
                        bucketMap.put(bucketId, bucket);
                    }

                    cursor.close();
                }

                List<Bucket> bucketList = new ArrayList<>();
                for (Map.Entry<Integer, Bucket> entry : bucketMap.entrySet()) {
                    bucketList.add(entry.getValue());
                }

                // The combined entry takes its name from a string resource, the cover of the first
                // folder, and the sum of all folder counts. Example: folders A with 3 and B with 5
                // give [combined 8 with A's cover, A 3, B 5]. With no folders the list holds only
                // the combined entry.
                Bucket cameraBucket = new Bucket();
                cameraBucket.setName(XcarKt.sGetApplicationContext().getString(R.string.text_image_select_camera));
                if (bucketList.size() > 0) {
                    for (int i = 0; i < bucketList.size(); i++) {
                        Bucket temp = bucketList.get(i);
                        if (i == 0) {
                            cameraBucket.setDisplayPath(temp.getDisplayPath());
                            cameraBucket.setDisplayId(temp.getDisplayId());
                        }

                        cameraBucket.setCount(cameraBucket.getCount() + temp.getCount());
                    }
                }
                // Inserted at index 0 so it always leads the returned list.
                bucketList.add(0, cameraBucket);

                return bucketList;
            }

            protected void deliverBuckets(final List<Bucket> buckets) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onBucketsSuccess(buckets);
                    }
                });
            }
        };
        bucketsTask.execute();
    }

    /**
     * isAll lists every qualifying image and ignores bucketId; otherwise only rows with that
     * BUCKET_ID are read. Both cases keep rows with positive size, width and height, newest
     * DATE_ADDED first.
     */
    public void images(boolean isAll, int bucketId) {
        cancelImagesTask();
        imagesTask = new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... voids) {
                return queryImages(voids);
            }

            @Override
            protected void onPostExecute(List<String> images) {
                deliverImages(images);
            }

            protected List<String> queryImages(Void... voids) {
                // the version checks do not change the query
                OSVersionUtilsKt.hasJellyBean();
                OSVersionUtilsKt.hasJellyBean();
                String[] projection = new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.WIDTH,
                        MediaStore.Images.ImageColumns.HEIGHT};
                Cursor cursor = null;
                String[] selectionArg = new String[]{String.valueOf(bucketId)};
                if (isAll) {
                    String selection =  MediaStore.Images.ImageColumns.SIZE + ">0 AND " + MediaStore.Images.ImageColumns.WIDTH + ">0 AND " + MediaStore.Images.ImageColumns.HEIGHT + ">0";
                    cursor = MediaStore.Images.Media.query(XcarKt.sGetApplicationContext().getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, selection, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                } else {
                    String selection =  MediaStore.Images.ImageColumns.BUCKET_ID + "=? AND " + MediaStore.Images.ImageColumns.SIZE + ">0 AND " + MediaStore.Images.ImageColumns.WIDTH + ">0 AND " + MediaStore.Images.ImageColumns.HEIGHT + ">0";
                    cursor = MediaStore.Images.Media.query(XcarKt.sGetApplicationContext().getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, selection, selectionArg, MediaStore.Images.Media.DATE_ADDED + " DESC");
                }

                List<String> images = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String width = String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)));
                        String height = String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)));
                        File file = new File(path);

                        // Rows whose file is missing on disk or has length 0 are dropped, even
                        // though the provider listed them.
                        if (!file.exists() || file.length() <= 0) continue;
                        // Width and height travel with the path as a query-style suffix. For
                        // example, a 1080 by 1920 image at /x/a.jpg becomes
                        // "/x/a.jpg?width=1080&height=1920".
                        images.add(path + "?width=" + width + "&height=" + height);
                    }

                    cursor.close();
                }

                return images;
            }

            protected void deliverImages(final List<String> images) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onImagesSuccess(images);
                    }
                });
            }
        };
        imagesTask.execute();
    }

    /**
     * Each entry is resolved through ImagePickerManager.getPath before the exists check, and the
     * original entry, not the resolved path, is reported. A null list gives an empty result, and
     * nothing reaches the view.
     */
    public void checkFiles(final List<String> files, final int bucketId) {
        cancelCheckFilesTask();
        checkFilesTask = new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... voids) {
                return queryMissingFiles(voids);
            }

            @Override
            protected void onPostExecute(List<String> result) {
                deliverMissingFiles(result);
            }

            protected List<String> queryMissingFiles(Void... voids) {
                List<String> result = new ArrayList<>();
                if (files != null) {
                    for (String f : files) {
                        if (!new File(ImagePickerManager.getPath(f)).exists()) {
                            result.add(f);
                        }
                    }
                }

                return result;
            }

            protected void deliverMissingFiles(final List<String> result) {
                // Nothing happens when every file still exists. Otherwise bucketId 0 reloads all
                // folders: bucketId 0 calls images(true, 0), and bucketId 5 calls images(false,
                // 5).
                if (!result.isEmpty()) {
                    // images cancels its own running task first, so this reload replaces any image
                    // load already in progress.
                    images(bucketId == 0, bucketId);
                    // 查询后更新UI
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onImagesRemoved(result);
                        }
                    });
                }
            }
        };
        checkFilesTask.execute();
    }

    private void cancelAllTasks() {
        cancelBucketsTask();
        cancelImagesTask();
        cancelCheckFilesTask();
    }

    /**
     * Cancels with interruption and clears the field; a task that is already cancelled is left in
     * place. The two methods below follow the same rule.
     */
    private void cancelBucketsTask() {
        if (null != bucketsTask && !bucketsTask.isCancelled()) {
            bucketsTask.cancel(true);
            bucketsTask = null;
        }
    }

    private void cancelImagesTask() {
        if (null != imagesTask && !imagesTask.isCancelled()) {
            imagesTask.cancel(true);
            imagesTask = null;
        }
    }

    private void cancelCheckFilesTask() {
        if (null != checkFilesTask && !checkFilesTask.isCancelled()) {
            checkFilesTask.cancel(true);
            checkFilesTask = null;
        }
    }
}

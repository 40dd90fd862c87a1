package com.dorrorel.lib.media.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaBucket;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.media.data.MediaVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's pictures and videos from the media store, newest first, a bucket (folder) at
 * a time, and formats their lengths and sizes for the grid.
 */
public final class MediaBoxUtil {

    private static final String GIF = "image/gif";

    private MediaBoxUtil() {
    }

    public static List<MediaBucket> getMediaBucketsForImage(Context context, boolean showGif) {
        return buckets(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageSelection(null, showGif), imageArgs(null, showGif));
    }

    public static List<MediaBucket> getMediaBucketsForVideo(Context context) {
        return buckets(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    /** All pictures of the bucket (every bucket when its id is empty). */
    public static List<Media> getMediaImages(Context context, String bucketId, boolean showGif) {
        return getMediaImages(context, bucketId, Integer.MAX_VALUE, 0, showGif);
    }

    /** At most limit pictures of the bucket, skipping the newest offset ones. */
    public static List<Media> getMediaImages(Context context, String bucketId, int limit, int offset, boolean showGif) {
        List<Media> medias = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                imageSelection(bucketId, showGif), imageArgs(bucketId, showGif), MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return medias;
        try {
            if (!cursor.moveToPosition(offset)) return medias;
            do {
                MediaImage image = new MediaImage();
                fill(image, cursor);
                if (GIF.equals(cursor.getString(5))) image.setImageType(MediaImage.IMAGE_TYPE.GIF);
                medias.add(image);
            } while (medias.size() < limit && cursor.moveToNext());
        } finally {
            cursor.close();
        }
        return medias;
    }

    public static List<Media> getMediaVideos(Context context, String bucketId) {
        return getMediaVideos(context, bucketId, Integer.MAX_VALUE, 0);
    }

    public static List<Media> getMediaVideos(Context context, String bucketId, int limit, int offset) {
        List<Media> medias = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        boolean all = TextUtils.isEmpty(bucketId);
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                all ? null : MediaStore.Video.Media.BUCKET_ID + "=?", all ? null : new String[]{bucketId},
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) return medias;
        try {
            if (!cursor.moveToPosition(offset)) return medias;
            do {
                MediaVideo video = new MediaVideo();
                fill(video, cursor);
                video.setDuration(cursor.getLong(5));
                medias.add(video);
            } while (medias.size() < limit && cursor.moveToNext());
        } finally {
            cursor.close();
        }
        return medias;
    }

    /**
     * Saves a still of the video to the cache and gives its path, or an empty string when none can
     * be made.
     */
    public static String createThumbnail(Context context, String videoPath) {
        if (TextUtils.isEmpty(videoPath)) return "";
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) return "";
        File dir = new File(context.getCacheDir(), "media_thumbnails");
        if (!dir.isDirectory() && !dir.mkdirs()) return "";
        File file = new File(dir, Integer.toHexString(videoPath.hashCode()) + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A length in milliseconds as minutes and seconds, e.g. 83000 gives "01:23". */
    public static String formatTimeWithMin(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A length in bytes in the largest unit that keeps it at 1 or more, e.g. 1536 gives "1.5KB". */
    public static String getSizeByUnit(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + units[0] : String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    private static String imageSelection(String bucketId, boolean showGif) {
        String selection = TextUtils.isEmpty(bucketId) ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
        if (showGif) return selection;
        String noGif = MediaStore.Images.Media.MIME_TYPE + "!=?";
        return selection == null ? noGif : selection + " AND " + noGif;
    }

    private static String[] imageArgs(String bucketId, boolean showGif) {
        List<String> args = new ArrayList<>();
        if (!TextUtils.isEmpty(bucketId)) args.add(bucketId);
        if (!showGif) args.add(GIF);
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    private static void fill(Media media, Cursor cursor) {
        media.setId(cursor.getString(0));
        media.setPath(cursor.getString(1));
        media.setWidth(cursor.getInt(2));
        media.setHeight(cursor.getInt(3));
        media.setSize(cursor.getLong(4));
    }

    /** The buckets in the order of their newest file, each with that file as cover and its count. */
    private static List<MediaBucket> buckets(Context context, Uri uri, String selection, String[] args) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        LinkedHashMap<String, MediaBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(uri, columns, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(1);
                    if (id == null) continue;
                    MediaBucket bucket = buckets.get(id);
                    if (bucket == null) {
                        bucket = new MediaBucket(id, cursor.getString(2));
                        bucket.setCover(cursor.getString(0));
                        buckets.put(id, bucket);
                    }
                    bucket.setCount(bucket.getCount() + 1);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }
}

/*
 * Queries the external image or video store through one helper, sorted by date modified, newest
 * first. When the store refuses access, that helper returns null, and callers then return an empty
 * list. buckets() groups every matching row by bucket id and counts them. medias() builds its
 * selection from an optional bucket id and an optional GIF filter, skips to an offset and builds
 * MediaImage or MediaVideo objects up to a limit. The thumbnail and formatting methods are
 * standalone.
 */
package com.dorrorel.lib.media.utils;

import android.content.ContentResolver;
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
import java.util.Map;

/**
 * Reads the device's pictures and videos from the media store, newest first: their folders
 * (buckets), the items of one folder (or of all, for a null or empty bucket id) a page at a time,
 * and video thumbnails; and formats lengths and sizes for the grid.
 */
public final class MediaBoxUtil {

    /**
     * Used both as a selection argument to leave GIFs out and to mark GIF pictures as they are
     * read.
     */
    private static final String GIF = "image/gif";

    private MediaBoxUtil() {
    }

    public static List<MediaBucket> getMediaBucketsForImage(Context context, boolean gif) {
        // With gif false the mime type must differ from image/gif, so buckets that hold only GIFs
        // disappear, and GIFs are not counted.
        return buckets(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gif ? null : notGif(), gif ? null : new String[]{GIF});
    }

    public static List<MediaBucket> getMediaBucketsForVideo(Context context) {
        return buckets(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    /**
     * All the pictures of the bucket.
     */
    public static List<Media> getMediaImages(Context context, String bucketId, boolean gif) {
        // Integer.MAX_VALUE with offset 0 reads every row the query returns.
        return getMediaImages(context, bucketId, Integer.MAX_VALUE, 0, gif);
    }

    /**
     * At most limit pictures of the bucket, from the offset-th on.
     */
    public static List<Media> getMediaImages(Context context, String bucketId, int limit, int offset, boolean gif) {
        return medias(context, false, bucketId, limit, offset, gif);
    }

    public static List<Media> getMediaVideos(Context context, String bucketId) {
        return getMediaVideos(context, bucketId, Integer.MAX_VALUE, 0);
    }

    public static List<Media> getMediaVideos(Context context, String bucketId, int limit, int offset) {
        // Videos pass gif as true so that no mime filter is added; the flag matters only for
        // pictures.
        return medias(context, true, bucketId, limit, offset, true);
    }

    /**
     * Makes a picture of the video's first frame in the cache; its path, or null when none can be
     * made.
     */
    public static String createThumbnail(Context context, String videoPath) {
        if (TextUtils.isEmpty(videoPath)) return null;
        // A null bitmap means the frame could not be read; nothing is written then.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) return null;
        File dir = new File(context.getCacheDir(), "media_thumbnails");
        // An existing directory is reused; null is returned only when it is missing and cannot be
        // made.
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        // The name comes from the path's hash, so the same video always maps to the same file and
        // overwrites it. Two paths with the same hash also share a file.
        File file = new File(dir, Integer.toHexString(videoPath.hashCode()) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // Runs after the write and also on failure, so the bitmap is recycled on every path
            // once it exists.
            bitmap.recycle();
        }
    }

    /**
     * A length in milliseconds as minutes and seconds, e.g. 02:05.
     */
    public static String formatTimeWithMin(long duration) {
        long seconds = duration / 1000;
        // Integer division: 125000 ms gives 125 s, which prints as "02:05". Minutes past 99 only
        // widen the field, so 6000000 ms prints as "100:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A size in bytes in the largest fitting unit, e.g. 1.5M.
     */
    public static String getSizeByUnit(long size) {
        // Each branch divides by the unit below its upper bound: 1023 gives "1023B", and 1536000
        // is at least 1048576, so it gives 1536000/1024/1024 = 1.46, printed as "1.5M".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.CHINA, "%.1fK", size / 1024f);
        // The bound is a long because 1024 cubed fits an int only narrowly; the L keeps the
        // product in long arithmetic.
        if (size < 1024L * 1024 * 1024) return String.format(Locale.CHINA, "%.1fM", size / 1024f / 1024f);
        return String.format(Locale.CHINA, "%.1fG", size / 1024f / 1024f / 1024f);
    }

    private static String notGif() {
        // A placeholder condition; every caller must pass GIF as its matching argument.
        return MediaStore.MediaColumns.MIME_TYPE + "!=?";
    }

    private static List<MediaBucket> buckets(Context context, Uri uri, String selection, String[] args) {
        // LinkedHashMap keeps the order in which buckets are first seen, so the list is ordered by
        // each bucket's newest item.
        Map<String, MediaBucket> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA};
        Cursor cursor = query(context.getContentResolver(), uri, projection, selection, args);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    MediaBucket bucket = buckets.get(id);
                    if (bucket == null) {
                        bucket = new MediaBucket(id, cursor.getString(1));
                        // Rows arrive newest first, so the cover is the path of the bucket's most
                        // recently modified item.
                        bucket.setCover(cursor.getString(2));
                        buckets.put(id, bucket);
                    }
                    // Every row adds one, including the row that created the bucket, so a bucket's
                    // count is its number of matching items.
                    bucket.setCount(bucket.getCount() + 1);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    private static List<Media> medias(Context context, boolean video, String bucketId, int limit, int offset, boolean gif) {
        List<Media> medias = new ArrayList<>();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> conditions = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // A null or empty bucket id adds no condition, so every bucket is read.
        if (!TextUtils.isEmpty(bucketId)) {
            conditions.add(MediaStore.Images.ImageColumns.BUCKET_ID + "=?");
            args.add(bucketId);
        }
        // Each condition is added together with its argument, which keeps the "?" placeholders and
        // args in the same order.
        if (!video && !gif) {
            conditions.add(notGif());
            args.add(GIF);
        }
        // Column indices used below: 0 _ID, 1 DATA, 2 SIZE, 3 MIME_TYPE, 4 WIDTH, 5 HEIGHT, and 6
        // DURATION for videos only.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        // With no conditions the selection is null and args is an empty array.
        Cursor cursor = query(context.getContentResolver(), uri, projection,
                conditions.isEmpty() ? null : TextUtils.join(" AND ", conditions), args.toArray(new String[0]));
        if (cursor == null) return medias;
        try {
            // The cursor is placed on row offset-1 so that the first moveToNext reads row offset.
            // With offset 30 and limit 30 this reads rows 30 to 59. An offset past the last row
            // returns an empty list.
            if (offset > 0 && !cursor.moveToPosition(offset - 1)) return medias;
            // A limit of zero or less gives an empty list.
            while (medias.size() < limit && cursor.moveToNext()) {
                Media media;
                if (video) {
                    MediaVideo mediaVideo = new MediaVideo();
                    mediaVideo.setDuration(cursor.getLong(6));
                    media = mediaVideo;
                } else {
                    MediaImage mediaImage = new MediaImage();
                    // The mime type is compared against "image/gif" exactly; anything else stays
                    // NORMAL.
                    if (GIF.equals(cursor.getString(3))) mediaImage.setImageType(MediaImage.IMAGE_TYPE.GIF);
                    media = mediaImage;
                }
                media.setId(cursor.getString(0));
                media.setPath(cursor.getString(1));
                media.setSize(cursor.getLong(2));
                media.setMimeType(cursor.getString(3));
                media.setWidth(cursor.getInt(4));
                media.setHeight(cursor.getInt(5));
                medias.add(media);
            }
        } finally {
            cursor.close();
        }
        return medias;
    }

    private static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] args) {
        try {
            // The same newest-first order serves both the folder list and the pages, so offsets
            // line up across pages of one query.
            return resolver.query(uri, projection, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        } catch (SecurityException e) {
            return null;
        }
    }
}

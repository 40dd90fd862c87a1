/*
 * Loads media buckets, pages of images or videos, video thumbnails, selected-file checks and
 * single-image details for a MediaBoxFragment. Each query runs on the io scheduler, and its result
 * is handed to the fragment on the main thread. Public calls such as medias, nextPage, resume and
 * queryMedia first store their input in shared fields (bucket, pageIndex, selectedMedias,
 * imagePath) and then start a request id. The producer registered for that id in setupProducers
 * reads those fields when it runs, so a field must be set before its start. Delivery handlers
 * update lastPage and loading, start thumbnail capture for videos, and after a refresh start the
 * check of selected files.
 */
package com.dorrorel.lib.media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorrorel.lib.R;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaBucket;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.media.data.MediaVideo;
import com.dorrorel.lib.media.utils.MediaBoxUtil;
import com.dorrorel.lib.rx.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nucleus5.presenter.Factory;

public class MediaBoxPresenter extends BasePresenter<MediaBoxFragment> {

    /**
     * Page size in rows. Page n is queried with limit 200 and offset 200 * n, so page 2 covers
     * offsets 400 to 599. A delivered page shorter than 200 marks the last page.
     */
    private static final int PAGINATION = 200;

    /**
     * Request ids for start and stop, each tied to one producer in setupProducers. The numbers
     * only need to be distinct; 6 is single media and 5 is thumbnails.
     */
    private static final int REQUEST_MEDIA_BUCKET = 1;
    private static final int REQUEST_MEDIA_IMAGES = 2;
    private static final int REQUEST_REFRESH_MEDIA_IMAGES = 3;
    private static final int REQUEST_REFRESH_SELECTED_MEDIAS = 4;
    private static final int REQUEST_SINGLE_MEDIA = 6;
    private static final int REQUEST_MEDIAS_THUMBNAIL = 5;

    /**
     * Used by every query. It comes from setApplicationContext or, failing that, from the first
     * fragment that attaches.
     */
    private Context appContext;

    /**
     * Bucket being shown, null until medias() gets a non-null bucket. The producers add the camera
     * placeholder only when this bucket's id is empty.
     */
    private MediaBucket bucket;
    /**
     * Zero-based index of the last page requested. A refresh reloads pages 0 through pageIndex in
     * a single query.
     */
    private int pageIndex;
    /**
     * Starts true, so isLastPage reports no further pages before a bucket is chosen. Choosing a
     * new bucket clears it, and every page delivery recomputes it.
     */
    private boolean lastPage = true;
    /**
     * Keeps medias() from starting a second page load while one is running. It is set before the
     * start and cleared by the page delivery or failure handler.
     */
    private boolean loading = false;
    private boolean showGif = false;
    // 0: images, 1: videos
    private int mediaType = 0;
    /**
     * Set by resume. The refresh-selected producer keeps only the entries whose file still exists.
     */
    private List<Media> selectedMedias;
    /**
     * List the thumbnail producer iterates. It is assigned just before the thumbnail request
     * starts.
     */
    private List<Media> mediaForThumbnails;
    /**
     * Path read by the single-media producer when it runs.
     */
    private String imagePath;
    private boolean showCamera = false;

    /**
     * Optional. When it is not called, onTakeView takes the fragment's application context.
     */
    public void setApplicationContext(Context applicationContext) {
        this.appContext = applicationContext;
    }

    /**
     * Registers every producer at creation, so the ids already have producers when onTakeView
     * calls loadBuckets.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setupProducers();
    }

    /**
     * Options are read again from the fragment on each attach, and buckets reload each time. The
     * asserts run only when assertions are enabled. Without them, a null fragment context fails at
     * getApplicationContext, and only if appContext was not already set.
     */
    @Override
    protected void onTakeView(MediaBoxFragment mediaBoxFragment) {
        super.onTakeView(mediaBoxFragment);

        assert mediaBoxFragment != null;
        assert mediaBoxFragment.getContext() != null;

        if (appContext == null) {
            appContext = mediaBoxFragment.getContext().getApplicationContext();
        }

        showGif = MediaBox.gif(mediaBoxFragment);
        mediaType = MediaBox.getMediaType(mediaBoxFragment);
        showCamera = MediaBox.camera(mediaBoxFragment);

        loadBuckets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops all six request ids, not only the ones that can be running.
        stop(REQUEST_MEDIA_BUCKET);
        stop(REQUEST_MEDIA_IMAGES);
        stop(REQUEST_REFRESH_MEDIA_IMAGES);
        stop(REQUEST_REFRESH_SELECTED_MEDIAS);
        stop(REQUEST_MEDIAS_THUMBNAIL);
        stop(REQUEST_SINGLE_MEDIA);
    }

    /**
     * Returns null until a bucket has been chosen.
     */
    public String getBucketId() {
        return bucket == null ? null : bucket.getId();
    }

    private void loadBuckets() {
        start(REQUEST_MEDIA_BUCKET);
    }

    /**
     * A null bucket asks for the next page of the current bucket. A bucket equal to the current
     * one is ignored. Any other bucket resets to page 0. Example: with bucket A on page 2,
     * medias(null) loads page 3 at offset 600, and medias(B) sets pageIndex 0 and lastPage false.
     * While loading is true every call is dropped, bucket switches included.
     */
    public void medias(@Nullable MediaBucket bucket) {
        if (loading) {
            return;
        }

        if (bucket == null) {
            // Does not check lastPage, so callers use isLastPage before asking for another page.
            pageIndex++;
        } else if (this.bucket != null && this.bucket.equals(bucket)) {
            return;
        } else {
            this.pageIndex = 0;
            this.lastPage = false;
            this.bucket = bucket;
        }

        this.loading = true;

        start(REQUEST_MEDIA_IMAGES);
    }

    /**
     * Does nothing before a bucket is chosen. Otherwise it reloads every page loaded so far, then
     * checks which selected files still exist. It does not look at the loading flag.
     */
    public void resume(List<Media> selectedMedias) {
        if (bucket == null) return;
        this.selectedMedias = selectedMedias;
        start(REQUEST_REFRESH_MEDIA_IMAGES);
    }

    /**
     * The producer reads imagePath when it runs, not when it is started, so the path is stored
     * first.
     */
    public void queryMedia(String imagePath) {
        this.imagePath = imagePath;
        start(REQUEST_SINGLE_MEDIA);
    }

    public void nextPage() {
        medias(null);
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * Called only for videos, once for each delivered page or refreshed list.
     */
    private void captureThumbnails(List<Media> mediaList) {
        mediaForThumbnails = mediaList;
        start(REQUEST_MEDIAS_THUMBNAIL);
    }

    private void setupProducers() {
        produce(REQUEST_MEDIA_BUCKET, new Factory<Observable<List<MediaBucket>>>() {
            @Override
            public Observable<List<MediaBucket>> create() {
                return createProducer();
            }

            public Observable<List<MediaBucket>> createProducer() {
                return Observable.create(new ObservableOnSubscribe<List<MediaBucket>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<MediaBucket>> emitter) {
                        List<MediaBucket> mediaBuckets;
                        // Video buckets take no gif option, because showGif applies only to image
                        // queries.
                        if (mediaType == 0) {
                            mediaBuckets = MediaBoxUtil.getMediaBucketsForImage(appContext, showGif);
                        } else {
                            mediaBuckets = MediaBoxUtil.getMediaBucketsForVideo(appContext);
                        }

                        // The default bucket takes the first bucket's cover and the total of all
                        // counts. For example, buckets of 10 and 5 items give a count of 15. An
                        // empty list leaves cover null and count 0.
                        String cover = null;
                        int count = 0;
                        if (!mediaBuckets.isEmpty()) {
                            cover = mediaBuckets.get(0).getCover();
                            for (MediaBucket bucket : mediaBuckets) {
                                count += bucket.getCount();
                            }
                        }

                        // The display name depends on the media type: the default directory name
                        // for images, the all-videos text for videos.
                        MediaBucket defaultBucket = new MediaBucket(null, appContext.getString(
                                mediaType == 0
                                        ? R.string.media_default_dir_name
                                        : R.string.media_text_all_videos));
                        defaultBucket.setCover(cover);
                        defaultBucket.setCount(count);

                        // Puts the default entry first. This needs the list returned by
                        // MediaBoxUtil to accept inserts.
                        mediaBuckets.add(0, defaultBucket);

                        emitter.onNext(mediaBuckets);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxFragment, List<MediaBucket>>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, List<MediaBucket> bucketList) throws Exception {
                deliver(mediaBoxFragment, bucketList);
            }

            public void deliver(MediaBoxFragment fragment, List<MediaBucket> bucketList) {
                fragment.onMediaBucketsLoaded(bucketList);
            }
        }, new BiConsumer<MediaBoxFragment, Throwable>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Throwable throwable) throws Exception {
                fail(mediaBoxFragment, throwable);
            }

            public void fail(MediaBoxFragment fragment, Throwable throwable) {
                // A failure still gives the fragment a callback, with an empty bucket list.
                fragment.onMediaBucketsLoaded(new ArrayList<MediaBucket>());
            }
        });

        produce(REQUEST_MEDIA_IMAGES, new Factory<Observable<List<Media>>>() {
            @Override
            public Observable<List<Media>> create() {
                return createProducer();
            }

            public Observable<List<Media>> createProducer() {
                return Observable.create(new ObservableOnSubscribe<List<Media>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<Media>> emitter) {
                        List<Media> mediaList;

                        if (mediaType == 0) {
                            // Limit 200 and offset 200 * pageIndex. This reads bucket.getId(), so
                            // a bucket must be set before this request starts.
                            mediaList = MediaBoxUtil.getMediaImages(
                                    appContext, bucket.getId(), PAGINATION, PAGINATION * pageIndex, showGif);
                        } else {
                            mediaList = MediaBoxUtil.getMediaVideos(
                                    appContext, bucket.getId(), PAGINATION, PAGINATION * pageIndex);
                        }

                        // A null result is treated as an empty page.
                        if (mediaList == null) {
                            mediaList = new ArrayList<>();
                        }

                        // The camera placeholder goes only at the top of page 0 of the bucket
                        // whose id is empty. Later pages append below it and never repeat it.
                        if (showCamera && pageIndex == 0 && bucket != null && TextUtils.isEmpty(bucket.getId())) {
                            Media forSelectMedia = mediaType == 0
                                    ? new MediaImage(true) : new MediaVideo(true);
                            mediaList.add(0, forSelectMedia);
                        }

                        emitter.onNext(mediaList);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxFragment, List<Media>>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, List<Media> mediaForThumbnails) throws Exception {
                deliver(mediaBoxFragment, mediaForThumbnails);
            }

            public void deliver(MediaBoxFragment fragment, List<Media> mediaList) {
                // The page is the last one when fewer than 200 items arrive. For example, 150
                // rows, or 151 with the placeholder, set lastPage true. The placeholder counts
                // toward the size.
                lastPage = mediaList == null || mediaList.size() < PAGINATION;
                // The second argument is true only for page 0.
                fragment.onMediaImagesLoaded(mediaList, pageIndex == 0);
                // Cleared after the fragment callback, so a medias() call made from inside
                // onMediaImagesLoaded is still dropped.
                loading = false;
                // For videos, thumbnails are then captured for the items of this page only.
                if (mediaType == 1) captureThumbnails(mediaList);
            }
        }, new BiConsumer<MediaBoxFragment, Throwable>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Throwable throwable) throws Exception {
                fail(mediaBoxFragment, throwable);
            }

            public void fail(MediaBoxFragment fragment, Throwable throwable) {
                // The fragment gets no callback on failure. Clearing the flag lets medias() run
                // again. A failed next page is rolled back so the next scroll asks for it again;
                // loading is still set only on the first delivery, not when the cached failure is
                // replayed to a view that attaches again.
                if (loading && pageIndex > 0) pageIndex--;
                loading = false;
            }
        });

        produce(REQUEST_REFRESH_MEDIA_IMAGES, new Factory<Observable<List<Media>>>() {
            @Override
            public Observable<List<Media>> create() {
                return createProducer();
            }

            public Observable<List<Media>> createProducer() {
                return Observable.create(new ObservableOnSubscribe<List<Media>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<Media>> emitter) {
                        // One query from offset 0 with limit 200 * (pageIndex + 1) covers every
                        // page loaded so far. For example, pageIndex 2 gives limit 600.
                        List<Media> mediaList = mediaType == 0
                                ? MediaBoxUtil.getMediaImages(
                                appContext, bucket.getId(), PAGINATION * (pageIndex + 1), 0, showGif)
                                : MediaBoxUtil.getMediaVideos(
                                appContext, bucket.getId(), PAGINATION * (pageIndex + 1), 0);
                        emitter.onNext(mediaList);
                        emitter.onComplete();
                    }
                }).map(new Function<List<Media>, List<Media>>() {
                    @Override
                    public List<Media> apply(@NonNull List<Media> mediaList) throws Exception {
                        return addPlaceholder(mediaList);
                    }

                    public List<Media> addPlaceholder(@NonNull List<Media> mediaList) {
                        // The refreshed list starts at row 0 like page 0, so it gets the same
                        // placeholder and matches the original layout.
                        if (showCamera && bucket != null && TextUtils.isEmpty(bucket.getId())) {
                            Media forSelectMedia = mediaType == 0
                                    ? new MediaImage(true) : new MediaVideo(true);
                            mediaList.add(0, forSelectMedia);
                        }
                        return mediaList;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxFragment, List<Media>>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, List<Media> mediaForThumbnails) throws Exception {
                deliver(mediaBoxFragment, mediaForThumbnails);
            }

            public void deliver(MediaBoxFragment fragment, List<Media> mediaList) {
                // Compares against the whole range requested. With pageIndex 2, fewer than 600
                // items marks the last page, and the placeholder counts toward the size.
                lastPage = mediaList == null || mediaList.size() < PAGINATION * (pageIndex + 1);
                // Always true, because the refreshed list starts at row 0.
                fragment.onMediaImagesLoaded(mediaList, true);
                if (mediaType == 1) captureThumbnails(mediaList);
                // Starts the file check only after the refreshed list reached the fragment, so
                // onMediaFilesChecked follows onMediaImagesLoaded.
                start(REQUEST_REFRESH_SELECTED_MEDIAS);
            }
        }, new BiConsumer<MediaBoxFragment, Throwable>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Throwable throwable) throws Exception {
                fail(mediaBoxFragment, throwable);
            }

            // Errors are ignored. On a failed refresh the fragment gets nothing, and the
            // selected-file check is not started.
            public void fail(MediaBoxFragment fragment, Throwable throwable) {
            }
        });

        produce(REQUEST_REFRESH_SELECTED_MEDIAS, new Factory<Observable<List<Media>>>() {
            @Override
            public Observable<List<Media>> create() {
                return createProducer();
            }

            public Observable<List<Media>> createProducer() {
                return Observable.create(new ObservableOnSubscribe<List<Media>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Media>> emitter) {
                        List<Media> medias = new ArrayList<>();
                        // A null selection yields an empty list, so the fragment is still called.
                        if (selectedMedias != null) {
                            for (Media media : selectedMedias) {
                                // Keeps the selection order and drops every entry whose file is no
                                // longer on disk.
                                if (new File(media.getPath()).exists()) {
                                    medias.add(media);
                                }
                            }
                        }
                        emitter.onNext(medias);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxFragment, List<Media>>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, List<Media> medias) throws Exception {
                deliver(mediaBoxFragment, medias);
            }

            public void deliver(MediaBoxFragment fragment, List<Media> selectedMedias) {
                fragment.onMediaFilesChecked(selectedMedias);
            }
        }, new BiConsumer<MediaBoxFragment, Throwable>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Throwable throwable) throws Exception {
                fail(mediaBoxFragment, throwable);
            }

            public void fail(MediaBoxFragment fragment, Throwable throwable) {
            }
        });

        produce(REQUEST_MEDIAS_THUMBNAIL, new Factory<Observable<Media>>() {
            @Override
            public Observable<Media> create() {
                return createProducer();
            }

            public Observable<Media> createProducer() {
                // Emits each video separately as its thumbnail is made, so the fragment receives
                // one onThumbnailCaptured per video rather than a single list.
                return Observable.fromIterable(mediaForThumbnails)
                        .filter(new Predicate<Media>() {
                            @Override
                            public boolean test(@NonNull Media media) throws Exception {
                                return needsThumbnail(media);
                            }

                            // Skips images and videos that already have a thumbnail.
                            public boolean needsThumbnail(@NonNull Media media) {
                                return media instanceof MediaVideo
                                        && TextUtils.isEmpty(((MediaVideo) media).getThumbnail());
                            }
                        }).map(new Function<Media, Media>() {
                            @Override
                            public Media apply(@NonNull Media media) throws Exception {
                                return captureThumbnail(media);
                            }

                            public Media captureThumbnail(@NonNull Media media) {
                                String videoPath = media.getPath();
                                // The thumbnail path is stored on the video only when creation
                                // returns a non-empty path.
                                String thumbnailPath = MediaBoxUtil.createThumbnail(appContext, videoPath);
                                if (!TextUtils.isEmpty(thumbnailPath)) {
                                    ((MediaVideo) media).setThumbnail(thumbnailPath);
                                }
                                return media;
                            }
                        }).filter(new Predicate<Media>() {
                            @Override
                            public boolean test(@NonNull Media media) throws Exception {
                                return hasThumbnail(media);
                            }

                            public boolean hasThumbnail(@NonNull Media media) {
                                // The cast holds because the first filter passes only MediaVideo.
                                // Videos whose thumbnail could not be made are dropped here.
                                return !TextUtils.isEmpty(((MediaVideo) media).getThumbnail());
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxFragment, Media>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Media media) throws Exception {
                deliver(mediaBoxFragment, media);
            }

            public void deliver(MediaBoxFragment fragment, Media media) {
                fragment.onThumbnailCaptured(media);
            }
        }, new BiConsumer<MediaBoxFragment, Throwable>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Throwable throwable) throws Exception {
                fail(mediaBoxFragment, throwable);
            }

            // Errors are ignored, and the fragment gets no callback for them.
            public void fail(MediaBoxFragment fragment, Throwable throwable) {
            }
        });

        produce(REQUEST_SINGLE_MEDIA, new Factory<Observable<Media>>() {
            @Override
            public Observable<Media> create() {
                return createProducer();
            }

            public Observable<Media> createProducer() {
                return Observable.create(new ObservableOnSubscribe<Media>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Media> emitter) {
                        // Active only when assertions are enabled.
                        assert imagePath != null;

                        // Fills path, pixel size and byte size for one image path.
                        MediaImage media = new MediaImage();
                        media.setPath(imagePath);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, BitmapFactory reports only the image size.
                        // Width and height are read from outWidth and outHeight after the decode
                        // call.
                        options.inJustDecodeBounds = true;
                        NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
                        media.setWidth(options.outWidth);
                        media.setHeight(options.outHeight);
                        // File.length() returns 0 for a file that does not exist.
                        media.setSize(new File(imagePath).length());

                        emitter.onNext(media);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxFragment, Media>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Media media) throws Exception {
                deliver(mediaBoxFragment, media);
            }

            public void deliver(MediaBoxFragment fragment, Media media) {
                fragment.onMediaLoaded(media);
            }
        }, new BiConsumer<MediaBoxFragment, Throwable>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Throwable throwable) throws Exception {
                fail(mediaBoxFragment, throwable);
            }

            // Errors are ignored, and onMediaLoaded is not called.
            public void fail(MediaBoxFragment fragment, Throwable throwable) {
            }
        });

        // Registers thumbnail capture again under the same id through restartableReplay, which
        // replays captured items to a view that attaches again. This registration has no error
        // consumer.
        restartableReplay(REQUEST_MEDIAS_THUMBNAIL, new Factory<Observable<Media>>() {
            @Override
            public Observable<Media> create() {
                return createProducer();
            }

            public Observable<Media> createProducer() {
                return Observable.fromIterable(mediaForThumbnails)
                        .filter(new Predicate<Media>() {
                            @Override
                            public boolean test(@NonNull Media media) throws Exception {
                                return needsThumbnail(media);
                            }

                            public boolean needsThumbnail(@NonNull Media media) {
                                return media instanceof MediaVideo
                                        && TextUtils.isEmpty(((MediaVideo) media).getThumbnail());
                            }
                        }).map(new Function<Media, Media>() {
                            @Override
                            public Media apply(@NonNull Media media) throws Exception {
                                return captureThumbnail(media);
                            }

                            public Media captureThumbnail(@NonNull Media media) {
                                String videoPath = media.getPath();
                                String thumbnailPath = MediaBoxUtil.createThumbnail(appContext, videoPath);
                                if (!TextUtils.isEmpty(thumbnailPath)) {
                                    ((MediaVideo) media).setThumbnail(thumbnailPath);
                                }
                                return media;
                            }
                        }).filter(new Predicate<Media>() {
                            @Override
                            public boolean test(@NonNull Media media) throws Exception {
                                return hasThumbnail(media);
                            }

                            public boolean hasThumbnail(@NonNull Media media) {
                                return !TextUtils.isEmpty(((MediaVideo) media).getThumbnail());
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxFragment, Media>() {
            @Override
            public void accept(MediaBoxFragment mediaBoxFragment, Media media) throws Exception {
                deliver(mediaBoxFragment, media);
            }

            public void deliver(MediaBoxFragment fragment, Media media) throws Exception {
                fragment.onThumbnailCaptured(media);
            }
        });
    }
}

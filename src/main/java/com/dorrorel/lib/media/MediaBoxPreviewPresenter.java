/*
 * Runs two background jobs for the media preview activity and delivers their results on the main
 * thread. load stores a directory path and starts a job that lists images or videos, choosing by
 * the media type and gif flag read from the activity's intent extras in onTakeView. check stores a
 * list of media and starts a job that keeps only entries whose files still exist. Both jobs read
 * their input from fields when they subscribe, so the fields must be set first, and
 * setApplicationContext must run before load. Both jobs are stopped in onDestroy.
 */
package com.dorrorel.lib.media;

import android.content.Context;
import android.os.Bundle;

import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.utils.MediaBoxUtil;
import com.dorrorel.lib.rx.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nucleus5.presenter.Factory;

public class MediaBoxPreviewPresenter extends BasePresenter<MediaBoxPreviewActivity> {

    private static final int LOAD_IMAGES = 1;
    private static final int LOAD_CHECKED_IMAGES = 2;
    private String path;
    private List<Media> medias;
    /**
     * Holds the application context, not the activity, because the presenter can outlive a single
     * activity instance.
     */
    private Context appContext;
    private int mediaType = 0;
    private boolean gifEnabled = false;

    public void setApplicationContext(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        registerProducers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops both jobs so that no result is delivered after the presenter is destroyed.
        stop(LOAD_IMAGES);
        stop(LOAD_CHECKED_IMAGES);
    }

    @Override
    protected void onTakeView(MediaBoxPreviewActivity activity) {
        super.onTakeView(activity);
        // Runs each time an activity attaches, so the gif and media-type settings follow the
        // latest intent extras.
        Bundle bundle = activity.getIntent().getExtras();
        gifEnabled = MediaBox.gif(bundle);
        mediaType = MediaBox.getMediaType(bundle);
    }

    public void load(String path) {
        // The path is kept in a field because the observable factory takes no arguments and reads
        // it when the job starts.
        this.path = path;
        start(LOAD_IMAGES);
    }

    public void check(List<Media> medias) {
        this.medias = medias;
        start(LOAD_CHECKED_IMAGES);
    }

    private void registerProducers() {
        // Registers, under LOAD_IMAGES, the factory that builds the observable, a consumer for the
        // result and one for errors; each consumer is called with the current activity.
        produce(LOAD_IMAGES, new Factory() {
            @Override public Object create() {
                return createImagesObservable();
            }

            public Observable<List<Media>> createImagesObservable() {
                return Observable.create(new ObservableOnSubscribe<List<Media>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<Media>> e) {
                        // media type 0 means images, anything else videos
                        if (mediaType == 0) {
                            e.onNext(MediaBoxUtil.getMediaImages(appContext, path, gifEnabled));
                        } else {
                            e.onNext(MediaBoxUtil.getMediaVideos(appContext, path));
                        }
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxPreviewActivity, List<Media>>() {
            @Override public void accept(@NonNull MediaBoxPreviewActivity activity, @NonNull List<Media> images) throws Exception {
                deliverMedias(activity, images);
            }

            public void deliverMedias(MediaBoxPreviewActivity activity, List<Media> images) {
                activity.onMediasLoaded(images);
            }
        }, new BiConsumer<MediaBoxPreviewActivity, Throwable>() {
            @Override public void accept(@NonNull MediaBoxPreviewActivity activity, @NonNull Throwable throwable) throws Exception {
                deliverError(activity, throwable);
            }

            public void deliverError(MediaBoxPreviewActivity activity, Throwable throwable) {
                // On error the activity receives an empty list, the same result as a folder with
                // no media.
                activity.onMediasLoaded(new ArrayList<Media>());
            }
        });

        produce(LOAD_CHECKED_IMAGES, new Factory() {
            @Override public Object create() {
                return createCheckedObservable();
            }

            public Observable<List<Media>> createCheckedObservable() {
                return Observable.create(new ObservableOnSubscribe<List<Media>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<Media>> e) {
                        // A null list yields an empty result rather than an error.
                        List<Media> temp = new ArrayList<>();
                        if (null != medias) {
                            for (Media media : medias) {
                                File file = new File(media.getPath());
                                // Entries whose files are gone are dropped and order is kept; for
                                // example, three checked items with one deleted file deliver the
                                // other two.
                                if (file.exists()) {
                                    temp.add(media);
                                }
                            }
                        }
                        e.onNext(temp);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MediaBoxPreviewActivity, List<Media>>() {
            @Override public void accept(@NonNull MediaBoxPreviewActivity activity, @NonNull List<Media> images) throws Exception {
                deliverCheckedMedias(activity, images);
            }

            public void deliverCheckedMedias(MediaBoxPreviewActivity activity, List<Media> images) {
                // The filtered list goes to onMediasChecked, a callback separate from the one used
                // for the folder scan.
                activity.onMediasChecked(images);
            }
        }, new BiConsumer<MediaBoxPreviewActivity, Throwable>() {
            @Override public void accept(@NonNull MediaBoxPreviewActivity activity, @NonNull Throwable throwable) throws Exception {
                deliverError(activity, throwable);
            }

            public void deliverError(MediaBoxPreviewActivity activity, Throwable throwable) {
            }
        });
    }
}

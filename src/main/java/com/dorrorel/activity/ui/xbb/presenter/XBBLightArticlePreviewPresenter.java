/*
 * Loads the media of one bucket and removes entries whose local files are gone from a media list.
 * Both jobs run on the io scheduler and hand their result to the preview activity on the main
 * thread. load and check each hold their own Disposable and cancel the previous run of the same
 * kind before starting. onDestroy cancels both runs. Each result goes through stashOrRun with a
 * PresenterRunnableImpl, which casts the helper to the activity and calls onMediasLoaded or
 * onMediasChecked.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.xbb.XBBLightArticlePreviewActivity;
import com.dorrorel.activity.util.FileUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.utils.MediaBoxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

public class XBBLightArticlePreviewPresenter extends BasePresenter<XBBLightArticlePreviewActivity> {

    /**
     * Subscription of the latest load call; disposeMedia sets it back to null after disposing it.
     */
    private Disposable mediaDisposable;
    /**
     * Subscription of the latest check call.
     */
    private Disposable extraDisposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeMedia();
        disposeExtra();
    }

    /**
     * A type of 0 queries images and any other value queries videos, so type 1 for a bucket yields
     * that bucket's videos. The gif flag only reaches the image query.
     */
    public void load(final String bucketId, final int type) {
        disposeMedia();
        // Read here, on the thread that calls load, and captured as a final local for the query
        // that later runs on the io scheduler.
        final boolean gif = MediaBox.gif(getView().getIntent().getExtras());
        mediaDisposable = Observable.create(new ObservableOnSubscribe<List<Media>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Media>> e) throws Exception {
                // Emits the whole list once and then completes, so the consumer below runs at most
                // once per load.
                e.onNext(type == 0 ? MediaBoxUtil.getMediaImages(XcarKt.sGetApplicationContext(), bucketId, gif)
                        : MediaBoxUtil.getMediaVideos(XcarKt.sGetApplicationContext(), bucketId));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Media>>() {
                    @Override
                    public void accept(@NonNull final List<Media> list) throws Exception {
                        // The list is final, so a runnable that runs later still delivers exactly
                        // this result.
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                notifyView((XBBLightArticlePreviewActivity) helper);
                            }

                            public void notifyView(@NonNull XBBLightArticlePreviewActivity activity) {
                                activity.onMediasLoaded(list);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed query ends the load without delivering any result.
                    }
                });
    }

    /**
     * Filters the caller's own list in place and emits that same object, so the passed list loses
     * its missing entries. For example, a list of a path beginning with http, an absent local file
     * and a present local file comes back as the http entry and the present file.
     */
    public void check(final List<Media> medias) {
        disposeExtra();
        extraDisposable = Observable.create(new ObservableOnSubscribe<List<Media>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Media>> e) throws Exception {
                Iterator<Media> iterator = medias.iterator();
                while (iterator.hasNext()) {

                    String path = iterator.next().getPath();
                    // Paths beginning with http are kept without any file check. Removal goes
                    // through the iterator so the loop can drop items while walking, which
                    // requires a list that supports remove.
                    if (!path.startsWith("http") && !FileUtil.checkFileExists(path))
                        iterator.remove();
                }
                e.onNext(medias);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Media>>() {
                    @Override
                    public void accept(@NonNull final List<Media> list) throws Exception {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                notifyView((XBBLightArticlePreviewActivity) helper);
                            }

                            public void notifyView(@NonNull XBBLightArticlePreviewActivity activity) {
                                activity.onMediasChecked(list);
                            }
                        });
                    }
                });
    }

    /**
     * The null assignment makes any further call a no-op until load sets a new subscription.
     */
    private void disposeMedia() {
        if (mediaDisposable != null && !mediaDisposable.isDisposed()) {
            mediaDisposable.dispose();
            mediaDisposable = null;
        }
    }

    private void disposeExtra() {
        // The field stays set, and the isDisposed check keeps a repeated call from disposing
        // twice.
        if (extraDisposable != null && !extraDisposable.isDisposed())
            extraDisposable.dispose();
    }
}

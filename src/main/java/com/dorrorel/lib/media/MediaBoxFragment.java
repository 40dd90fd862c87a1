/*
 * Drives a media picker screen: a presenter loads buckets and paged media into a four-column grid,
 * and this fragment turns taps into checks, previews, camera captures or crops. Results travel
 * back in two ways. Some go through onActivityResult from the preview, camera and crop screens.
 * Others go through the hosting activity's result, which is set and then the activity finished.
 * The fragment shares the adapter's checked list with the toolbar's next-step item and with the
 * preview screen. It keeps its subscriptions in a list so they can be disposed when the view is
 * destroyed.
 */
package com.dorrorel.lib.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.support.v7.widget.RxToolbar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.core.app.AbsSupportFragment;
import com.dorrorel.lib.R;
import com.dorrorel.lib.R2;
import com.dorrorel.lib.media.adapter.MediaBoxAdapter;
import com.dorrorel.lib.media.adapter.MediaBoxBucketAdapter;
import com.dorrorel.lib.media.crop.UCropUtil;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaBucket;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.media.data.MediaVideo;
import com.dorrorel.lib.media.utils.Utils;
import com.dorrorel.lib.media.view.MediaBoxBucketWindow;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation_swipeback.core.ISwipeBackActivity;

import nucleus5.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;

@RequiresPresenter(MediaBoxPresenter.class)
@NBSInstrumented
public class MediaBoxFragment extends AbsSupportFragment<MediaBoxPresenter> implements MediaBoxAdapter.MediaBoxAdapterListener,
        Utils.TakePhotoListener {
    @BindView(R2.id.cl)
    CoordinatorLayout            mCl;
    @BindView(R2.id.bucket_name)
    TextView                     mBucketName;
    @BindView(R2.id.bucket_arrow)
    ImageView                    mBucketArrow;
    @BindView(R2.id.mask)
    View                         mMask;
    @BindView(R2.id.recycler_view)
    RecyclerView                 mRecyclerView;
    @BindView(R2.id.content)
    LinearLayout                 mContent;
    @BindView(R2.id.tool_bar)
    Toolbar                      mToolBar;
    @BindView(R2.id.max_duration)
    TextView                     mMaxDuration;
    @BindView(R2.id.empty)
    LinearLayout                 mEmpty;
    @BindView(R2.id.progress)
    ProgressBar                  mProgress;
    @BindView(R2.id.bucket_view)
    View                         mBucketView;
    /**
     * Created on the first media load and null before it, so callers that can run earlier check
     * for null first.
     */
    private MediaBoxAdapter mediaAdapter;
    /**
     * Built on the first bucket load and handed to the popup window, which is created later on the
     * first bucket click.
     */
    private MediaBoxBucketAdapter bucketAdapter;
    private MediaBoxBucketWindow  bucketWindow;
    /**
     * Kept so onDestroyView can cancel a fade that is still running on the mask.
     */
    private ViewPropertyAnimatorCompat maskAnimator;
    /**
     * Collects every Rx subscription made against the views so all of them can be disposed
     * together in onDestroyView.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Stays false until the first media page arrives, so onSupportVisible does not resume the
     * presenter before any media exist.
     */
    private boolean imagesLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Turns off swipe-back on the host activity as well as on this fragment, so a sideways
        // swipe over the grid does not close the picker.
        if (activity instanceof me.yokeyword.fragmentation_swipeback.core.ISwipeBackActivity)
            ((ISwipeBackActivity) activity).setSwipeBackEnable(false);
        setSwipeBackEnable(false);
        setHasOptionsMenu(true);
        // The presenter keeps the application context rather than the fragment's, and it is
        // skipped when the fragment is not attached yet.
        if (getContext() != null)
            getPresenter().setApplicationContext(getContext().getApplicationContext());
    }

    @NotNull
    @Override
    public Object onContentViewBind(ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return R.layout.media_fragment_media_box;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initViews();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // On returning to the screen, hands the current checked items to the presenter so it can
        // re-check them, for example after a preview.
        if (imagesLoaded && mediaAdapter != null)
            getPresenter().resume(mediaAdapter.getCheckedMedias());
    }

    @Override
    public void onDestroyView() {
        // Cancel the mask animation before the views are released, so its listener does not run
        // against a view that has been torn down.
        if (maskAnimator != null) {
            maskAnimator.cancel();
            maskAnimator = null;
        }
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first closes an open bucket popup and consumes the press. Only when no popup is
        // showing does it return false and let the host handle back.
        if (bucketWindow != null && bucketWindow.isShowing()) {
            bucketWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are handed off first, using the file saved by onCameraSuccess. The
        // preview and crop branches below then check the request code themselves.
        Utils.takePhotoResult(getContext(), resultCode, data, cameraFile, this, requestCode);

        FragmentActivity activity = getActivity();
        if (MediaBox.checkPreview(requestCode) && data != null) {
            // A confirmed preview passes its extras straight on as this activity's result.
            // Otherwise the user came back from the preview, so the grid's checked set and the
            // next-step count are replaced with the preview's selection.
            if (MediaBox.isConfirmed(data.getExtras())) {
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            } else {
                mediaAdapter.updateCheckedMedias(MediaBox.getData(data.getExtras()));
                updateNextStepItem();
            }
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                if (null != resultUri) {
                    // Only decodes the bounds, so outWidth and outHeight are filled without
                    // allocating the pixels of the cropped image.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    String path = resultUri.getPath();
                    NBSBitmapFactoryInstrumentation.decodeFile(path, options);
                    MediaImage mediaImage = new MediaImage();
                    mediaImage.setPath(path);
                    mediaImage.setWidth(options.outWidth);
                    mediaImage.setHeight(options.outHeight);
                    List<Media> medias = new ArrayList<>();
                    medias.add(mediaImage);
                    // The crop result is wrapped as a confirmed one-item list and returned at
                    // once, skipping the preview.
                    MediaBox.MediaBoxIntent confirmArgs = MediaBox.create(MediaBox.intent(this)).confirm().data(medias).buildArgs();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK, confirmArgs);
                        activity.finish();
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(data);
                if (cropError != null && mCl != null) {
                    // Falls back to toString when the crop error has no message, so the snackbar
                    // never gets null text.
                    String message = cropError.getMessage() != null ? cropError.getMessage() : cropError.toString();
                    Snackbar.make(mCl, message, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onTakePhotoClick(View v) {
        if (MediaBox.isSingle(this)) {
            Utils.takePhoto(this, this);
        } else {
            // In multi mode the camera is blocked once the checked count reaches the maximum. For
            // example, with a maximum of 9 and 9 checked, a snackbar shows the limit instead.
            if (mediaAdapter.getCheckedMediaCount() >= MediaBox.getMaximum(this)) {
                Snackbar.make(mCl, getString(R.string.media_text_picture_chosen_limit, MediaBox.getMaximum(this)), Snackbar
                        .LENGTH_SHORT).show();
            } else {
                Utils.takePhoto(this, this);
            }
        }
    }

    @Override
    public void onMediaChecked(View itemView, int position, Media media) {
        // In single mode the next-step item stays hidden, so there is no count to refresh.
        if (!MediaBox.isSingle(this)) updateNextStepItem();
    }

    @Override
    public void onPreviewClicked(View v, int position, Media media) {
        // Videos longer than the configured maximum stop here after the snackbar, and no preview
        // opens.
        if (!isWithinMaxDuration(media)) return;
        // The position is lowered by one only when the camera option is on and no bucket id is
        // set. For example, a tap at position 3 opens the preview at index 2 of the media list.
        MediaBox.create(MediaBox.intent(this)).bucketId(getPresenter().getBucketId()).mediaType(MediaBox.getMediaType(this)).maximum
                (MediaBox.getMaximum(this))
                // If camera enable, adjust the position.
                .position(MediaBox.camera(this) && getPresenter().getBucketId() == null ? position - 1 : position).data
                (mediaAdapter.getCheckedMedias())
                .mediaAllData(mediaAdapter.getMedias())
                .gif(MediaBox.gif(this))
                .media(media)
                .startPreview(this);
    }

    @Override
    public void onSingleMediaChecked(View itemView, int position, Media media) {
        if (media instanceof MediaImage) {
            // In single mode an image either goes to the crop screen or, without cropping, opens a
            // preview when a picker intent exists. With no intent, the checked list is returned as
            // the result at once.
            if (MediaBox.crop(this)) {
                UCropUtil.startUCropForCrop(this, Uri.fromFile(new File(media.getPath())), UCrop.REQUEST_CROP,
                        MediaBox.aspectRatioX(this), MediaBox.aspectRatioY(this));
            } else {
                Intent intent = MediaBox.intent(this);
                if (intent != null) {
                    MediaBox.create(intent).data(media).startPreview(this);
                } else {
                    MediaBox.MediaBoxIntent confirmArgs = MediaBox.create().confirm().data(mediaAdapter.getCheckedMedias()).buildArgs();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK, confirmArgs);
                        activity.finish();
                    }
                }
            }
        } else if (media instanceof MediaVideo) {
            // Videos are never cropped. After the duration check they open the preview in single
            // mode, with the same position shift as onPreviewClicked.
            if (!isWithinMaxDuration(media)) return;
            MediaBox.MediaBoxIntent.create(MediaBox.intent(this)).data(mediaAdapter.getCheckedMedias())
                    .mediaType(MediaBox.getMediaType(this)).maximum(MediaBox.getMaximum(this))
                            // If camera enable, adjust the position.
                    .position(MediaBox.camera(this) && getPresenter().getBucketId() == null ? position - 1 : position).media(media)
                    .mediaAllData(mediaAdapter.getMedias()).single().gif(MediaBox.gif(this)).startPreview(this);
        }
    }

    @Override
    public void onCheckedItemsFulled(View itemView, int position, Media media) {
        // Media type 0 is picture, anything else is video.
        if (MediaBox.getMediaType(this) == 0) {
            // The limit passed into the message is the same maximum the adapter was given, so the
            // text matches the count at which checking stopped.
            Snackbar.make(mCl, getString(R.string.media_text_picture_chosen_limit, MediaBox.getMaximum(this)), Snackbar
                    .LENGTH_SHORT).show();
        } else {
            Snackbar.make(mCl, getString(R.string.media_text_video_chosen_limit, MediaBox.getMaximum(this)), Snackbar
                    .LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the file the camera writes to between onCameraSuccess and onActivityResult. It is read
     * when the camera result comes back.
     */
    private File cameraFile;

    @Override
    public void onCameraSuccess(File file) {
        this.cameraFile = file;
    }

    @Override
    public void onTakePhotoSuccess(final String path) {
        // The presenter is asked to load the new photo as media, and cropping, when enabled,
        // starts at the same time from the raw file path.
        getPresenter().queryMedia(path);
        if (MediaBox.crop(this))
            UCropUtil.startUCropForCrop(this, Uri.fromFile(new File(path)), UCrop.REQUEST_CROP, MediaBox.aspectRatioX(this), MediaBox
                    .aspectRatioY(this));
    }

    @Override
    public void onTakePhotoFailure(int type) {
        Utils.defaultTakePhotoError(mCl, type);
    }

    private void initViews() {
        // The navigation icon closes the whole activity, so it leaves without setting a result.
        mToolBar.setContentInsetStartWithNavigation(0);
        mToolBar.setNavigationIcon(R.drawable.media_ic_close);
        disposables.add(RxToolbar.navigationClicks(mToolBar)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        FragmentActivity fragmentActivity = getActivity();
                        if (fragmentActivity != null) fragmentActivity.finish();
                    }
                }));
        mToolBar.inflateMenu(R.menu.menu_media_box_preview_video);
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The enter and exit instrumentation calls are paired on both return paths. Any
                // new early return has to call the exit hook too.
                NBSActionInstrumentation.onMenuItemClickEnter(item, this);
                if (item.getItemId() == R.id.next_step) {
                    // Next step returns the adapter's checked list as a confirmed result and
                    // finishes the activity.
                    MediaBox.MediaBoxIntent args = MediaBox.create().confirm().data(mediaAdapter.getCheckedMedias
                            ()).buildArgs();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK, args);
                        activity.finish();
                    }
                    NBSActionInstrumentation.onMenuItemClickExit();
                    return true;
                }
                NBSActionInstrumentation.onMenuItemClickExit();
                return false;
            }
        });
        // Runs after inflateMenu because it looks up the next_step item in the toolbar menu.
        // Before the first media load the adapter is null, so the count is 0 and the item starts
        // disabled.
        updateNextStepItem();


        // The bucket selector stays invisible until onMediaBucketsLoaded shows it, so it cannot be
        // clicked before the bucket adapter exists.
        mBucketView.setVisibility(View.INVISIBLE);
        mMask.setVisibility(View.INVISIBLE);

        long maxDuration = MediaBox.getMaxDuration(this);
        if (maxDuration > 0) {
            // Shown in whole minutes with truncation. For example, a limit of 90000 ms reads as 1
            // minute.
            mMaxDuration.setText(getString(R.string.media_text_max_duration_mask, TimeUnit.MILLISECONDS.toMinutes(maxDuration)));
            mMaxDuration.setVisibility(View.VISIBLE);
        } else {
            mMaxDuration.setVisibility(View.GONE);
        }

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        disposables.add(RxRecyclerView.scrollStateChanges(mRecyclerView)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer newState) {
                        // Scroll events can still arrive after the fragment is detached, when the
                        // presenter and views must not be touched.
                        if (isDetached()) return;
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int totalItemCount = layoutManager.getItemCount();
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            // Paging triggers when scrolling stops with the last item in view. For
                            // example, with 40 items and position 39 visible, 39 >= 39 holds and
                            // the next page loads, unless the presenter reports the last page.
                            if (lastVisibleItem >= totalItemCount - 1 && !getPresenter().isLastPage()) {
                                getPresenter().nextPage();
                            }
                        }
                        // Image loading is paused only during a fling and resumed in any other
                        // scroll state, so images are not decoded while the grid moves fast.
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            if (!Fresco.getImagePipeline().isPaused()) Fresco.getImagePipeline().pause();
                        } else {
                            if (Fresco.getImagePipeline().isPaused()) Fresco.getImagePipeline().resume();
                        }
                    }
                }));
    }

    @OnClick(R2.id.bucket_view)
    public void buckets(View view) {
        // The popup is built once and reused. Its dismiss listener restores the down arrow and
        // fades the mask out, whether it closes from a bucket tap, an outside touch or the back
        // key.
        if (bucketWindow == null) {
            bucketWindow = new MediaBoxBucketWindow(getContext());
            bucketWindow.setAdapter(bucketAdapter);
            bucketWindow.setBucketListener(new MediaBoxBucketWindow.BucketListener() {
                @Override
                public void onBucketClicked(int position) {
                    selectBucket(bucketAdapter.getItem(position));
                    bucketWindow.dismiss();
                }
            });
            bucketWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mBucketArrow.setBackgroundResource(R.drawable.media_ic_down);
                    animateMask(false);
                }
            });
        }
        // The click works as a toggle: it opens the popup under the bucket bar with an up arrow
        // and a fading mask, or closes it if it is already open.
        if (bucketWindow.isShowing()) {
            bucketWindow.dismiss();
        } else {
            bucketWindow.setAnchorView(mBucketView);
            bucketWindow.show();
            mBucketArrow.setBackgroundResource(R.drawable.media_ic_up);
            animateMask(true);
        }
    }

    public void onMediaBucketsLoaded(List<MediaBucket> items) {
        // The list must not be empty, because get(0) throws on an empty list. Its first entry is
        // the default bucket.
        MediaBucket defaultBucket = items.get(0);

        // The first load creates the adapter and selects the first bucket, which also starts
        // loading its media.
        if (bucketAdapter == null) {
            bucketAdapter = new MediaBoxBucketAdapter(getContext(), items);
            selectBucket(defaultBucket);
            mBucketView.setVisibility(View.VISIBLE);
        } else {
            bucketAdapter.update(items);
            // On later loads, with no bucket id set, the default bucket is selected again. When a
            // bucket id is set, only the name of the matching bucket is refreshed and its media
            // are not reloaded.
            if (getPresenter().getBucketId() == null) {
                selectBucket(defaultBucket);
            } else {
                disposables.add(Observable.fromIterable(items)
                        .filter(new Predicate<MediaBucket>() {
                            @Override
                            public boolean test(@NonNull MediaBucket mediaBucket) {
                                // Entries with a null bucket or a null id are skipped so that
                                // equals is never called on null.
                                return mediaBucket != null && mediaBucket.getId() != null && mediaBucket.getId().equals
                                        (getPresenter().getBucketId());
                            }
                        })
                        .subscribe(new Consumer<MediaBucket>() {
                            @Override
                            public void accept(@NonNull MediaBucket mediaBucket) {
                                showBucketName(mediaBucket);
                            }
                        }));
            }
            mBucketView.setVisibility(View.VISIBLE);
        }
    }

    public void onMediaImagesLoaded(List<? extends Media> items, boolean refresh) {
        if (mediaAdapter == null) {
            // The first page builds the adapter with single mode, the items already checked from
            // the request, and the maximum count and duration. Later pages reuse it.
            mediaAdapter = new MediaBoxAdapter(getContext(), MediaBox.isSingle(this), MediaBox.getData(this), items);
            mediaAdapter.setMediaBoxAdapterListener(this);
            mediaAdapter.setMaximum(MediaBox.getMaximum(this));
            mediaAdapter.setMaxDuration(MediaBox.getMaxDuration(this));
            mRecyclerView.setAdapter(mediaAdapter);
        } else {
            // A refresh replaces the items, for example after switching bucket. Otherwise the page
            // is appended, as after paging.
            if (refresh) mediaAdapter.update(items);
            else mediaAdapter.add(items);
        }
        // The progress bar is hidden either way. For example, an empty bucket shows the empty view
        // and hides the grid.
        if (mediaAdapter.getItemCount() == 0) {
            mContent.setVisibility(View.INVISIBLE);
            mEmpty.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
        }
        imagesLoaded = true;
    }

    public void onThumbnailCaptured(Media media) {
        if (mediaAdapter != null) mediaAdapter.onThumbnailCaptured(media);
    }

    public void onMediaFilesChecked(List<? extends Media> mediaFiles) {
        if (mediaAdapter != null) mediaAdapter.onMediaFilesChecked(mediaFiles);
    }

    public void onMediaLoaded(Media media) {
        // The newly captured photo is put at the front of the grid and checked at once.
        mediaAdapter.addFirstWithChecked(media);
        int mode = MediaBox.takePhotoMode(this);
        FragmentActivity activity = getActivity();
        // Mode 1 opens the preview, mode 2 returns the photo right away.
        if (mode == 1) {
            MediaBox.create(MediaBox.intent(this)).data(media).startPreview(this);
        } else if (mode == 2) {
            MediaBox.MediaBoxIntent intentData = MediaBox.create().data(media).confirm().buildArgs();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intentData);
                activity.finish();
            }
        }
        // The count is refreshed even after mode 2 has finished the activity, because
        // updateNextStepItem only reads the toolbar and the adapter.
        updateNextStepItem();
    }

    /**
     * Changing bucket only updates the label here. The grid is refilled later, when the presenter
     * delivers the bucket's media to onMediaImagesLoaded.
     */
    private void selectBucket(MediaBucket item) {
        showBucketName(item);
        getPresenter().medias(item);
    }

    private void showBucketName(MediaBucket item) {
        mBucketName.setText(item.getName());
    }

    /**
     * Fades the mask in or out over 200 ms.
     */
    private void animateMask(final boolean visible) {
        maskAnimator = ViewCompat.animate(mMask)
                .alpha(visible ? 1 : 0)
                .setDuration(200)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // The start action makes the view visible and sets the starting alpha
                        // first, so a fade-in always starts from 0 and a fade-out from 1.
                        if (visible) {
                            mMask.setVisibility(View.VISIBLE);
                            mMask.setAlpha(0);
                        } else {
                            mMask.setVisibility(View.VISIBLE);
                            mMask.setAlpha(1);
                        }
                    }
                }).setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancel leads to the same end state as a finish, so a cancelled
                        // fade-out still leaves the mask invisible.
                        onAnimationEnd(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (visible)
                            mMask.setVisibility(View.VISIBLE);
                        else
                            mMask.setVisibility(View.INVISIBLE);
                    }
                });
    }

    private boolean isWithinMaxDuration(Media media) {
        if (media instanceof MediaVideo) {
            long maxDuration = MediaBox.getMaxDuration(this);
            // A limit of 0 or less means no limit. Only videos are checked, so images always pass.
            // For example, with a limit of 60000 ms and a 90000 ms video, the snackbar shows and
            // false is returned.
            if (maxDuration > 0 && maxDuration < ((MediaVideo) media).getDuration()) {
                Snackbar.make(mCl, getString(R.string.media_text_max_duration_mask, TimeUnit.MILLISECONDS.toMinutes(maxDuration)),
                        Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Each check for null lets this run before the views are bound or the menu is inflated, and do
     * nothing then.
     */
    private void updateNextStepItem() {
        if (mToolBar != null) {
            Menu menu = mToolBar.getMenu();
            if (menu != null) {
                MenuItem nextStepItem = menu.findItem(R.id.next_step);
                if (nextStepItem != null) {
                    if (MediaBox.isSingle(this)) {
                        nextStepItem.setVisible(false);
                    } else {
                        int checkedMediaCount = mediaAdapter == null ? 0 : mediaAdapter.getCheckedMediaCount();
                        // With nothing checked the item shows the plain title and is disabled.
                        // With 3 checked, the title is formatted with 3 and the item is enabled.
                        if (checkedMediaCount == 0) {
                            nextStepItem.setTitle(R.string.media_text_next_step);
                            nextStepItem.setEnabled(false);
                        } else {
                            nextStepItem.setTitle(getString(R.string.media_text_next_step_mask, checkedMediaCount));
                            nextStepItem.setEnabled(true);
                        }
                        nextStepItem.setVisible(true);
                    }
                }
            }
        }
    }
}

/*
 * Shows one pager page holding a single zoomable image loaded through Fresco, with a progress
 * spinner and a tap-to-retry failure layout. newInstance stores position, url and data in the
 * arguments, and onCreate reads them back. onAttach takes the listener from the parent fragment
 * first and the activity second. lazyLoad shows the spinner and requests the image resized to
 * screen width, and the controller callbacks swap spinner and failure views and report success to
 * the listener. Taps are forwarded only once neither the spinner nor the failure view is showing.
 * onSupportVisible reports the page as selected, then retries a failed load or re-reports one that
 * has finished.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.bbs.R;

import java.io.File;

import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * T is an opaque payload handed back unchanged in every Listener callback.
 */
public class ScaleImageFragment<T extends Parcelable> extends LazyFragment {
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_POSITION = "position";
    protected static final String KEY_URL = "url";
    protected static final String KEY_DATA = "data";
    @BindView(com.dorrorel.activity.R.id.progress_bar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.layout_failure)
    protected View mLayoutFailure;
    @BindView(R.id.sdv)
    PhotoDraweeView mSdv;
    private int position;
    private String url;
    private Listener<T> listener;
    /**
     * Null when the arguments carry no data.
     */
    public T mData;

    public static <T extends Parcelable> ScaleImageFragment<T> newInstance(int position, String url, T data) {
        ScaleImageFragment<T> fragment = new ScaleImageFragment<>();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString(KEY_URL, url);
        args.putParcelable(KEY_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the other factory, but also stores a title under KEY_TITLE.
     */
    public static <T extends Parcelable> ScaleImageFragment<T> newInstance(int position, String title, String url, T data) {
        ScaleImageFragment<T> fragment = new ScaleImageFragment<>();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        args.putParcelable(KEY_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt(KEY_POSITION);
            // Defaulting to an empty string gives lazyLoad a non-null url for its startsWith
            // checks when the key is missing.
            url = args.getString(KEY_URL, "");
            mData = args.getParcelable(KEY_DATA);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements Listener takes priority over the activity; if neither
        // does, listener stays null unless setListener is called.
        Fragment targetFragment = getParentFragment();
        if (targetFragment instanceof Listener) {
            listener = (Listener<T>) targetFragment;
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof Listener) {
                listener = (Listener<T>) activity;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so no callback reaches a host the fragment has left.
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_scale_image, inflater, container);

        // The load starts as soon as the view exists instead of waiting for the page to become
        // visible.
        lazyLoad();

        return contentView;
    }

    @OnLongClick(R.id.sdv)
    boolean onLongClick() {
        PicLongClickEvent.post();
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Fires each time the page becomes visible, before any load state is checked.
        if (listener != null) {
            listener.onSelected(mSdv, mData, position);
        }

        // 如果当前是加载失败的状态, 则尝试重新加载
        if (mLayoutFailure.getVisibility() == View.VISIBLE) {
            // Spinner hidden with no failure means the image has already loaded, so success is
            // reported again for this visit.
            lazyLoad();
        } else if (mProgressBar.getVisibility() != View.VISIBLE) {
            // current image is already loaded, so notify the listener
            if (listener != null) {
                listener.onImageLoadSuccess(mSdv, url, mData, position);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 针对图片缩放在横竖模式切换时防止崩坏
        if (mSdv != null) {
            // Resetting the zoom to 1 keeps a zoomed image from being laid out wrongly after
            // rotation.
            mSdv.setScale(1);
        }
    }

    @Override
    protected void lazyLoad() {
        // Both indicators are reset before each attempt, including retries.
        mProgressBar.setVisibility(View.VISIBLE);
        mLayoutFailure.setVisibility(View.INVISIBLE);

        Uri uri;
        if (!url.startsWith("http") && !url.startsWith("res")) {
            uri = UriUtil.getUriForFile(new File(url));
        } else {
            uri = Uri.parse(url);
        }

        int screenWidth = ContextExtensionKt.getScreenWidth(getContext());
        // Bounds decoding by screen width in both directions; a 1080-pixel-wide screen requests at
        // most 1080 by 1080.
        ResizeOptions resizeOptions =
                new ResizeOptions(screenWidth, screenWidth, 3000);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(resizeOptions)
                .build();

        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                handleFinalImage(id, imageInfo, animatable);
            }

            public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // The subclass hook runs first, then the view gets the real image size so its zoom
                // bounds match.
                ScaleImageFragment.this.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo != null && mSdv != null) {
                    mSdv.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
                mProgressBar.setVisibility(View.INVISIBLE);
                mLayoutFailure.setVisibility(View.INVISIBLE);
                if (ScaleImageFragment.this.listener != null) {
                    ScaleImageFragment.this.listener.onImageLoadSuccess(mSdv, url, mData, position);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // The subclass hook runs before the failure layout becomes visible and tappable.
                ScaleImageFragment.this.onFailure(id, throwable);
                mProgressBar.setVisibility(View.INVISIBLE);
                mLayoutFailure.setVisibility(View.VISIBLE);
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();

        mSdv.setController(controller);

        //点击图片显示/隐藏工具条
        mSdv.setOnViewTapListener((view, x, y) -> {
            if (listener != null
                    && !isViewVisible(mProgressBar)
                    && !isViewVisible(mLayoutFailure)) {
                listener.onImageClick(mSdv, mData, position);
            }
        });

        setInitialized();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View layoutFailure) {
        lazyLoad();
    }

    /**
     * Empty hook for subclasses, called before the spinner and failure views change.
     */
    public void onFailure(String id, Throwable throwable) {
    }

    /**
     * Empty hook for subclasses, called with the final image before the view is resized.
     */
    public void onFinalImageSet(String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks; position is the index this page was created with.
     */
    public interface Listener<T> {
        void onImageClick(View v, T data, int position);

        void onImageLoadSuccess(View v, String url, T data, int position);

        void onSelected(View v, T data, int position);
    }

    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Carries no data, so subscribers react to the event type alone.
     */
    public static class PicLongClickEvent {
        public static void post() {
            EventBus.getDefault().post(new PicLongClickEvent());
        }
    }
}

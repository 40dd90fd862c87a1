/*
 * Shows one local media file in a zoomable photo view as a single page of a preview, and reports
 * what happens to a listener. newInstance puts the position, file path and Parcelable payload into
 * the arguments, and onCreate reads them back. onAttach picks the listener from the parent
 * fragment or else the activity. Each time the page becomes visible it reports the selection, then
 * either replays the load success or starts a Fresco load. The imageLoaded flag, shared between
 * the load callbacks and the tap handler, records whether the last load finished; a failed load
 * shows a failure layout whose click calls retry.
 */
package com.dorrorel.lib.media;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrorel.core.app.AbsSupportFragment;
import com.dorrorel.lib.R;
import com.dorrorel.lib.R2;
import com.dorrorel.lib.media.utils.Utils;

import java.io.File;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import org.jetbrains.annotations.NotNull;

/**
 * T is the payload type handed back unchanged through every Listener callback together with the
 * page position.
 */
public class MediaBoxPreviewItemFragment<T extends Parcelable> extends AbsSupportFragment {

    /**
     * Argument keys used by newInstance to write the values and by onCreate to read them.
     */
    protected static final String KEY_POSITION = "position";
    protected static final String KEY_PATH = "path";
    protected static final String KEY_DATA = "data";
    @BindView(R2.id.progress_bar)
    protected ProgressBar mProgressBar;
    @BindView(R2.id.layout_failure)
    protected View mLayoutFailure;
    @BindView(R2.id.sdv)
    PhotoDraweeView mSdv;
    public T mData;
    /**
     * Set true when Fresco delivers the final image and false on failure. It decides whether
     * onSupportVisible reloads and whether taps reach the listener.
     */
    private boolean imageLoaded = false;
    private int position;
    private String path;
    private Listener<T> listener;

    /**
     * Values go into the fragment arguments rather than fields so that they are still there when
     * the system recreates the fragment.
     */
    public static <T extends Parcelable> MediaBoxPreviewItemFragment<T> newInstance(int position, String path, T
            data) {
        MediaBoxPreviewItemFragment<T> fragment = new MediaBoxPreviewItemFragment<>();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        bundle.putString(KEY_PATH, path);
        bundle.putParcelable(KEY_DATA, data);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);

        Bundle args = getArguments();
        // Without arguments, position stays 0 and path and mData stay null.
        if (args != null) {
            position = args.getInt(KEY_POSITION);
            path = args.getString(KEY_PATH);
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

        // A parent fragment that implements Listener wins over the activity; if neither does,
        // listener stays null and every callback is skipped.
        Fragment parent = getParentFragment();
        if (parent instanceof Listener) {
            //noinspection unchecked
            listener = (Listener<T>) parent;
        } else {
            FragmentActivity act = getActivity();
            if (act instanceof Listener) {
                //noinspection unchecked
                listener = (Listener<T>) act;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that load callbacks arriving after detach do not reach the old host.
        listener = null;
    }

    @NotNull
    @Override
    public Object onContentViewBind(ViewGroup container, Bundle savedInstanceState) {
        // The layout resource id is returned as the content to bind.
        return R.layout.media_fragment_scale_image;
    }

    @Override
    public void onSupportVisible() {
        // Runs on every visibility change, so onSelected fires each time the page is shown, before
        // any load result.
        super.onSupportVisible();
        if (null != listener) {
            listener.onSelected(mSdv, mData, position);
        }

        // A page already loaded is not fetched again; the host gets onImageLoadSuccess again so it
        // can refresh its state for this page.
        if (imageLoaded) {
            if (null != listener) {
                listener.onImageLoadSuccess(mSdv, path, mData, position);
            }
        } else {
            loadImage();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mSdv) {
            // Resets zoom on rotation, since a scale chosen for the old dimensions may not fit the
            // new ones.
            mSdv.setScale(1.0f);
        }
    }

    private void loadImage() {
        // INVISIBLE rather than GONE keeps both views' layout space, so the page does not shift
        // while loading.
        mProgressBar.setVisibility(View.VISIBLE);
        mLayoutFailure.setVisibility(View.INVISIBLE);

        // Decoding is capped near screen size and rotated from the file's orientation data; for
        // example, a 4000x3000 photo on a 1080x1920 screen is downsampled instead of decoded at
        // full size.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(UriUtil.getUriForFile(new File(path)))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(Utils.getScreenWidth(getContext()), Utils.getScreenHeight
                        (getContext())))
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(
                            String id,
                            @Nullable Object imageInfo,
                            @Nullable Animatable animatable) {
                        handleImageSet(id, (ImageInfo) imageInfo, animatable);
                    }

                    public void handleImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable animatable) {

                        if (info != null && null != mSdv) {
                            // The view needs the decoded width and height to compute its base
                            // scale and zoom limits.
                            mSdv.update(info.getWidth(), info.getHeight());
                        }
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mLayoutFailure.setVisibility(View.INVISIBLE);

                        if (null != listener) {
                            listener.onImageLoadSuccess(mSdv, path, mData, position);
                        }

                        // The flag is set only after the listener has been told, so a tap cannot
                        // reach onImageClick before onImageLoadSuccess.
                        imageLoaded = true;
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mLayoutFailure.setVisibility(View.VISIBLE);

                        imageLoaded = false;
                    }
                })
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();
        // Each call builds and installs a new controller, which is how retry starts a fresh
        // request.
        mSdv.setController(controller);

        mSdv.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Taps during loading or after a failure are ignored.
                if (listener != null && imageLoaded) {
                    listener.onImageClick(mSdv, mData, position);
                }
            }
        });
    }

    /**
     * Clicking the failure layout repeats the whole load, with the progress bar shown again.
     */
    @OnClick(R2.id.layout_failure)
    public void retry(View v) {
        loadImage();
    }

    /**
     * Callbacks for the host; target is the photo view of this page.
     */
    public interface Listener<T> {
        void onImageLoadSuccess(View target, String path, T data, int position);

        void onSelected(View target, T data, int position);

        void onImageClick(View target, T data, int position);
    }
}

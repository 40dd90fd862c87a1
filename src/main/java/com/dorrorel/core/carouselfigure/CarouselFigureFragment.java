/*
 * Shows one carousel page: it reads a position, an image url and a Parcelable payload from its
 * arguments, loads the url into a SimpleDraweeView through a Fresco controller, and reports
 * selection and clicks to an optional listener. Loading starts in onCreateView and runs again in
 * onLazyInitView, and again on becoming visible whenever the imageLoaded flag is false. The Fresco
 * callbacks set that flag through onFinalImageSet and onFailure. The listener is a plain field
 * outside the arguments, so a recreated fragment has none until setListener is called again.
 */
package com.dorrorel.core.carouselfigure;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dorrorel.basic.ui.R;
import com.dorrorel.core.AbsFragment;

/**
 * 轮播图fragment
 */
public class CarouselFigureFragment<T extends Parcelable> extends AbsFragment {
    /**
     * Index of this page, passed back with every listener callback; stays 0 when no arguments are
     * set.
     */
    private int                  position;
    private String               url;
    /**
     * Payload from the "data" argument, handed unchanged to the listener on selection and on
     * click.
     */
    private T                    data;
    private SimpleDraweeView     draweeView;
    private ICarouselFigureListener<T> listener;
    /**
     * True after Fresco reports a final image and false after a failure; it starts false, so the
     * first visible call also starts a load.
     */
    private boolean              imageLoaded;

    public CarouselFigureFragment() {
    }

    /**
     * Packing the values into arguments lets onCreate read them again when the framework recreates
     * the fragment.
     */
    public static <T extends Parcelable> CarouselFigureFragment<T> newInstance(int position,String url,T data) {
        CarouselFigureFragment<T> f = new CarouselFigureFragment<>();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("url", url);
        args.putParcelable("data",data);
        f.setArguments(args);
        return f;
    }

    /**
     * Also stores the title under "title", but onCreate reads only position, url and data.
     */
    public static <T extends Parcelable> CarouselFigureFragment<T> newInstance(int position, String title, String url,T data) {
        CarouselFigureFragment<T> f = new CarouselFigureFragment<>();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("title", title);
        args.putString("url", url);
        args.putParcelable("data",data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the bare constructor, leaving position 0 and url
        // and data null.
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            position = mArgs.getInt("position");
            url = mArgs.getString("url");
            data = mArgs.getParcelable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the layout's root to be a FrameLayout, otherwise it throws
        // ClassCastException.
        FrameLayout root = (FrameLayout) setContentView(R.layout.basicui_carousel_figure, inflater, container);
        draweeView = (SimpleDraweeView) root.findViewById(R.id.sdv);
        root.setForeground(getDrawable(getContext(),R.attr.ripple_image_selector));
        // The first load happens here because findRecyclerView needs draweeView to be non-null.
        findRecyclerView();
        return root;
    }

    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim){
        imageLoaded = true;
    }

    public void onFailure(String id, Throwable throwable){
        imageLoaded = false;
    }

    /**
     * Runs each time the page becomes visible; a load that failed or has not yet finished is
     * started again, and the new controller replaces the old one.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (listener != null) listener.onSelected(draweeView, data,position);
        //加载失败时
        if (!imageLoaded) findRecyclerView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle   savedInstanceState){
        super.onLazyInitView(savedInstanceState);
        findRecyclerView();
    }

    public void setListener(ICarouselFigureListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new controller for url, sets it on draweeView and sets a new click
     * listener, replacing the previous ones.
     */
    private void findRecyclerView() {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                        // Fresco passes the image info as Object here, so it is cast back to
                        // ImageInfo before reaching the fragment.
                        notifyFinalImageSet(id, (ImageInfo) imageInfo, anim);
                    }
                    public void notifyFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim){
                        CarouselFigureFragment.this.onFinalImageSet(id,imageInfo,anim);
                    }
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        CarouselFigureFragment.this.onFailure(id,throwable);
                    }
                })
                .setUri(url)
                .build();
        draweeView.setController(controller);
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setListener is called does nothing.
                if (listener != null){
                    listener.onImageClick(v,data,position);
                }
            }
        });
    }

    @Override
    public boolean ignoreExposure() {
        return true;
    }

    @Override
    public boolean isIgnored() {
        return true;
    }
}

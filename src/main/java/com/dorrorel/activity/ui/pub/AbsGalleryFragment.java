/*
 * Base for image galleries shown in a ViewPager. Subclasses supply the pager and the loading step,
 * then call setImages, which creates the adapter on the first call and only updates it on later
 * calls. The image-load and click callbacks do nothing here, so subclasses override only the ones
 * they need.
 */
package com.dorrorel.activity.ui.pub;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.pub.adapter.GalleryAdapter;

import java.util.List;

import nucleus5.presenter.Presenter;

/**
 * 抽象Gallery页面
 */
public abstract class AbsGalleryFragment<PresenterType extends Presenter<?>>
        extends BaseFragment<PresenterType> implements ScaleImageFragment.Listener<Parcelable> {
    protected GalleryAdapter mAdapter;

    /**
     * images and gallery must be the same length, pairing each URL with its extra data at the same
     * index. The pager then jumps to defaultPosition without animation.
     */
    protected void setImages(List<String> images, List<? extends Parcelable> gallery, int defaultPosition) {
        if (images.size() != gallery.size()) {
            throw new IllegalStateException("图片数量与需要附加的数据数量不一致");
        }
        if (null == mAdapter) {
            mAdapter = new GalleryAdapter(getChildFragmentManager(), images, gallery);
            getViewPager().setAdapter(mAdapter);
        } else {
            mAdapter.update(images, gallery);
        }

        getViewPager().setCurrentItem(defaultPosition, false);
    }


    @Override
    public void onImageLoadSuccess(View view, String url, Parcelable parcelable, int index) {
    }

    @Override
    public void onImageClick(View view, Parcelable parcelable, int index) {
    }

    public abstract ViewPager getViewPager();

    public abstract void load();
}

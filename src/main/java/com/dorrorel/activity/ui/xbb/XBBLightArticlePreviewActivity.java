package com.dorrorel.activity.ui.xbb;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseActivity;
import com.dorrorel.activity.ui.xbb.adapter.XBBLightArticlePreviewAdapter;
import com.dorrorel.activity.ui.xbb.presenter.XBBLightArticlePreviewPresenter;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The full-screen preview of the pictures picked for a post (light article, message reply): pages
 * through the pictures handed over (or a bucket's), from the position given, and hands the ones
 * still on the disk back as the preview's result when it is left.
 */
@RequiresPresenter(XBBLightArticlePreviewPresenter.class)
public class XBBLightArticlePreviewActivity extends BaseActivity<XBBLightArticlePreviewPresenter> {

    HackyViewPager mHvp;
    MultiStateView mMsv;
    CoordinatorLayout mCl;

    private XBBLightArticlePreviewAdapter adapter;
    private final List<Media> medias = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xbb_light_article_preview);
        adapter = new XBBLightArticlePreviewAdapter(getSupportFragmentManager(), null);
        mHvp.setAdapter(adapter);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        List<Media> given = MediaBox.getData(extras);
        if (given != null) {
            getPresenter().check(new ArrayList<>(given));
        } else if (MediaBox.getBucketId(extras) != null) {
            getPresenter().load(MediaBox.getBucketId(extras), MediaBox.getMediaType(extras));
        }
    }

    /** A bucket's pictures, shown from the position given. */
    public void onMediasLoaded(List<Media> list) {
        show(list, MediaBox.getPosition(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras()));
    }

    /** The pictures handed over that are still on the disk, shown from the position given. */
    public void onMediasChecked(List<Media> list) {
        show(list, MediaBox.getPosition(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras()));
    }

    private void show(List<Media> list, int position) {
        medias.clear();
        if (list != null) medias.addAll(list);
        mMsv.setVisibility(medias.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.update(medias);
        if (position >= 0 && position < adapter.getCount()) mHvp.setCurrentItem(position, false);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, MediaBox.create().data(medias).buildArgs());
        super.onBackPressed();
    }
}

package com.dorrorel.activity.ui.xbb;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseActivity;
import com.dorrorel.activity.ui.xbb.adapter.XBBLightArticlePreviewAdapter;
import com.dorrorel.activity.ui.xbb.presenter.XBBLightArticlePreviewPresenter;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * Pages through the pictures of a short xbb post being written, from the one tapped. The pictures
 * whose files are gone are dropped first; leaving hands the remaining list back to the editor.
 */
@RequiresPresenter(XBBLightArticlePreviewPresenter.class)
public class XBBLightArticlePreviewActivity extends BaseActivity<XBBLightArticlePreviewPresenter> {

    HackyViewPager mHvp;
    MultiStateView mMsv;
    CoordinatorLayout mCl;

    private XBBLightArticlePreviewAdapter adapter;
    private List<Media> medias = new ArrayList<>();
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xbb_light_article_preview);
        Bundle extras = getIntent().getExtras();
        adapter = new XBBLightArticlePreviewAdapter(getSupportFragmentManager(), medias);
        mHvp.setAdapter(adapter);
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        List<Media> data = extras == null ? null : MediaBox.getData(extras);
        position = extras == null ? 0 : MediaBox.getPosition(extras);
        if (data != null && !data.isEmpty()) {
            getPresenter().check(new ArrayList<>(data));
        } else if (extras != null) {
            getPresenter().load(MediaBox.getBucketId(extras), MediaBox.getMediaType(extras));
        }
    }

    public void onMediasLoaded(List<Media> list) {
        show(list);
    }

    public void onMediasChecked(List<Media> list) {
        show(list);
    }

    private void show(List<Media> list) {
        medias = list == null ? new ArrayList<Media>() : list;
        adapter.update(medias);
        if (medias.isEmpty()) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
            return;
        }
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        mHvp.setCurrentItem(Math.max(0, Math.min(position, medias.size() - 1)), false);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, MediaBox.create().preview().data(medias).confirm().buildArgs());
        super.onBackPressed();
    }
}

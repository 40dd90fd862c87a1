package com.dorrorel.activity.ui.pub.media;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.core.app.AbsSupportActivity;
import com.dorrorel.lib.media.MediaBox;

import nucleus5.presenter.Presenter;

/**
 * The host of MediaBoxPreviewVideoWithChangeFragment (the short video chosen for a post, where it can
 * be swapped for another): the fragment's arguments are this intent's extras, as the MediaBox builder
 * wrote them.
 */
public class MediaBoxPreviewWithChangeVideoActivity extends AbsSupportActivity<Presenter<?>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MediaBoxPreviewVideoWithChangeFragment fragment = new MediaBoxPreviewVideoWithChangeFragment();
            fragment.setArguments(getIntent().getExtras());
            loadRootFragment(R.id.media_box_container, fragment);
        }
    }

    @Override
    public boolean isOnContentViewBindIgnored() {
        return false;
    }

    @Override
    public Object onContentViewBind(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.media_activity_media_box;
    }

    @Override
    public boolean isButterKnifeEnable() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(MediaBox.getInComingAnim(this), MediaBox.getExitAnim(this));
    }
}

package com.dorrorel.activity.ui.pub.media;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.BaseActivity;
import com.dorrorel.lib.media.MediaBox;

import nucleus5.presenter.Presenter;

/**
 * The host of MediaBoxPreviewVideoFragment (the short video just recorded or picked, to confirm it):
 * the fragment's arguments are this intent's extras, as the MediaBox builder wrote them.
 */
public class MediaBoxPreviewVideoActivity extends BaseActivity<Presenter<?>> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BaseFragment fragment = createFragment();
            fragment.setArguments(getIntent().getExtras());
            loadRootFragment(R.id.media_box_container, fragment);
        }
    }

    /** The preview page this host shows. */
    protected BaseFragment createFragment() {
        return new MediaBoxPreviewVideoFragment();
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

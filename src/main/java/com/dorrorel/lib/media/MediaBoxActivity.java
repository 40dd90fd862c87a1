package com.dorrorel.lib.media;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dorrorel.core.app.AbsSupportActivity;
import com.dorrorel.lib.R;

import nucleus5.presenter.Presenter;

/**
 * The picker's host, opened by MediaBoxIntent.startMediaBox(): shows MediaBoxFragment, whose
 * arguments are this intent's extras (the picker's options and the pictures already chosen).
 */
public class MediaBoxActivity extends AbsSupportActivity<Presenter<?>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MediaBoxFragment fragment = new MediaBoxFragment();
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

    /**
     * Leaves with the animations the opener chose (MediaBox.getInComingAnim / getExitAnim).
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(MediaBox.getInComingAnim(this), MediaBox.getExitAnim(this));
    }
}

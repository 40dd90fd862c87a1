package com.dorrorel.activity.ui.pub.media;

import com.dorrorel.activity.ui.base.BaseFragment;

/**
 * The host of MediaBoxPreviewVideoWithChangeFragment (the short video chosen for a post, where it can
 * be swapped for another): the fragment's arguments are this intent's extras, as the MediaBox builder
 * wrote them.
 */
public class MediaBoxPreviewWithChangeVideoActivity extends MediaBoxPreviewVideoActivity {

    @Override
    protected BaseFragment createFragment() {
        return new MediaBoxPreviewVideoWithChangeFragment();
    }
}

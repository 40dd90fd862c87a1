package com.dorrorel.activity.ui.pub;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The host of the preview of picked pictures ({@link ImagePreviewFragment}), opened for its result;
 * its theme gives the page's check marks.
 */
public class MultiImagePreviewActivity extends FragmentContainerActivity {

    @Override
    public int getDayTheme() {
        return R.style.PubTheme_ImagePreview;
    }
}

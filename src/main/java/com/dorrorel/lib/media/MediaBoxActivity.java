package com.dorrorel.lib.media;

import android.os.Bundle;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

/**
 * Hosts the media box grid; the grid reads what the opening page asked for (type, maximum,
 * checked media) from its arguments, which are this activity's extras.
 */
public class MediaBoxActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MediaBoxFragment fragment = new MediaBoxFragment();
            fragment.setArguments(getIntent().getExtras());
            loadRootFragment(android.R.id.content, fragment);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(MediaBox.getInComingAnim(this), MediaBox.getExitAnim(this));
    }
}

package com.dorrorel.activity.ui.pub;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The host of the full-screen players ({@link CommonVideoPlayFragment}, {@link YoukuVideoPlayFragment}):
 * shows the fragment named in the intent; the players show their toolbar only in this activity.
 */
public class VideoPlayerActivity extends FragmentContainerActivity {
}

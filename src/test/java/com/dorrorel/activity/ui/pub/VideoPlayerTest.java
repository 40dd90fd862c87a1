/*
 * Opens the full-screen video player with a video it cannot play, through an intent naming the
 * fragment to host and a video id, and checks that the toolbar stays visible.
 */
package com.dorrorel.activity.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.configuration.Configurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {

    /** A video the player can't play leaves the full-screen player's toolbar up, to go back by. */
    @Test
    public void failedVideoKeepsThePlayersToolbar() {
        Application app = RuntimeEnvironment.getApplication();
        // The app-wide Configurator is set up with the test application and develop mode off
        // before the player activity is built.
        Configurator.INSTANCE.withApplication(app).withDevelop(false).configure();
        // class_name names the fragment class the player hosts, and key_vid carries the video id
        // handed to it.
        Intent intent = new Intent(app, VideoPlayerActivity.class)
                .putExtra("class_name", YoukuVideoPlayFragment.class.getName())
                .putExtra("key_vid", "XMTIzNDU2");

        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Runs every task queued on the main looper, so work the player posted after setup has run
        // before the toolbar is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tool_bar).getVisibility());
    }
}

/*
 * Builds an IListNorraRelPlayer on a Robolectric activity with Fresco initialized, starts it as a
 * tap does, and checks its state once the underlying media player leaves PREPARING. setUp gives
 * the application a nativeLibraryDir and a fresh Fresco; tearDown releases all videos and shuts
 * Fresco down. start() runs setUp, startPlay and openFileStr in that order, then idles the main
 * looper so posted state changes land before the assertions.
 */
package com.norrarel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.arcvideo.MediaPlayer.NorraRelPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** A list player's state when the media player under it is asked to play. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerLibraryTest {

    private static final String URL = "http://127.0.0.1/video/a.mp4";
    private IListNorraRelPlayer player;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Points nativeLibraryDir at the JVM's temp directory, an existing absolute path.
        app.getApplicationInfo().nativeLibraryDir = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
        Fresco.initialize(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new IListNorraRelPlayer(activity);
    }

    @After
    public void tearDown() {
        INorraRelPlayerViewUtil.releaseAllVideos();
        // Shut down after each test so the next setUp can call Fresco.initialize again.
        Fresco.shutDown();
    }

    /** Starts as a tap does, and opens the source as the shown surface makes it. */
    private void start(String url) throws Exception {
        player.setUp(url);
        player.startPlay(true);
        player.openFileStr(url);
        NorraRelPlayer mp = NorraRelPlayerUtil.getMediaPlayer();
        // Polls at most 400 times 5 ms, about 2 s, while the media player is PREPARING, idling the
        // main looper between checks.
        for (int i = 0; i < 400 && mp.getState() == NorraRelPlayer.State.PREPARING; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers callbacks posted as the state left PREPARING.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The media SDK's licence check refuses (no licence service here): the player turns to error and plays nothing. */
    @Test
    public void theLicenceCheckStopsPlayback() throws Exception {
        // Registers a 60000 ms duration for the URL with the metadata retriever shadow.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(URL), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        start(URL);
        assertEquals(IBaseNorraRelPlayer.CURRENT_STATE_ERROR, player.currentState);
        assertFalse(player.isPlaying());
        assertFalse(NorraRelPlayerUtil.getMediaPlayer().isPlaying());
    }
}

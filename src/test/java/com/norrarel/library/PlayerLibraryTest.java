package com.norrarel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import java.time.Duration;

/** A list player's states as the media player under it prepares, plays, pauses, ends and fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerLibraryTest {

    private static final String URL = "http://127.0.0.1/video/a.mp4";
    private IListNorraRelPlayer player;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
        Fresco.initialize(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new IListNorraRelPlayer(activity);
    }

    @After
    public void tearDown() {
        INorraRelPlayerViewUtil.releaseAllVideos();
        Fresco.shutDown();
    }

    /** Starts as a tap does, and opens the source as the shown surface makes it. */
    private void start(String url) throws Exception {
        player.setUp(url);
        player.startPlay(true);
        player.openFileStr(url);
        NorraRelPlayer mp = NorraRelPlayerUtil.getMediaPlayer();
        for (int i = 0; i < 400 && mp.getState() == NorraRelPlayer.State.PREPARING; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsPausesResumesAndCompletes() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(URL), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        start(URL);
        NorraRelPlayer mp = NorraRelPlayerUtil.getMediaPlayer();
        assertTrue(mp.isPlaying());
        assertEquals(IBaseNorraRelPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertSame(player, INorraRelPlayerViewUtil.getFirstFloor());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(player.getCurrentPosition() >= 10000);
        player.pausePlay();
        assertEquals(IBaseNorraRelPlayer.CURRENT_STATE_PAUSE, player.currentState);
        assertFalse(mp.isPlaying());
        player.resumePlay();
        assertTrue(player.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals(IBaseNorraRelPlayer.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
        assertFalse(mp.isPlaying());
    }

    @Test
    public void aSourceThatCantBeOpenedTurnsToError() throws Exception {
        String bad = "http://127.0.0.1/video/missing.mp4";
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(bad), new IllegalArgumentException("no such source"));
        start(bad);
        assertEquals(IBaseNorraRelPlayer.CURRENT_STATE_ERROR, player.currentState);
        assertFalse(player.isPlaying());
    }
}

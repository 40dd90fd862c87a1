/*
 * Builds a folder of three temp-file pictures and opens the picture preview on the second one,
 * with the first already chosen. It then reads the result bundle the activity sets. One test ticks
 * the shown picture and confirms with room to spare. The other uses a maximum of 1, so the tick is
 * refused and back returns the unchanged choice as unconfirmed. Runs on a plain Application, not
 * the app's own.
 */
package com.dorrorel.lib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaImage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaBoxPreviewTest {
    /**
     * Rebuilt for each test: index 0 is preselected by open(), and index 1 is the picture shown.
     */
    private final List<Media> folder = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's native library directory is pointed at an existing, empty cache folder before
        // Fresco is initialised.
        File lib = new File(app.getCacheDir(), "lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getPath();
        // Fresco is set up here so it exists before open() builds the activity; buffer-memory
        // chunks are chosen for the pipeline.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        for (int i = 0; i < 3; i++) {
            MediaImage image = new MediaImage();
            // The files are empty; only their distinct paths are compared later.
            image.setPath(File.createTempFile("picture" + i, ".jpg").getPath());
            folder.add(image);
        }
    }

    /** The preview as the picker opens it: the folder's pictures, the chosen one, from the tapped position. */
    private MediaBoxPreviewActivity open(int maximum) {
        List<Media> chosen = new ArrayList<>();
        chosen.add(folder.get(0));
        // Position 1 opens on folder.get(1), which is not in the chosen list; maximum caps how
        // many can be chosen.
        Intent intent = MediaBox.create().mediaAllData(folder).data(chosen).position(1).maximum(maximum).buildArgs();
        MediaBoxPreviewActivity activity = Robolectric.buildActivity(MediaBoxPreviewActivity.class, intent).setup().get();
        // Drains the main looper so posted setup work is done before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Ticking the picture on show and confirming hands both chosen pictures back, confirmed. */
    @Test
    public void tickAndConfirmReturnsTheChoice() {
        MediaBoxPreviewActivity activity = open(9);
        // The shown picture starts unticked because only index 0 was chosen.
        assertFalse(activity.findViewById(R.id.check_view).isSelected());

        activity.findViewById(R.id.check_view).performClick();
        activity.findViewById(R.id.done_view).performClick();

        Bundle result = shadowOf(activity).getResultIntent().getExtras();
        assertTrue(MediaBox.isConfirmed(result));
        List<Media> data = MediaBox.getData(result);
        // Two entries: the preselected picture, then the ticked one appended at index 1.
        assertEquals(2, data.size());
        assertEquals(folder.get(1).getPath(), data.get(1).getPath());
    }

    /** A full choice takes no more pictures, and back hands the choice over unconfirmed. */
    @Test
    public void fullChoiceStaysAndBackIsUnconfirmed() {
        // A maximum of 1 with one picture already chosen makes the choice full from the start.
        MediaBoxPreviewActivity activity = open(1);

        activity.findViewById(R.id.check_view).performClick();
        // The refused tick leaves the check view unselected.
        assertFalse(activity.findViewById(R.id.check_view).isSelected());
        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        Bundle result = shadow.getResultIntent().getExtras();
        assertFalse(MediaBox.isConfirmed(result));
        // Back still hands the choice over, with its single preselected picture.
        assertEquals(1, MediaBox.getData(result).size());
    }
}

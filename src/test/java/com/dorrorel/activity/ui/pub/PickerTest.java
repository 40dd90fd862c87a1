/*
 * Tests the image picker without a harness. setUp configures the app, runs AsyncTasks inline,
 * starts Fresco on Java memory and builds a proxy ContextHelper that records the intents it is
 * asked to start. openPicker asks ImagePickerFragment to open the picker through that proxy and
 * builds the activity from the first recorded intent. The tests then tap views and read the result
 * code and intent from the activity's shadow. In one test a preview's result is handed back to the
 * picker by hand.
 */
package com.dorrorel.activity.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dorrorel.bbs.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.Configurator;
import com.dorrorel.data.entity.ImageMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {
    /**
     * Holds the intents the proxy helper was asked to start, in order. openPicker builds the
     * picker from index 0.
     */
    private final List<Intent> started = new ArrayList<>();
    private ContextHelper helper;

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        // Configures with the bare Application given in @Config and with develop off, before the
        // picker code runs.
        Configurator.INSTANCE.withApplication(app).withDevelop(false).configure();
        // Any AsyncTask runs on the calling thread at once, so its work is done before the next
        // step of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The pictures show in Fresco's views, here on Java memory (no native code on the JVM).
        File lib = new File(app.getCacheDir(), "lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getPath();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // A dynamic proxy for the ContextHelper interface. getContext returns the app, and any
        // method whose name starts with startActivity records its first argument as an Intent.
        // Every call returns null, so nothing is actually launched.
        helper = (ContextHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContextHelper.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) return app;
                    if (method.getName().startsWith("startActivity")) started.add((Intent) args[0]);
                    return null;
                });
    }

    private ImagePickerActivity openPicker(int mode, ArrayList<String> chosen) {
        // Opens the picker in the given mode with the chosen list through the proxy, so the intent
        // lands in started.
        ImagePickerFragment.openForResult(helper, 9, mode, false, -1, 7, chosen);
        // Builds and sets up the picker from the recorded intent, then idles the main looper so
        // that work posted during setup finishes.
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, started.get(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A tap, then the main loop's turn (the click handlers take one tap at a time until it comes). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pictures chosen come back to the caller with the sizes their addresses carry. */
    @Test
    public void donePassesTheChosenPicturesBack() throws Exception {
        File picture = File.createTempFile("picked", ".jpg");
        ArrayList<String> chosen = new ArrayList<>();
        // The path carries the width and height as query parameters. The result must give back the
        // bare path, with 800 by 600 in its metrics.
        chosen.add(picture.getPath() + "?width=800&height=600");
        ImagePickerActivity activity = openPicker(1, chosen);

        tap(activity.findViewById(R.id.view_done));

        ShadowActivity shadow = shadowOf(activity);
        // The preview test checks for the same result code after confirming.
        assertEquals(1018, shadow.getResultCode());
        final List<String> images = new ArrayList<>();
        final List<ImageMetrics> metrics = new ArrayList<>();
        // Splits the result intent into a list of paths and a list of metrics, both handed to the
        // callback. The test reads the first entry of each.
        ImagePickerManager.onActivityResult(shadow.getResultCode(), shadow.getResultIntent(), (i, m) -> {
            images.addAll(i);
            metrics.addAll(m);
        });
        assertEquals(picture.getPath(), images.get(0));
        assertEquals(800, metrics.get(0).getWidth());
        assertEquals(600, metrics.get(0).getHeight());
    }

    /** A chosen picture that is gone from the disk leaves the choice, and done is off with nothing chosen. */
    @Test
    public void missingPicturesLeaveTheChoice() {
        ArrayList<String> chosen = new ArrayList<>();
        // A path with no file behind it, so the picker leaves it out of the choice and the choice
        // is empty.
        chosen.add("/no/such/picture.jpg");
        ImagePickerActivity activity = openPicker(1, chosen);

        // With nothing chosen, the done view is disabled.
        assertEquals(false, activity.findViewById(R.id.view_done).isEnabled());
    }

    /** Previewing the choice, unticking a picture and confirming sends the picker's result without it. */
    @Test
    public void previewUntickAndConfirm() throws Exception {
        File picture = File.createTempFile("picked", ".jpg");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        ImagePickerActivity picker = openPicker(1, chosen);

        tap(picker.findViewById(R.id.tv_see));
        // tv_see starts the preview for a result. The preview is built by hand from the intent
        // that the picker's shadow recorded.
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, previewIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView tick = preview.findViewById(R.id.image_select);
        // The tick starts out with a drawable, showing the picture as chosen before it is
        // unticked.
        assertEquals(true, tick.getDrawable() != null);
        tap(tick);
        tap(preview.findViewById(R.id.view_done));

        ShadowActivity shadowPreview = shadowOf(preview);
        // Hands the preview's result back to the picker as the system would, and the picker then
        // sets its own result.
        shadowOf(picker).receiveResult(previewIntent, shadowPreview.getResultCode(), shadowPreview.getResultIntent());
        assertEquals(1018, shadowOf(picker).getResultCode());
        // The list under EXTRA_RESULT is empty because the only picture was unticked.
        assertEquals(0, shadowOf(picker).getResultIntent().getStringArrayListExtra(ImagePickerFragment.EXTRA_RESULT).size());
    }
}

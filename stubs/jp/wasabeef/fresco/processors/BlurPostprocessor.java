// Stand-in for fresco-processors' BlurPostprocessor: blurs a Fresco image, handing the blur to Fresco's own box blur.
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {

    private static final int MAX_RADIUS = 25;
    private static final int ITERATIONS = 3;

    private final int radius;

    public BlurPostprocessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        // The copy Fresco makes for two bitmap configs: its copy for one config is native code, which a host lacks.
        new Canvas(dest).drawBitmap(source, 0, 0, null);
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(dest, ITERATIONS, Math.max(1, Math.min(radius, MAX_RADIUS)));
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("radius=" + radius);
    }
}

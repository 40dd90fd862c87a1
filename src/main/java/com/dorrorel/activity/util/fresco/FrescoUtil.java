/*
 * Wraps Fresco's image pipeline with URI builders, bitmap-cache prefetch, a horizontal-mirror
 * postprocessor, a fixed-size focus-crop scale type, and saving images to the gallery. A save
 * starts at downloadPicture(Context, url, target). It asks Dexter for WRITE_EXTERNAL_STORAGE, then
 * on an IO thread copies the image out of Fresco's main disk cache. If that fails, it falls back
 * to downloadPicture(url, target), which fetches the encoded bytes and hands them to
 * PictureUtil.insertToGallery. Outcomes go to the listener registered for the target in a
 * WeakHashMap guarded by synchronized methods. Register before saving, because each callback looks
 * the listener up when it fires and is dropped if none is found.
 */
package com.dorrorel.activity.util.fresco;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.configuration.XcarKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

public class FrescoUtil {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialization makes that single construction thread-safe.
     */
    static class SingletonHolder {
        static FrescoUtil instance = new FrescoUtil();
    }

    /**
     * Keys are held weakly, so an entry disappears once its target is garbage-collected. The map
     * is created on the first registration.
     */
    private WeakHashMap<Object, PictureUtil.Listener> listenerMap;
    /**
     * Created on the first network save with 2 as its thread-count argument, then reused by every
     * later save.
     */
    private DefaultExecutorSupplier executorSupplier;

    public static FrescoUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The first listener registered for a target wins. Registering the same target again is
     * ignored, so unregister first to replace a listener.
     */
    public synchronized void registerListener(Object target, PictureUtil.Listener listener) {
        if (listenerMap == null) {
            listenerMap = new WeakHashMap<>();
        }
        if (!listenerMap.containsKey(target)) {
            listenerMap.put(target, listener);
        }
    }

    /**
     * Does nothing if no listener was ever registered or the target is unknown.
     */
    public synchronized void unregisterListener(Object target) {
        if (listenerMap != null && listenerMap.containsKey(target)) {
            listenerMap.remove(target);
        }
    }

    public static Uri uri(int res) {
        return Uri.parse("res:///" + res);
    }

    /**
     * A null url is parsed as an empty string. If parsing throws, the error is printed and null is
     * returned.
     */
    public static Uri uri(@Nullable String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url == null ? "" : url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Fire-and-forget: the DataSource from prefetchToBitmapCache is not kept, so callers cannot
     * see completion. FULL_FETCH lets the request go to the network, and ResizeOptions decodes at
     * roughly width x height.
     */
    public static void prefetch(Context context, Uri uri, int width, int height) {
        ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().build();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setImageDecodeOptions(imageDecodeOptions)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, context);
    }

    public static Postprocessor mirrorPostProcessor() {
        return new BasePostprocessor() {
            @Override
            public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
                // Copies source column i into destination column width-1-i. With width 100, column
                // 0 lands in column 99 and column 99 in column 0. Loop bounds come from
                // destBitmap, so the source must be at least as large.
                for (int i = 0; i < destBitmap.getWidth(); i++) {
                    for (int j = 0; j < destBitmap.getHeight(); j++) {
                        destBitmap.setPixel(destBitmap.getWidth() - 1 - i, j, sourceBitmap.getPixel(i, j));
                    }
                }
            }

            @Override
            public String getName() {
                return "mirrorPostprocessor";
            }
        };
    }

    /**
     * Passing -1 for either size skips the rescale and only translates the child at its own size.
     */
    public static ScalingUtils.ScaleType superFocusCrop(final int targetWidth, final int targetHeight) {
        return new ScalingUtils.AbstractScaleType() {
            @Override
            public void getTransformImpl(
                    Matrix outTransform,
                    Rect parentRect,
                    int childWidth,
                    int childHeight,
                    float focusX,
                    float focusY,
                    float scaleX,
                    float scaleY) {
                if (-1 != targetWidth && -1 != targetHeight) {
                    // The child is stretched to exactly targetWidth x targetHeight with
                    // independent factors, so its aspect ratio can change. For example, a 200x100
                    // child with a 100x100 target gives scaleX 0.5 and scaleY 1.0.
                    scaleX = 1.0f * targetWidth / childWidth;
                    scaleY = 1.0f * targetHeight / childHeight;
                    // Logs on every transform computation at error level.
                    Log.e("FrescoUtil", "scaleX: " + scaleX + "  scaleY: " + scaleY + "  ");
                    outTransform.setScale(scaleX, scaleY);
                    // Overwritten so the translation below positions the scaled size, not the
                    // original.
                    childWidth = targetWidth;
                    childHeight = targetHeight;
                }

                // Centres the focus point, then clamps so the image edges never pull inward.
                // Parent width 100, child 200, focusX 0.5: min(50-100, 0) = -50, max(-50, -100) =
                // -50. With focusX 0 the result is 0, flush left. A child 50 wide gives max(0, 50)
                // = 50, so it is right-aligned.
                float dx = parentRect.left + Math.max(Math.min(0.5f * parentRect.width() - focusX * childWidth, 0),
                        parentRect.width() - childWidth);
                float dy = parentRect.top + Math.max(Math.min(0.5f * parentRect.height() - focusY * childHeight, 0),
                        parentRect.height() - childHeight);
                // Adding 0.5 before the int cast rounds non-negative offsets to the nearest pixel.
                outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            }
        };
    }

    /**
     * Fetches encoded bytes rather than a decoded bitmap, so the original file data is written to
     * the gallery. A fetch failure or read error reports code 4. The Context overload calls this
     * as its fallback once permission is granted.
     */
    public void downloadPicture(final String url, final Object target) {
        if (executorSupplier == null) {
            executorSupplier = new DefaultExecutorSupplier(2);
        }
        // Resolves the registered listener only when a result arrives, so unregistering before
        // completion silences the outcome.
        final PictureUtil.Listener listener = new PictureUtil.Listener() {
            @Override
            public void onSuccess() {
                PictureUtil.Listener registerListener = getListener(target);
                if (registerListener != null) {
                    registerListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code) {
                PictureUtil.Listener registerListener = getListener(target);
                if (registerListener != null) {
                    registerListener.onFailure(code);
                }
            }
        };
        ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().build();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(FrescoUtil.uri(url))
                .setImageDecodeOptions(imageDecodeOptions)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();

        DataSource<CloseableReference<PooledByteBuffer>> imageSource = Fresco.getImagePipeline()
                .fetchEncodedImage(imageRequest, XcarKt.sGetApplicationContext());

        imageSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Intermediate results are skipped; only the finished result is copied.
                if (!dataSource.isFinished()) {
                    return;
                }

                CloseableReference<PooledByteBuffer> bufferRef = dataSource.getResult();
                // If the finished result is null, neither onSuccess nor onFailure is called.
                if (bufferRef != null) {
                    try {
                        PooledByteBuffer buffer = bufferRef.get();
                        InputStream inputStream = new PooledByteBufferInputStream(buffer);
                        // The pooled buffer is released in finally, so its bytes are copied into a
                        // plain array, in 1 KB chunks, before that happens.
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);

                        int c;
                        byte[] temp = new byte[1024];
                        while ((c = inputStream.read(temp)) != -1) {
                            outputStream.write(temp, 0, c);
                        }
                        inputStream.close();
                        outputStream.close();
                        // The wrapper listener is passed on to insertToGallery together with the
                        // copied bytes.
                        PictureUtil.insertToGallery(XcarKt.sGetApplicationContext(), outputStream.toByteArray(), listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure(4);
                    } finally {
                        // Releases the pooled reference once, whether the copy succeeded or threw.
                        CloseableReference.closeSafely(bufferRef);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                listener.onFailure(4);
            }
        }, executorSupplier.forBackgroundTasks());
    }

    /**
     * Does nothing, and notifies no one, while another Dexter request is in progress. A denied
     * permission reports code 1.
     */
    public void downloadPicture(final Context context, final String url, final Object target) {
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermission(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                            //获取UrlKey
                            ImageRequest imageRequest = ImageRequest.fromUri(url);
                            // Built with a null caller context the way Fresco keys encoded images,
                            // so it matches an entry stored by an earlier fetch of the same url.
                            CacheKey encodedCacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

                            // When the key is absent "FAILURE" is emitted, so the consumer below
                            // falls back to the network path.
                            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(encodedCacheKey)) {
                                FileBinaryResource binaryResource = (FileBinaryResource) ImagePipelineFactory.getInstance()
                                        .getMainFileCache().getResource(encodedCacheKey);

                                File resource = binaryResource.getFile();
                                // Stays FAILURE unless insertToGallery returns a file that exists.
                                // An IOException also leaves it FAILURE.
                                Object state = "FAILURE";
                                if (resource != null && resource.exists()) {
                                    try {
                                        // The format is read from the cached file's header. When
                                        // it is UNKNOWN, "jpeg" is passed instead of a format
                                        // name.
                                        ImageFormat imageFormat = ImageFormatChecker.getImageFormat(resource.getAbsolutePath());

                                        Context applicationContext;
                                        // A null context falls back to the application context
                                        // from XcarKt.
                                        if (context != null) {
                                            applicationContext = context.getApplicationContext();
                                        } else {
                                            applicationContext = XcarKt.sGetApplicationContext();
                                        }

                                        File dbFile = PictureUtil.insertToGallery(applicationContext,
                                                resource, imageFormat == ImageFormat.UNKNOWN ? "jpeg" : imageFormat.getName());
                                        if (dbFile != null && dbFile.exists()) {
                                            state = "SUCCESS";
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                e.onNext(state);
                                e.onComplete();
                            } else {
                                e.onNext("FAILURE");
                                e.onComplete();
                            }
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    PictureUtil.Listener listener = getListener(target);
                                    // Reference comparison works here because both sides are the
                                    // same compile-time "SUCCESS" literal, which Java interns.
                                    if (o == ("SUCCESS")) {
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    } else {
                                        if (listener != null) {
                                            // Any non-SUCCESS result falls back to the network
                                            // fetch, but only while a listener is still registered
                                            // for the target. Otherwise the save is abandoned
                                            // silently.
                                            downloadPicture(url, target);
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // Exceptions thrown inside subscribe, such as the cast above
                                    // failing, take the same network fallback under the same
                                    // listener condition.
                                    throwable.printStackTrace();
                                    PictureUtil.Listener listener = getListener(target);
                                    if (listener != null) {
                                        downloadPicture(url, target);
                                    }
                                }
                            });
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    PictureUtil.Listener listener = getListener(target);
                    if (listener != null) {
                        listener.onFailure(1);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest
                                                                       permission, PermissionToken token) {
                    // Continues straight to the system permission prompt without showing any
                    // rationale UI.
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Synchronized like register and unregister. Returns null before any registration or for an
     * unknown target.
     */
    private synchronized PictureUtil.Listener getListener(Object target) {
        if (listenerMap != null && listenerMap.containsKey(target)) {
            return listenerMap.get(target);
        }
        return null;
    }
}

package com.dorrorel.comp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrorel.comp.navigator.ContextHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.dorrorel.configuration.Configurator;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.network.RetrofitManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import okhttp3.Cache;
import okhttp3.Interceptor;

/** The detail pages' tests: the backend stand-in as the app's host (Retrofit and Volley), pages opened as the app opens them. */
public final class CompTestSupport {
    private static BackendServer backend;
    private static boolean routed;

    private CompTestSupport() {
    }

    /** One backend a test JVM: Retrofit keeps the host it is first built with. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer(new Store()).start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Interceptor none = chain -> chain.proceed(chain.request());
            RetrofitManager.INSTANCE.init(backend.host(), new Cache(new File(System.getProperty("java.io.tmpdir"), "comp-tests"), 1 << 20),
                    none, none, none);
        }
        return backend;
    }

    public static Store store() {
        return backend().store();
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // As the application configures itself and publishes its Retrofit.
        Configurator.INSTANCE.withApplication(app).withDevelop(false).withHost(backend().host())
                .withVersionName("9.6.1").withVersionCode(238).withUserAgent("appxcar/2.1")
                .withConfiguration("js_debug", false).withConfiguration("is_xbb_enable", false)
                .withConfiguration("process_name", app.getPackageName()).withConfiguration("is_live_share_enable", false)
                .withConfiguration("retrofit", RetrofitManager.INSTANCE.getRetrofit()).configure();
        RequestManager.init(app);
        // The pictures show in Fresco's views, here on Java memory (no native code on the JVM).
        File lib = new File(app.getCacheDir(), "lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getPath();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        return app;
    }

    /**
     * ARouter finds its generated route classes by scanning dex files, which the JVM has none of: they
     * are handed over in its cache, as the register plugin does on a phone build.
     */
    public static synchronized void routes(Application app) {
        if (routed) {
            return;
        }
        com.dorrorel.activity.StartHarness.routes(app);
        ARouter.init(app);
        routed = true;
    }

    /** A page that starts the activities it opens from the application. */
    public static ContextHelper helper(Application app) {
        return (ContextHelper) Proxy.newProxyInstance(CompTestSupport.class.getClassLoader(),
                new Class<?>[]{ContextHelper.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) return app;
                    if (method.getName().startsWith("startActivity")) {
                        app.startActivity(((Intent) args[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    return null;
                });
    }

    /** Creates the activity the app started last. */
    public static Activity next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

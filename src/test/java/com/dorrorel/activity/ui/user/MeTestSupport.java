package com.dorrorel.activity.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.API;
import com.dorrorel.activity.hooks.CookieHook;
import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.Configurator;
import com.dorrorel.core.deprecated.RequestManager;
import com.dorrorel.core.network.OkHttpClientInstance;
import com.dorrorel.data.entity.LoginEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** The me tab's tests: the backend stand-in as the app's host, a signed-in user, the pages the app opens. */
final class MeTestSupport {
    private static BackendServer backend;

    private MeTestSupport() {
    }

    /** One backend a test JVM, set as the app's host before the app's addresses are first read. */
    static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer(new Store()).start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(API.HOST_PROPERTY, backend.host());
        }
        return backend;
    }

    /** Points the app at the backend and signs in the stored user uid (its "cookie" names it). */
    static Application signIn(String uid, String name) {
        Store store = backend().store();
        Application app = RuntimeEnvironment.getApplication();
        // What MyApplication configures (the tests run on a plain Application).
        Configurator.INSTANCE.withApplication(app).withDevelop(false).withHost(backend().host())
                .withVersionName("9.6.1").withVersionCode(238).withUserAgent("appxcar/2.1").configure();
        RequestManager.init(app);
        HookService.INSTANCE.register("hook_cookie", new CookieHook());
        // The app's image pipeline, on Java memory (the JVM runs no native chunks).
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        Fresco.initialize(app, OkHttpImagePipelineConfigFactory.newBuilder(app, OkHttpClientInstance.INSTANCE.getClient())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        store.put("users", "[{\"uid\":\"" + uid + "\",\"uname\":\"" + name + "\",\"cookie\":\"iphonecookie=c" + uid + ";\"}]");
        LoginEntity entity = new LoginEntity();
        entity.setUid(uid);
        entity.setUname(name);
        entity.setCookie("iphonecookie=c" + uid + ";");
        LoginUtil.getInstance().loginIn(entity);
        return app;
    }

    /** Signs the user out again: the account holder outlives the test (later tests start signed out). */
    static void signOut() {
        LoginUtil.getInstance().loginOut();
    }

    /** A page that starts the activities it opens from the application. */
    static ContextHelper helper(Application app) {
        return (ContextHelper) Proxy.newProxyInstance(MeTestSupport.class.getClassLoader(),
                new Class<?>[]{ContextHelper.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) return app;
                    if (method.getName().startsWith("startActivity")) {
                        app.startActivity(((Intent) args[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    return null;
                });
    }

    /** Creates the activity the app started last. */
    static Activity next(Application app) {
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
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a shown text view under root reads text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

package com.dorrorel.comp.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.Configurator;
import com.dorrorel.core.deprecated.RequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** The account pages' tests: the backend stand-in as the app's host, a page that opens others, the pages opened. */
final class AccountTestSupport {
    private static BackendServer backend;

    private AccountTestSupport() {
    }

    /** One backend a test JVM: the account addresses keep the host they first read. */
    static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer(new Store()).start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Configurator.INSTANCE.withApplication(app).withHost(backend().host()).withDevelop(false).configure();
        RequestManager.init(app);
        return app;
    }

    /** A page that starts the activities it opens from the application. */
    static ContextHelper helper(Application app) {
        return (ContextHelper) Proxy.newProxyInstance(AccountTestSupport.class.getClassLoader(),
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
}

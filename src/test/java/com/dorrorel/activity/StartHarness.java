package com.dorrorel.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.core.network.OkHttpClientInstance;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.LoginEntity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;

/**
 * Runs the app's start under Robolectric as a device would: the backend stand-in answers for the
 * backend, each activity the app starts is created in turn, started services run, and the clock
 * moves on while other threads answer.
 */
public final class StartHarness {
    private static BackendServer backend;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Activity current;
    private boolean signedIn;

    /**
     * The backend stand-in (one a test JVM); the app's host is pointed at it before the app's
     * backend addresses are first read.
     */
    public static synchronized BackendServer backend() {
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

    /**
     * Before MyApplication starts. ARouter finds its generated route classes by scanning dex files,
     * which the JVM has none of: they are handed over in its cache as the register plugin hands
     * them over on a phone build. Fresco's SoLoader wants a library folder.
     */
    static void beforeStart(Application app) {
        backend();
        routes(app);
        File lib = new File(app.getCacheDir(), "lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getPath();
    }

    /** Hands ARouter its generated route classes in its cache, as the register plugin does on a phone build. */
    public static void routes(Application app) {
        Set<String> routes = new HashSet<>();
        for (String module : new String[]{"arouterapi", "app"}) {
            for (String kind : new String[]{"Root", "Providers", "Interceptors"}) {
                String name = "com.alibaba.android.arouter.routes.ARouter$$" + kind + "$$" + module;
                try {
                    Class.forName(name);
                    routes.add(name);
                } catch (ClassNotFoundException e) {
                    // this module has no routes of this kind
                }
            }
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                    .putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * After MyApplication started: Fresco's native memory chunks don't run on the JVM, so its
     * pipeline is set up again on Java ones. Without Robolectric's native graphics its decoder can't
     * decode into a pooled bitmap (the legacy BitmapFactory ignores inBitmap): each image gets its own.
     * RetrofitManager keeps its first client, and with it its HTTP cache, for the whole JVM, as it
     * does for a phone's process: that cache is emptied, so that no test loads another's answers.
     * ButterKnife's tap switch is one for the process too, and a test that ends on a tap leaves it
     * off (its turning back on was posted to a looper that is gone): a new start turns it on. The
     * app's own last tap time is forgotten, as each test's clock starts again. The app hands Dexter its application
     * once a process (InitializeUtil), and Dexter starts its permission screen from it: each start hands it its own.
     */
    static void afterStart(Application app) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(com.karumi.dexter.Dexter.class, "instance", null);
        com.karumi.dexter.Dexter.initialize(app);
        ClickUtilsKt.resetClickTime();
        try {
            ((OkHttpClient) RetrofitManager.INSTANCE.getRetrofit().callFactory()).cache().evictAll();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The app makes its Volley queue once a process too (InitializeUtil): its cache is emptied as well.
        com.foolchen.volley.RequestQueue volley = ReflectionHelpers.getStaticField(
                com.dorrorel.core.deprecated.RequestManager.class, "requestQueue");
        if (volley != null) {
            volley.getCache().clear();
        }
        ImagePipelineConfig.Builder images = OkHttpImagePipelineConfigFactory.newBuilder(app, OkHttpClientInstance.INSTANCE.getClient())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            images.setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                    BitmapFactory.decodeStream(image.getInputStream()), SimpleBitmapReleaser.getInstance(), quality, image.getRotationAngle()));
        }
        Fresco.initialize(app, images.build());
    }

    public Store store() {
        return backend().store();
    }

    /** The city the user chose on an earlier start, as the app keeps it. */
    public void usedCity(long provinceId, String province, long cityId, String city) {
        app.getSharedPreferences("_location_utils", 0).edit()
                .putString("_province_id", String.valueOf(provinceId)).putString("_province_name", province)
                .putString("_city_id", String.valueOf(cityId)).putString("_city_name", city)
                .commit();
        // The splash loads it before the main screen starts (the pages read it from memory then).
        boolean[] loaded = {false};
        com.dorrorel.comp.geo.utils.LocationUtil.OnCityByUsedListener listener = used -> loaded[0] = true;
        com.dorrorel.comp.geo.utils.LocationUtil.get().requestCityByUsed(app, listener);
        runUntil(() -> loaded[0], 1000);
        java.lang.ref.Reference.reachabilityFence(listener);
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates and resumes the activity the intent names (or resolves to). */
    public Activity start(Intent intent) {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            name = info.activityInfo.name;
        }
        if (!controllers.isEmpty() && !current.isFinishing()) {
            controllers.get(controllers.size() - 1).pause().stop(); // covered by the new screen
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            current = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        run(0);
        return current;
    }

    /** Starts the next activity the app asked for, or returns null when it asked for none. */
    public Activity follow() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
            return null; // a screen of the system (the permission dialog): it stays open
        }
        return next == null ? null : start(next);
    }

    /**
     * Answers the system's permission dialog over the current screen as the user would (allow or
     * deny); false when no request waits for an answer.
     */
    public boolean answerPermissions(boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request == null || current.isFinishing()) {
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        run(0);
        return true;
    }

    /** Follows the started activities until one of the type is reached (null if none is). */
    public <T extends Activity> T followTo(Class<T> type, long maxMillis) {
        long end = maxMillis;
        for (long t = 0; t <= end; t += 50) {
            for (Activity a; (a = follow()) != null; ) {
                if (type.isInstance(a)) {
                    return type.cast(a);
                }
            }
            runServices();
            run(50);
        }
        return null;
    }

    /** Runs the IntentServices the app started, as the system would: the work on a worker thread. */
    public void runServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    @SuppressWarnings("unchecked")
                    Class<? extends IntentService> service = (Class<? extends IntentService>) type;
                    IntentServiceController<? extends IntentService> controller = Robolectric.buildIntentService(service, intent).create();
                    Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    work.setAccessible(true);
                    Intent started = intent;
                    Throwable[] failure = new Throwable[1];
                    Thread worker = new Thread(() -> {
                        try {
                            work.invoke(controller.get(), started);
                        } catch (InvocationTargetException e) {
                            failure[0] = e.getCause();
                        } catch (ReflectiveOperationException e) {
                            failure[0] = e;
                        }
                    });
                    worker.start();
                    while (worker.isAlive()) { // the main thread runs on meanwhile (the work may wait for its callbacks)
                        shadowOf(Looper.getMainLooper()).idle();
                        worker.join(10);
                    }
                    controller.destroy();
                    if (failure[0] != null) {
                        throw new IllegalStateException(type.getName(), failure[0]);
                    }
                }
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Lets the app run for the time on its clock: what the main thread has due in it runs, and the
     * network and other threads get real time to answer.
     */
    public void run(long millis) {
        long step = Math.min(50, Math.max(millis, 1));
        for (long t = 0; t <= millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis == 0 ? 0 : step));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A screen that finished goes; the one under it comes back to the front.
        while (controllers.size() > 1 && current.isFinishing()) {
            Activity finished = current;
            controllers.remove(controllers.size() - 1).pause().stop().destroy();
            ActivityController<?> under = controllers.get(controllers.size() - 1);
            current = under.get();
            if (!current.isFinishing()) {
                under.restart();
                handBack(finished, current);
                under.resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The result of a screen started for one goes back to the screen that started it (before it resumes). */
    private static void handBack(Activity finished, Activity under) {
        Object instrumentation = Shadow.extract(ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation"));
        Object started;
        try {
            started = ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, finished.getIntent()));
        } catch (RuntimeException notStarted) {
            return; // not started by an activity of the app
        }
        if ((int) ReflectionHelpers.getField(started, "requestCode") >= 0) {
            shadowOf(under).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    /** Whether the app has taken every answer of its Volley requests (the backend may have done the work before). */
    public static boolean answered() {
        Set<?> current = ReflectionHelpers.getField(com.dorrorel.core.deprecated.RequestManager.getRequestQueue(), "current");
        synchronized (current) {
            return current.isEmpty();
        }
    }

    /**
     * Runs the app until the condition holds; false when it didn't within the time, on the app's clock and on the
     * wall's (the backend and the app's worker threads run on the wall's, which a loaded machine slows).
     */
    public boolean runUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        for (long t = 0; t <= maxMillis || System.currentTimeMillis() < end; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            runServices();
            run(50);
        }
        return condition.getAsBoolean();
    }

    public Activity current() {
        return current;
    }

    /** The view of the current screen (or of its dialog) with the id of that name. */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        return view != null ? view : current.getWindow().getDecorView().findViewById(id);
    }

    /** The texts shown on the current screen and its dialog, in the order of its views. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The user signed in on an earlier start, the one user the backend knows (by their cookie); its stored entry is
     * returned for more fields. close() signs them out again (the account holder outlives a test).
     */
    public JsonObject signedIn(String uid, String name) {
        return signedIn(uid, name, entity -> { });
    }

    /** The same, with more of what the app keeps of the user (a phone, an icon) set on its entry before the sign-in. */
    public JsonObject signedIn(String uid, String name, java.util.function.Consumer<LoginEntity> more) {
        store().put("users", "[{\"uid\":\"" + uid + "\",\"uname\":\"" + name + "\",\"cookie\":\"iphonecookie=c" + uid + ";\"}]");
        LoginEntity entity = new LoginEntity();
        entity.setUid(uid);
        entity.setUname(name);
        entity.setCookie("iphonecookie=c" + uid + ";");
        more.accept(entity);
        LoginUtil.getInstance().loginIn(entity);
        signedIn = true;
        return store().find("users", "uid", uid);
    }

    /**
     * Draws the current screen's frames while the app runs, as a device's display does (the host draws none): what
     * moves as it is drawn (a sliding drawer) goes on.
     */
    public void frames(long millis) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            current.getWindow().getDecorView().draw(canvas);
            run(16);
        }
    }

    /** Starts the main screen (the city chosen on an earlier start), lets its services run and touches the page's tab. */
    public NavigationActivity main(int page) {
        usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) start(new Intent(Intent.ACTION_MAIN)
                .setClassName(app.getPackageName(), NavigationActivity.class.getName()));
        runServices();
        ((ViewGroup) view("app_bottom_navigation_container")).getChildAt(page).performClick();
        run(200);
        return main;
    }

    /** The shown text view of the current screen reading the text, or null. */
    public TextView shown(String text) {
        return shown(current.getWindow().getDecorView(), text);
    }

    /** The first shown text view under the root reading the text, or null. */
    public static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Ends every activity started, last first (as leaving the app would). */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // an activity that finished itself is gone already
            }
        }
        controllers.clear();
        if (signedIn) {
            LoginUtil.getInstance().loginOut();
        }
    }
}

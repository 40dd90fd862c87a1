/*
 * Runs the application's one-time startup: it registers hooks, sets up Volley, Fresco and a
 * Retrofit client with an OkHttp cache and a URL-signing interceptor, and writes the video plugin
 * config and loads its native libraries on the calling thread. It then starts one worker thread
 * for the remaining SDK, service, theme and login setup. A static flag makes repeat calls to
 * initialize do nothing. generateMv3Config must run before loadNativeLibraries, since it fills the
 * static libDirPath that every System.load path is built from. Work on the worker thread may still
 * be running when initialize returns.
 */
package com.dorrorel.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.norrarel.library.NorraRelPlayerUtil;
import com.arcvideo.MediaPlayer.ModuleManager;
import com.baidu.mobstat.StatService;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.foolchen.volley.VolleyLog;
import com.foolchen.volley.util.PrivacyUtil;
import com.karumi.dexter.Dexter;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dorrorel.activity.hooks.ActivityCreatedHook;
import com.dorrorel.activity.hooks.ActivityDestroyedHook;
import com.dorrorel.activity.hooks.ActivityPausedHook;
import com.dorrorel.activity.hooks.ActivityResumedHook;
import com.dorrorel.activity.hooks.AdapterAttachedWindowHook;
import com.dorrorel.activity.hooks.CookieHook;
import com.dorrorel.activity.hooks.DisturbStateHook;
import com.dorrorel.activity.hooks.LoginHook;
import com.dorrorel.activity.hooks.LogoutHook;
import com.dorrorel.activity.hooks.NbsCrashHook;
import com.dorrorel.activity.hooks.OnForegroundHook;
import com.dorrorel.activity.hooks.PrivacyHook;
import com.dorrorel.activity.hooks.SwitchAccountHook;
import com.dorrorel.activity.hooks.UidLongHook;
import com.dorrorel.activity.hooks.UserAgentHook;
import com.dorrorel.activity.receiver.JPushReceiver;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.FileUtil;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.media.utils.CompressorUtil;
import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.StartupService;
import com.dorrorel.comp.geo.hooks.BDLocationHook;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.share.ShareCore;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.hooks.HeadersHook;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.fresco.FrescoUtilsKt;
import com.dorrorel.lib.interceptor.CacheInterceptor;
import com.dorrorel.lib.interceptor.TokenInterceptor;
import com.youku.cloud.player.YoukuPlayerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import static com.dorrorel.configuration.XcarKt.sGetApplication;
import static com.dorrorel.configuration.XcarKt.sGetApplicationContext;
import static com.dorrorel.configuration.XcarKt.sWithConfiguration;

public class InitializeUtil {

    /**
     * Set only by initialize; it keeps the startup sequence from running a second time.
     */
    private static boolean initialized = false;

    /**
     * Steps before the Thread is started run on the caller's thread, so networking, the player
     * config and the native libraries are ready when this returns. Everything inside run() happens
     * later, in the order listed, on one worker thread.
     */
    public static void initialize() {
        if (!initialized) {
            registerHooks();

            initDexter();
            initRequestManager();
            initFresco();
            initRetrofit();

            // Must come before loadNativeLibraries, because its call to initLibPaths sets
            // libDirPath. Without it, every load path would begin with the string "null".
            generateMv3Config();
            loadNativeLibraries();
            initJsUtil();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    startStartupService();

                    startBaiduStat();
                    initShare();

                    reservedMainProcessInit();

                    applyDayTheme();

                    initUmeng();
                    initLogger();
                    reservedCommonInit();
                    reservedAuxiliaryProcessInit();
                    registerWeChat();

                    initXcarDir();

                    enableVectorDrawables();
                    initLogin();
                    fetchResources();
                    initCompressor();
                    installLeakCanary();
                    initJVerificationAndJPush();
                    initYouku();

                    loadSafeEyeConfig();
                }
            }).start();
            // Set as soon as the worker thread is started, not when its work finishes, so a second
            // call returns at once even while that work is still going on.
            initialized = true;
        }
    }

    /**
     * 初始化百度统计
     */
    private static void startBaiduStat() {
        StatService.autoTrace(sGetApplicationContext());
        StatService.start(sGetApplicationContext());
    }

    private static void registerWeChat() {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(sGetApplicationContext(), null);
        // The API is created with a null app id and is given the id here, at registration.
        api.registerApp(appId);
    }

    private static void fetchResources() {
        //获取必要资源信息
        ResourceUtil.getInstance().fetch();
    }

    private static void startStartupService(){
        // Any exception from startService is caught and printed, so the rest of the worker
        // thread's setup still runs.
        try{
            //启动服务
            Intent intent=new Intent(sGetApplicationContext(), StartupService.class);
            sGetApplicationContext().startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void initCompressor() {
        CompressorUtil.init(sGetApplicationContext());
    }

    private static void enableVectorDrawables() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static void initUmeng() {
        // Umeng logging and debug mode follow BuildConfig.DEBUG, which is false here, and Umeng's
        // capture of uncaught exceptions is turned off.
        UMConfigure.init(sGetApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled( BuildConfig.DEBUG);
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setDebugMode(BuildConfig.DEBUG);
        MobclickAgent.setScenarioType(sGetApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private static void installLeakCanary() {
        LeakCanary.install(sGetApplication());
    }

    private static void initDexter() {
        Dexter.initialize(sGetApplicationContext());
    }

    /**
     * Volley's debug logging is tied to BuildConfig.DEBUG.
     */
    private static void initRequestManager() {
        RequestManager.init(sGetApplicationContext());
        VolleyLog.DEBUG = BuildConfig.DEBUG;
    }

    private static void initFresco() {
        FrescoUtilsKt.initFresco(sGetApplicationContext(), false);
    }

    private static void initYouku() {
        YoukuPlayerConfig.setLog(false);
        YoukuPlayerConfig.setClientIdAndSecret("YOUR_YOUKU_CLIENT_ID", "YOUR_YOUKU_CLIENT_SECRET");
        YoukuPlayerConfig.onInitial(sGetApplication());
    }

    private static void loadSafeEyeConfig() {
        // Reads the stored flag, which defaults to false if it was never saved, and publishes it
        // to the shared configuration under the same key.
        final boolean isInSafeEyeMode = SharePreferenceUtil.getBooleanValue(sGetApplicationContext(), "is_inSafeEye", false);
        sWithConfiguration("is_inSafeEye", isInSafeEyeMode);
    }

    private static void initLogin() {
        LoginUtil.getInstanceNoCheck(sGetApplicationContext()).initialize();
    }

    private static void applyDayTheme() {
        // The day theme is applied to the application context, and 1 is recorded in
        // ThemeUtil.THEME alongside it.
        sGetApplicationContext().setTheme(R.style.DayThemeBase_Common_Day);
        ThemeUtil.THEME = 1;
    }

    private static void initJVerificationAndJPush() {

        // JVerification runs with debug off and is initialized before JPush is set up through
        // JPushReceiver.
        JVerificationInterface.setDebugMode(false);
        JVerificationInterface.init(sGetApplicationContext());

        JPushReceiver.initializeJPush(sGetApplicationContext());
    }


    /**
     * With methodCount 0 no call-stack lines are printed, so the methodOffset of 7 has no visible
     * effect.
     */
    private static void initLogger() {
        //Logger
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy
                .newBuilder()
                .showThreadInfo(false)  // (Optional)
                .methodCount(0)         // (Optional)
                .methodOffset(7)        // (Optional)
                .tag("Xcar")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Every priority is gated on BuildConfig.DEBUG, so with DEBUG false nothing
                // reaches the log.
                return BuildConfig.DEBUG;
            }
        });
    }


    private static void initRetrofit() {

        // The HTTP response cache holds 50 * 1024 * 1024 = 52,428,800 bytes in a "responses"
        // folder under the app cache directory.
        Cache cache = new Cache(new File(sGetApplicationContext().getCacheDir(),
                "responses"), 50 * 1024 * 1024);

        // The interceptors passed are HTTP logging at Level.NONE, so no request lines reach
        // Logger, then the cache interceptor, the token interceptor and Stetho's network
        // inspector.
        RetrofitManager.INSTANCE.init(API.HTTPS_HOST, cache,
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Logger.t("XcarHttp").d(message);
                    }
                }).setLevel(HttpLoggingInterceptor.Level.NONE),
                new CacheInterceptor(),
                new TokenInterceptor() {
                    @Override
                    @NonNull
                    public Map<String, Object> headers() {
                        // Headers are rebuilt on each call. The Cookie header is added only while
                        // the user is logged in, and channelId is always added.
                        Map<String, Object> headers = HeadersUtils.getHeaders(sGetApplicationContext());
                        if (LoginUtil.getInstance(sGetApplicationContext()).checkLogin()) {
                            headers.put("Cookie", LoginUtil.getInstance(sGetApplicationContext()).getCookie());
                        }
                        headers.put("channelId", DebugUtil.getUmengChannel(sGetApplicationContext()));
                        return headers;
                    }

                    @NotNull
                    @Override
                    public String token(@NonNull String url) {
                        // The request URL is signed and the signature is returned as the token.
                        // keyForToken supplies the name "token" for it.
                        return PrivacyUtil.sign(url);
                    }

                    @NotNull
                    @Override
                    public String keyForToken() {
                        return "token";
                    }
                },
                new StethoInterceptor());

        // The built Retrofit instance is published to the shared configuration under "retrofit",
        // so other code can fetch it from there.
        sWithConfiguration("retrofit", RetrofitManager.INSTANCE.getRetrofit());
    }

    private static void registerHooks() {
        // Hooks are registered by string key with the HookService singleton, and its debug mode
        // follows BuildConfig.DEBUG.
        HookService service = HookService.INSTANCE;
        service.setDebug(BuildConfig.DEBUG);

        service.register("hook_cookie", new CookieHook());
        service.register("hook_headers", new HeadersHook());
        service.register("hook_location", new BDLocationHook());
        service.register("hook_login", new LoginHook());
        service.register("hook_logout", new LogoutHook());
        service.register("hook_disturb_state", new DisturbStateHook());
        service.register("hook_user_agent", new UserAgentHook());
        service.register("hook_nbs_crash", new NbsCrashHook());
        service.register("hook_privacy", new PrivacyHook());
        service.register("hook_activity_created", new ActivityCreatedHook());
        service.register("hook_activity_resumed", new ActivityResumedHook());
        service.register("hook_activity_paused", new ActivityPausedHook());
        service.register("hook_activity_destoryed", new ActivityDestroyedHook());
        service.register("hook_on_foreground", new OnForegroundHook());
        service.register("hook_uid_long", new UidLongHook());
        service.register("hook_adapter_attach_window", new AdapterAttachedWindowHook());
        // Only this registration is guarded. An exception from it is swallowed, so startup goes on
        // without the switch-account hook.
        try {
            service.register("hook_switch_account", new SwitchAccountHook());
        } catch (Exception ignored) {

        }

        // Routes PhoneUtil click events, each an id and a label, to MobclickAgent.onEvent with the
        // application context.
        PhoneUtil.setMobclickListener(new PhoneUtil.MobclickListener() {
            @Override
            public void onMobclick(String id, String label) {
                MobclickAgent.onEvent(sGetApplicationContext(), id, label);
            }
        });
    }

    private static void initShare() {
        // The share logo URL comes from a string resource and is set before ShareCore is
        // initialized.
        ShareCore.INSTANCE.defaultIconUrl(sGetApplicationContext().getString(R.string.text_https_share_logo));
        ShareCore.INSTANCE.initialize(sGetApplicationContext(), false);
    }

    private static void initJsUtil() {
        JSUtil.DEBUG = BuildConfig.DEBUG;
    }

    private static void initXcarDir() {
        FileUtil.createXcarDir();
    }

    /**
     * 主进程初始化加！！！！
     */
    private static void reservedMainProcessInit() {
    }

    /**
     * 辅助进程初始化加
     */
    private static void reservedAuxiliaryProcessInit() {
    }

    private static void reservedCommonInit() {
    }


    //*******norrarel**********//
    public static final String TAG_NORRAREL = "NorraRelPlayer";
    /**
     * Both paths are filled by initLibPaths and read by generateMv3Config and loadNativeLibraries;
     * they stay null until then.
     */
    private static String filesDirPath;
    private static String libDirPath;

    /**
     * E.g. a dataDir of "/data/data/com.dorrorel.bbs" gives libDirPath "/data/data/com.dorrorel.bbs/lib/".
     */
    private static String initLibPaths() {
        // libDirPath is built from dataDir plus "lib/", and filesDirPath from getFilesDir(). Both
        // end with a slash, so file names can be appended directly.
        libDirPath = sGetApplicationContext().getApplicationInfo().dataDir;
        filesDirPath = sGetApplicationContext().getFilesDir().getAbsolutePath();
        if (!libDirPath.endsWith("/")) {
            libDirPath += "/";
        }
        libDirPath += "lib/";
        if (!filesDirPath.endsWith("/")) {
            filesDirPath += "/";
        }
        if (!filesDirPath.endsWith("/")) {
            filesDirPath += "/";
        }
        return libDirPath;
    }

    private static void generateMv3Config() {
        initLibPaths();
        String configFile = filesDirPath + "MV3Plugin.ini";

        // One module ID, Integer.MAX_VALUE, and one framework ID are handed to ModuleManager with
        // a null first argument.
        ArrayList<Integer> nIDList = new ArrayList<Integer>();
        nIDList.add(Integer.MAX_VALUE);

        ArrayList<Integer> nFrameWorkIDList = new ArrayList<Integer>();
        nFrameWorkIDList.add(0x70616C6C);

        ModuleManager pModuleManager = new ModuleManager(null,
                nIDList, nFrameWorkIDList);

        // If the files directory is missing and cannot be created, the method returns without
        // writing MV3Plugin.ini. libDirPath is still set, so the library loads that follow still
        // have a path.
        File dir = new File(filesDirPath);
        if (!dir.exists()) {
            if (dir.mkdirs() == false) {
                return;
            }
        }
        pModuleManager.GenerateConfigFile(libDirPath, configFile);
    }

    /**
     * Each library is loaded by absolute path under libDirPath inside its own try. A failed load
     * only logs under TAG_NORRAREL, the remaining libraries are still tried, and the player core
     * is created afterwards either way.
     */
    private static void loadNativeLibraries() {
        try {
            System.load(libDirPath + "libmv3_platform.so");
        } catch (java.lang.UnsatisfiedLinkError e) {
            Log.d(TAG_NORRAREL, "load libmv3_platform.so failed," + e.getMessage());
        }
        try {
            System.load(libDirPath + "libmv3_common.so");
        } catch (java.lang.UnsatisfiedLinkError e) {
            Log.d(TAG_NORRAREL, "load libmv3_common.so failed," + e.getMessage());
        }
        try {
            System.load(libDirPath + "libmv3_mpplat.so");
        } catch (java.lang.UnsatisfiedLinkError e) {
            Log.d(TAG_NORRAREL, "load libmv3_mpplat.so failed," + e.getMessage());
        }
        try {
            System.load(libDirPath + "libmv3_playerbase.so");
        } catch (java.lang.UnsatisfiedLinkError e) {
            Log.d(TAG_NORRAREL, "load libmv3_playerbase.so failed," + e.getMessage());
        }

        // ICE_CREAM_SANDWICH is API level 14. Devices at or above it load libmv3_jni_4.0.so, and
        // older ones load libmv3_jni.so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Log.d(TAG_NORRAREL, "LoadLibraray : load libmv3_jni_4.0.so");
                System.load(libDirPath + "libmv3_jni_4.0.so");
            } catch (java.lang.UnsatisfiedLinkError e) {
                Log.d(TAG_NORRAREL, "load libmv3_jni_4.0.so failed, " + e.getMessage());
            }
        } else {
            try {
                Log.d(TAG_NORRAREL, "LoadLibraray : load libmv3_jni.so");
                System.load(libDirPath + "libmv3_jni.so");
            } catch (java.lang.UnsatisfiedLinkError e) {
                Log.d(TAG_NORRAREL, "load libmv3_jni.so failed, " + e.getMessage());
            }
        }
        //初始化播放核心
        NorraRelPlayerUtil.getInstance(sGetApplicationContext());

    }
}

/*
 * Prepares the app's main process. attachBaseContext runs first and sets up multidex and the
 * hot-fix SDK, plus a finalizer watchdog workaround on one device brand. onCreate then returns
 * early in any process whose name is not the package name. In the main process it loads patches,
 * registers lifecycle callbacks, builds the global Configurator, and starts block monitoring, the
 * performance agent, the tracker and the router. Both lifecycle methods are wrapped in
 * NBSAppInstrumentation begin and end calls.
 */
package com.dorrorel.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.foolchen.lib.tracker.data.TrackerMode;
import com.foolchen.lib.tracker.lifecycle.ITrackerContext;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.dorrorel.activity.tracker.ITrackerHelperExtImpl;
import com.dorrorel.activity.util.ConfigUtil;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.NotificationUtil;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.monitors.block.AppBlockCanaryKt;
import com.dorrorel.comp.monitors.tracker.TrackerUtil;
import com.dorrorel.configuration.Configurator;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.lifecycle.ActivityLifecycleCallbacksImpl;
import com.dorrorel.core.utils.SharePreferenceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The annotation marks the class for the performance agent, whose begin and end hooks wrap both
 * lifecycle methods below.
 */
@NBSInstrumented
public class MyApplication extends Application implements ITrackerContext {

    @Override
    protected void attachBaseContext(Context base) {
        // The begin hook comes before any other work and the end hook after all of it, so the
        // measured span covers the whole method.
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        // Installed before initSophix, so on platforms without native multidex support, classes in
        // secondary dex files can be loaded by the patch SDK and by everything after it.
        MultiDex.install(this);
        initSophix();
        // The brand is lowercased before the substring test, so the match ignores case.
        if (DeviceUtilKt.getDeviceBrand().toLowerCase().contains("oppo")){//OPPO手机
            fixOppoAssetManagerFinalizeTimeoutExceptions();
        }
        NBSAppInstrumentation.attachBaseContextEndIns();
    }
    /**
     * Works on hidden runtime members, so where the class, field or method is absent the outer
     * catch swallows the error and startup continues without the workaround.
     */
    public void fixOppoAssetManagerFinalizeTimeoutExceptions(){
        try{
            //类：java.lang.Daemons$FinalizerWatchdogDaemon负责管理finalizer，后面将反射该类进行操作
            Class<?> daemons$FinalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            //Java反射操作单例：
            Field field = daemons$FinalizerWatchdogDaemon.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            // Passing null to get reads the static singleton; setAccessible above is needed
            // because the runtime field is not public.
            Object finalizerWatchdogDaemon = field.get(null);
            try{
                //反射操作thread属性，因为要让其为空
                Field threadField = daemons$FinalizerWatchdogDaemon.getSuperclass().getDeclaredField("thread");
                threadField.setAccessible(true);
                threadField.set(finalizerWatchdogDaemon,null);
            }catch (Throwable t2){
                //反射thread不成功则，使用stop方法
                Method method = daemons$FinalizerWatchdogDaemon.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                method.invoke(finalizerWatchdogDaemon);
            }
        }catch (Throwable t1){
            //如果出现意外，就不要做什么了。
        }
    }
    /**
     * Passes the app's version name to the hot-fix SDK. If the package lookup throws, the empty
     * catch keeps "0.0.0" and startup goes on. initialize must stay last in the builder chain.
     */
    private void initSophix() {
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // 初始化SDK
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_SOPHIX_APP_ID", "YOUR_SOPHIX_APP_SECRET", "YOUR_SOPHIX_RSA_SECRET")
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // Only result code 12 is acted on; other codes, modes and patch versions are
                    // ignored. The "relaunch" preference is set to true here and never reset in
                    // this class.
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 12: 补丁需要重启生效
                        if (code == 12) {
                            SharePreferenceUtil.setValue(MyApplication.this, "relaunch", true);
                        }
                    }
                }).initialize();
    }

    /**
     * Android runs this method in every process the app starts. Work below the process check
     * therefore runs only in the main process.
     */
    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        String currentProcess = getCurrentProcessName(this);
        // A null or empty name also counts as not the main process; getCurrentProcessName returns
        // "" when it cannot tell. The end hook is called before returning so the instrumentation
        // bracket is closed on this path too.
        if (currentProcess == null || !(currentProcess.equals(getPackageName()))) {
            NBSAppInstrumentation.applicationCreateEndIns();
            return;
        }

        Log.i(TAG_XCAR_HOTFIX, "load patch start....");
        // Asks the hot-fix SDK to check for and load a new patch; the outcome is reported to the
        // listener set in initSophix.
        SophixManager.getInstance().queryAndLoadNewPatch();

        registerLifecycleCallbacks();

        // configure is called right after sInit and again at the end of the chain below.
        final Configurator configuration = XcarKt.sInit(this);
        configuration.configure();

        // Version name and code are literals, not read from the package info used in initSophix,
        // so they must be changed by hand for each release.
        configuration.withDevelop(false)
                .withHost(API.HTTPS_HOST)
                .withTag(GLOBAL_TAG)
                .withVersionName("9.6.1")
                .withVersionCode(238)
                .withUserAgent("appxcar/2.1")
                .withConfiguration("js_debug", API.DEBUG)
                .withConfiguration("is_xbb_enable", false)
                .withConfiguration("process_name", getPackageName())
                .withConfiguration("is_live_share_enable", false)
                .configure();

        AppBlockCanaryKt.installBlockCanary(this, null);

        // The agent starts first. A user id is attached only if someone is already logged in at
        // startup.
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").start(this.getApplicationContext());
        if (LoginUtil.getInstance().checkLogin()) {
            NBSAppAgent.setUserIdentifier(LoginUtil.getInstance().getUid());
        }

        InitializeUtil.initialize();


        initTracker();

        //初始化ARouter
        ARouter.init(this);
        // 可以看到控制台输出的各种日志
        if (XcarKt.sIsDevelop()) {
            // 打印日志
            ARouter.openLog();
            // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
            ARouter.openDebug();
        }

        NBSAppInstrumentation.applicationCreateEndIns();
    }


    /**
     * Matches this process's pid in the running-process list. Returns "" rather than null when the
     * ActivityManager or the list is missing or no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : list) {
            // An entry with the right pid but a null name is skipped, so the loop goes on and may
            // end with "".
            if (processInfo.pid == android.os.Process.myPid() && processInfo.processName != null) {
                return processInfo.processName;
            }
        }
        return "";
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl());
    }

    /**
     * All properties, the logged-in user and the helper extension are set before init is called in
     * release mode. Flags are sent as "1" or "0", and the channel int is turned into text with
     * String.valueOf, e.g. 5 becomes "5".
     */
    private void initTracker() {
        int channel = DebugUtil.getUmengChannel(this);
        TrackerUtil.INSTANCE.addProperty("channel", String.valueOf(channel));
        TrackerUtil.INSTANCE.addProperty("uuid", DeviceUtilKt.getUUID(this));
        //推送是否已开启
        TrackerUtil.INSTANCE.addProperty("push_enable", ConfigUtil.getInstance().isNewMsg() ? "1" : "0");
        //获取cpu abi
        TrackerUtil.INSTANCE.addProperty("cpu", android.os.Build.CPU_ABI);
        //功能机收购是否已开启
        TrackerUtil.INSTANCE.addProperty("is_feature", DeviceUtilKt.isFeatures() ? "1" : "0");
        //是否支持亮度调节
        TrackerUtil.INSTANCE.addProperty("lightSensor_enable", DeviceUtilKt.hasLightSensorManager(this) ? "1" : "0");
        TrackerUtil.INSTANCE.addProperty("sys_push_enable", NotificationUtil.isNotificationEnabled(getApplicationContext()) ? "1" : "0");
        TrackerUtil.INSTANCE.addProperty("push_enable", ConfigUtil.getInstance().isNewMsg() ? "1" : "0");
        if (LoginUtil.getInstance().checkLogin()) {
            TrackerUtil.INSTANCE.login(LoginUtil.getInstance().getUid());
        }
        TrackerUtil.INSTANCE.setTrackerHelperExt(new ITrackerHelperExtImpl());
        TrackerUtil.INSTANCE.init(this, TrackerMode.RELEASE);
    }

    /**
     * Log tag passed to the Configurator through withTag.
     */
    public static final String GLOBAL_TAG = "XCAR_LOG";
    public static final String INIT_NET_TYPE = "init_net_type";
    /**
     * Log tag for the hot-fix messages written in onCreate.
     */
    public static final String TAG_XCAR_HOTFIX = "XCAR_FIX";

}

/*
 * Fetches remote SDK switch settings through a Retrofit service and stores each one as a boolean
 * flag in shared preferences. getInstance rebuilds the service from the configured Retrofit and
 * returns the single holder instance. initSdkSwitch then cancels any earlier request and runs the
 * fetch on the io scheduler. The response passes through SdkSwitchResultFunc, which works out each
 * switch and writes it before the list reaches the main thread. For the type 5 entry, bitrate and
 * framerate are also saved under the public keys.
 */
package com.dorrorel.activity.ui.navigation.util;

import android.os.Build;

import com.orhanobut.logger.Logger;
import com.dorrorel.activity.ui.navigation.service.SdkSwitchService;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.data.entity.SdkSwitch;
import com.dorrorel.data.entity.SdkSwitchList;
import com.dorrorel.data.entity.SdkSwitchVersion;
import com.dorrorel.lib.rx.ResultFunc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

public class SdkSwitchUtil {
    private static final String TAG = SdkSwitchUtil.class.getSimpleName();

    /**
     * Public so that code reading the video compression settings uses the same keys that
     * saveVideoCompressConfig writes.
     */
    public static final String KEY_VIDEO_COMPRESS_BITRATE = "key_video_compress_bitrate";
    public static final String KEY_VIDEO_COMPRESS_FRAMERATE = "key_video_compress_framerate";
    /**
     * 听云开关
     */
    private static final String TINGYUN_SWITCH_KEY = TAG + "tingyun";

    /**
     * 波瑞开关
     */
    private static final String BORUI_SWITCH_KEY = TAG + "borui";

    /**
     * 百度开关
     */
    private static final String BAIDU_SWITCH_KEY = TAG + "baidu";

    /**
     * 七牛开关
     */
    private static final String QINIU_SWITCH_KEY = TAG + "qiniu";

    /**
     * Like the private switch keys, this key is prefixed with TAG, which gives
     * "SdkSwitchUtilqiniu_video". It is public so that other code can read the type 5 flag.
     */
    public static final String KEY_QINIU_VIDEO_OPEN = TAG + "qiniu_video";

    /**
     * Kept so that dispos can cancel the running fetch.
     */
    private Disposable sdkSwitchSubscription;
    private SdkSwitchService sdkSwitchService;

    private SdkSwitchUtil(){}

    /**
     * Each call re-reads the Retrofit configuration and replaces sdkSwitchService, so that
     * configuration must exist before the first call.
     */
    public static SdkSwitchUtil getInstance(){
        return InstanceHolder.INSTANCE.createService();
    }

    static class InstanceHolder{
        static final SdkSwitchUtil INSTANCE = new SdkSwitchUtil();
    }

    public void initSdkSwitch(){
        // Cancelling first means that repeated calls leave only the latest request running.
        dispos();
        if(sdkSwitchService != null){
            // The map step runs on the io thread, so the preferences are written before the
            // main-thread consumer receives the list.
            sdkSwitchSubscription = sdkSwitchService.sdkSwitch().map(new SdkSwitchResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SdkSwitchList>() {
                        @Override
                        public void accept(SdkSwitchList sdkSwitchList) throws Exception {
                            handleSdkList(sdkSwitchList);
                        }

                        public void handleSdkList(SdkSwitchList sdkSwitchList)throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) throws Exception {

                        }
                    });
        }
    }
    
    public void dispos(){
        if(sdkSwitchSubscription != null && !sdkSwitchSubscription.isDisposed()){
            sdkSwitchSubscription.dispose();
        }
    }

    private SdkSwitchUtil createService(){
        // Throws ClassCastException if the configuration entry is not a Retrofit, and
        // NullPointerException on the next line if the entry is missing.
        Retrofit retrofit = (Retrofit) XcarKt.sGetConfiguration("retrofit");
        sdkSwitchService = retrofit.create(SdkSwitchService.class);
        return this;
    }

    class SdkSwitchResultFunc extends ResultFunc {
        private SdkSwitchResultFunc() {}

        @Override
        public Object process(Object t) {
            // ResultFunc passes the raw response in as an Object; the cast assumes it is a
            // SdkSwitchList.
            return filterSdkList((SdkSwitchList) t);
        }

        public SdkSwitchList filterSdkList(SdkSwitchList sdkList) {
            Logger.t(TAG).d(sdkList.toString());
            // Any exception stops the loop. Entries before the failing one stay saved, later ones
            // keep their old stored values, and the list is returned either way.
            try {
                List<SdkSwitch> swithList = sdkList.getSdkList();
                if (swithList != null && !swithList.isEmpty()) {
                    for (SdkSwitch sdk : swithList) {
                        saveVideoCompressConfig(sdk);
                        int type = sdk.getType();

                        // A switch is on only when its status is 0 and no version entry excludes
                        // this device. For example, status 0 with an entry of system type 2 and
                        // system number "0" stores false.
                        boolean flag = true;
                        if (sdk.getStatus() == 0) {
                            if (sdk.getVersionList() != null && !sdk.getVersionList().isEmpty()) {
                                String realSystemNo = Build.VERSION.RELEASE;
                                for (SdkSwitchVersion v : sdk.getVersionList()) {
                                    if (v.getSystemType() == 2){
                                        // A system number of "0" matches every OS release;
                                        // otherwise it must equal Build.VERSION.RELEASE exactly.
                                        // An entry with app version 9.6.1 also matches.
                                        if (v.getSystemNo().equals("0") || v.getSystemNo().equals(realSystemNo) || v.getAppVersion().equals("9.6.1")) {
                                            flag = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any status other than 0 turns the switch off.
                            flag = false;
                        }
                        saveSwitchValue(type, flag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sdkList;
        }
    }

    private void saveSwitchValue(int type, boolean val) {
        // Types 1 to 5 each have their own key; any other type writes nothing.
        switch (type) {
            //听云
            case 1:
                SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), TINGYUN_SWITCH_KEY, val);
                break;
            //波瑞
            case 2:
                SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), BORUI_SWITCH_KEY, val);
                break;
            //百度
            case 3:
                SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), BAIDU_SWITCH_KEY, val);
                break;
            //七牛
            case 4:
                SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), QINIU_SWITCH_KEY, val);
                break;

                //七牛视频
            case 5:
                SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), KEY_QINIU_VIDEO_OPEN, val);
                break;

            default:
                break;
        }
    }

    private void saveVideoCompressConfig(SdkSwitch sdkSwitch) {
        // Only the type 5 entry carries compression values, and they are saved before its on/off
        // flag.
        if (sdkSwitch != null && sdkSwitch.getType() == 5) {
            int bitrate = sdkSwitch.getBitrate();
            int framerate = sdkSwitch.getFramerate();
            SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), KEY_VIDEO_COMPRESS_BITRATE, bitrate);
            SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), KEY_VIDEO_COMPRESS_FRAMERATE, framerate);
        }
    }
}

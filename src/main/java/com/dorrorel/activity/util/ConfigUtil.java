/*
 * A lazily created singleton holding two push settings in the "push_on_off" shared preferences:
 * the do-not-disturb state and the new-message alert, both true when never set. The preferences
 * are opened on first use, which is why every accessor calls ensurePreferences before touching
 * them. The disturb state is reported to the server as "on" or "off" only while the user is logged
 * in, and the request ignores both its response and errors.
 */
package com.dorrorel.activity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.Entity;

import java.util.Locale;

public class ConfigUtil {
    // This class is not publicly instantiable.
    private ConfigUtil() {
    }

    /**
     * The JVM creates the instance when InstanceHolder is first loaded, on the first call here,
     * and class initialisation makes that thread-safe.
     */
    public static ConfigUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 是否免打扰.
     * true表示开启，false表示免打扰.
     */
    public boolean isNoDisturb() {
        ensurePreferences();
        // A missing key reads as true, so a fresh install counts as push enabled.
        return preferences.getBoolean(pushStateKey, true);
    }

    /**
     * 开关免打扰模式.
     * true表示开启，false表示免打扰.
     */
    public void setDisturb(boolean able) {
        // Only stores the value; the server is told later through pushDisturbStateToService.
        savePushState(able, false);
    }

    /**
     * 向服务器提交免打扰状态
     */
    public void pushDisturbStateToService() {
        // Sends whatever state is currently stored.
        if (isNoDisturb()) {
            sendPushOn();
        } else {
            sendPushOff();
        }
    }

    /**
     * 保存免打扰状态
     *
     * @param push true表示开启，false表示免打扰
     */
    private void savePushState(boolean push, boolean reportToService) {
        ensurePreferences();
        // apply writes to disk in the background, but reads made right after already see the new
        // value.
        preferences.edit().putBoolean(pushStateKey, push).apply();
        // setDisturb passes false, so its calls stop here.
        if (!reportToService) {
            return;
        }
        if (push) {
            sendPushOn();
        } else {
            sendPushOff();
        }
    }

    /**
     * 获取消息到达提醒是否开启
     */
    public boolean isNewMsg() {
        ensurePreferences();
        return preferences.getBoolean(newMsgStateKey, true);
    }

    /**
     * 开启消息到达提醒
     *
     * @param newMsgAble true表示开启，false表示关闭提醒
     */
    public void setNewMsgAble(boolean newMsgAble) {
        ensurePreferences();
        preferences.edit().putBoolean(newMsgStateKey, newMsgAble).apply();
    }

    private void ensurePreferences() {
        if (preferences == null) {
            preferences = XcarKt.sGetApplicationContext().getSharedPreferences("push_on_off", Context.MODE_PRIVATE);
        }
    }

    /**
     * 发送关闭推送信息
     */
    private void sendPushOff() {
        sendDisturbStatus("off");
    }

    /**
     * 发送开启推送信息
     */
    private void sendPushOn() {
        sendDisturbStatus("on");
    }

    /**
     * 向服务器提交推送状态,仅在已登录时提交
     *
     * @param status 状态
     */
    private void sendDisturbStatus(String status) {
        // When not logged in nothing is sent and nothing is queued for later.
        if (!LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkLogin()) {
            return;
        }

        String url = String.format(Locale.getDefault(), API.PUSH_SET_STATUS, status);
        PrivacyRequest<Entity> req = new PrivacyRequest<>(url, Entity.class, new CallBack<Entity>() {

            @Override
            public void onResponse(Entity response) {
                handleEntity(response);
            }

            public void handleEntity(Entity response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Not cached, so every status change goes to the server rather than being answered from
        // cache.
        req.setShouldCache(false);
        req.needCookie();
        req.converter(new UnzipConverter<Entity>());
        // The URL doubles as the request tag.
        RequestManager.executeRequest(req, url);
    }

    static class InstanceHolder {
        private static final ConfigUtil instance = new ConfigUtil();
    }

    /**
     * Null until ensurePreferences first runs.
     */
    private SharedPreferences preferences;
    private final String pushStateKey = "push_state";
    private final String newMsgStateKey = "new_msg_state";

}

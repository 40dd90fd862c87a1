/*
 * Keeps the signed-in user's session as a LoginEntity cached in memory and mirrored in a private
 * SharedPreferences file. Sign-in, account switch, sign-out and full deletion are announced over
 * EventBus and through named hooks from HookService. Every getInstance variant goes through
 * ensureLoaded, which opens the file on first use, wipes a legacy file once and optionally
 * rebuilds the entity from stored keys. initialize repeats that rebuild on a background AsyncTask.
 * Most getters and setters are synchronized, and each setter updates the cached entity and its
 * preference key together. checkLogin treats any non-empty uid as signed in.
 */
package com.dorrorel.comp.account.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.comp.monitors.tracker.TrackerUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.AccountPathsKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.LoginEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginUtil {

    public static final String KEY_TYPE = "type";

    /**
     * Opened lazily by ensureLoaded; every method that reads it relies on a getInstance variant
     * having run first.
     */
    private SharedPreferences prefs;
    /**
     * Cached session; null until loaded with requireEntity true or by LoadEntityTask, and replaced
     * by an empty LoginEntity on loginOut, which makes checkLogin report false.
     */
    private LoginEntity entity;
    /**
     * Fixed list of numbers filled in once by ensureLoaded and consulted by isContainsIllegaPhone.
     */
    private List<String> illegalPhones;

    private LoginUtil() {
    }

    public static LoginUtil getInstance() {
        // Rebuilds the entity from preferences if none is cached, so getters that dereference
        // entity can be called right away.
        return LoginUtilHolder.INSTANCE.ensureLoaded(XcarKt.sGetApplicationContext(), true);
    }

    public static LoginUtil getInstance(@Nullable Context context) {
        return getInstance();
    }

    /**
     * 不检查登录信息是否为空，、直接返回LoginUtil的实例
     *
     * @return LoginUtil实例
     */
    public static LoginUtil getInstanceNoCheck() {
        // Passes requireEntity false, so entity stays null unless getInstance or initialize has
        // loaded it; session fields should not be read through this variant before that.
        return LoginUtilHolder.INSTANCE.ensureLoaded(XcarKt.sGetApplicationContext(), false);
    }

    public static LoginUtil getInstanceNoCheck(@Nullable Context context) {
        return getInstanceNoCheck();
    }

    /**
     * The entity is persisted and cached before LoginInEvent is posted, so subscribers that query
     * LoginUtil already see the new user. The hooks and the tracker are told afterwards.
     */
    public void loginIn(LoginEntity loginEntity) {
        saveEntity(loginEntity);
        LoginInEvent.post();

        com.dorrorel.basic.hooks.IHook loginHook = HookService.INSTANCE.get("hook_login");
        if (loginHook != null) {
            loginHook.onHook(loginEntity.getUid());
        }

        com.dorrorel.basic.hooks.IHook disturbStateHook = HookService.INSTANCE.get("hook_disturb_state");
        if (disturbStateHook != null) {
            disturbStateHook.onHook(null);
        }

        if (loginEntity != null) {
            TrackerUtil.INSTANCE.login(loginEntity.getUid());
        }
    }

    /**
     * Same sequence as loginIn, but it posts SwitchAccountEvent and also fires the switch-account
     * hook. Exceptions from that hook are swallowed so they cannot stop the tracker update below.
     */
    public void switchAccount(LoginEntity loginEntity) {
        saveEntity(loginEntity);
        SwitchAccountEvent.post();

        com.dorrorel.basic.hooks.IHook loginHook = HookService.INSTANCE.get("hook_login");
        if (loginHook != null) {
            loginHook.onHook(loginEntity.getUid());
        }

        com.dorrorel.basic.hooks.IHook disturbStateHook = HookService.INSTANCE.get("hook_disturb_state");
        if (disturbStateHook != null) {
            disturbStateHook.onHook(null);
        }

        try {
            com.dorrorel.basic.hooks.IHook switchAccountHook = HookService.INSTANCE.get("hook_switch_account");
            if (switchAccountHook != null) {
                switchAccountHook.onHook(null);
            }

        } catch (Exception ignored) {
        }

        if (loginEntity != null) {
            TrackerUtil.INSTANCE.login(loginEntity.getUid());
        }
    }

    /**
     * Replaces the entity with an empty one rather than null, so getters keep working and return
     * empty values. clear() removes every key, including the "init" flag, so the legacy-file wipe
     * in ensureLoaded runs again in the next process.
     */
    public synchronized void loginOut() {
        entity = new LoginEntity();
        prefs.edit().clear().apply();
        LoginOutEvent.post();

        com.dorrorel.basic.hooks.IHook logoutHook = HookService.INSTANCE.get("hook_logout");
        if (logoutHook != null) {
            logoutHook.onHook(null);
        }
        TrackerUtil.INSTANCE.logout();
    }

    /**
     * Exact string match against the fixed list; returns false if ensureLoaded has not filled it
     * yet.
     */
    public boolean isContainsIllegaPhone(String telphone) {
        if (illegalPhones != null) {
            return illegalPhones.contains(telphone);
        } else {
            return false;
        }
    }

    public synchronized void setUicon(String icon) {
        entity.setIcon(icon);
        prefs.edit().putString("displayIcon", icon).apply();
    }

    public synchronized String getUid() {
        return entity.getUid();
    }

    public synchronized long getUidLong() {
        return entity.getUidLong();
    }

    public synchronized String getUname() {
        return entity.getUname();
    }

    public synchronized void setUname(String uname) {
        entity.setUname(uname);
        prefs.edit().putString("displayName", uname).apply();
    }

    public synchronized int getRegisterTime() {
        return entity.getRegisterTime();
    }

    /**
     * Returns the stored cookie in the header form produced by wrapCookie.
     */
    public synchronized String getCookie() {
        return wrapCookie(entity.getCookie());
    }

    public synchronized String getIcon() {
        return entity.getIcon();
    }

    public synchronized String getBbsAuth() {
        return entity.getAuth();
    }

    public synchronized String getTelephone() {
        return entity.getTelephone();
    }

    public synchronized boolean getIsVip() {
        return entity.getIsVip();
    }

    public synchronized int getVipStatus() {
        return entity.getVipStatus();
    }

    public synchronized boolean getIsInsider() {
        return entity.getIsInsider();
    }

    public synchronized int getLastSignDay() {
        return entity.getLastSignDay();
    }

    public synchronized int getSelfMediaLevel() {
        return entity.getSelfMediaLevel();
    }

    /**
     * Unlike the other setters, this one tolerates a null entity or unopened prefs and skips
     * whichever is missing.
     */
    public synchronized void setSelfMediaLevel(int selfMediaLevel) {
        if (entity != null) {
            entity.setSelfMediaLevel(selfMediaLevel);
        }

        if (prefs != null) {
            prefs.edit().putInt("key_self_media_level", selfMediaLevel).apply();
        }
    }

    public synchronized void setTelephone(String telephone) {
        entity.setTelephone(telephone);
        prefs.edit().putString("telephone", telephone).apply();
    }

    /**
     * The limit time lives only in preferences, not in the cached entity.
     */
    public synchronized String getLimitTime() {
        return prefs.getString("limitTime", "");
    }

    public synchronized void setLimitTime(String limitTime) {
        prefs.edit().putString("limitTime", limitTime).apply();
    }

    /**
     * Reads the flag from preferences rather than from the entity; setPhone writes both.
     */
    public synchronized boolean isPhone() {
        return prefs.getBoolean("is_phone", false);
    }

    public synchronized void setCookie(String cookie) {
        entity.setCookie(cookie);
        prefs.edit().putString("cookie", cookie).apply();
    }

    public synchronized void setPhone(boolean phone) {
        entity.setPhone(phone);
        prefs.edit().putBoolean("is_phone", phone).apply();
    }

    public synchronized boolean isEmail() {
        return prefs.getBoolean("is_email", false);
    }

    public synchronized void setEmail(boolean email) {
        entity.setEmail(email);
        prefs.edit().putBoolean("is_email", email).apply();
    }

    public synchronized void setLastSignDay(int day) {
        entity.setLastSignDay(day);
        prefs.edit().putInt("last_sign_day", day).apply();
    }

    /**
     * Takes a 0/1 state but persists a boolean: 1 becomes true and any other value false.
     * loadEntityFromPrefs turns it back into 1 or 0.
     */
    public synchronized void setIsInsider(int insiderState) {
        entity.setIsInsider(insiderState);
        prefs.edit().putBoolean("is_insider", insiderState == 1).apply();
    }

    public synchronized LoginEntity getLoginEntity() {
        return entity;
    }

    /**
     * Persists every field through saveEntity, which also caches the entity; unlike loginIn, no
     * event, hook or tracker call fires.
     */
    public synchronized void setLoginEntity(LoginEntity entity) {
        this.entity = entity;
        saveEntity(entity);
    }

    public synchronized boolean checkLogin() {
        return !TextUtils.isEmpty(getUid());
    }

    /**
     * When signed out, opens the login/register screen with request code 1014 and returns false;
     * otherwise returns true without navigating.
     */
    public synchronized boolean checkOrLogin(ContextHelper contextHelper) {
        if (!checkLogin()) {
            LoginRegisterSelectActivity.openForResult(contextHelper, 1014);
            return false;
        }
        return true;
    }

    public synchronized boolean checkOrLogin(ContextHelper contextHelper, UIRunnableHelper runnableHelper, final UIRunnable runnable) {
        return checkOrLogin(contextHelper, runnableHelper, runnable, 0);
    }

    /**
     * When signed out, starts login and posts a runnable that performs the action only if
     * checkLogin passes when it runs. With delayed 0 it is posted at once, otherwise after the
     * given delay. When signed in, the action runs immediately and true is returned.
     */
    public synchronized boolean checkOrLogin(ContextHelper contextHelper, final UIRunnableHelper runnableHelper, final UIRunnable runnable, long delayed) {
        if (!checkLogin()) {
            AccountPathsKt.login(contextHelper.getContext(), 1014);
            UIRunnableImpl uiRunnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (checkLogin()) {
                        runnable.run();
                    }
                }
            };
            if (delayed == 0) {
                runnableHelper.post(uiRunnable);
            } else {
                runnableHelper.postDelay(uiRunnable, delayed);
            }
            return false;
        } else {
            runnable.run();
            return true;
        }
    }

    public synchronized boolean checkPhone() {
        return !TextExtensionKt.isEmpty(getTelephone());
    }

    /**
     * Reloads the entity on a background thread while holding the instance lock, so synchronized
     * getters wait for the fresh value instead of reading a half-swapped one.
     */
    public void initialize() {
        new LoadEntityTask().execute();
    }

    /**
     * Compares the decimal form of uid with the stored uid string, so 42 matches "42" but not
     * "042". It is always false when signed out.
     */
    public boolean checkSelf(long uid) {
        return checkLogin() && String.valueOf(uid).equals(getUid());
    }

    private LoginUtil ensureLoaded(Context context, boolean requireEntity) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("xcar7.0LoginXML", Context.MODE_PRIVATE);

            // The init flag limits the wipe of the legacy preferences file to once per install, or
            // once more after loginOut clears the flag.
            if (!prefs.getBoolean("init", false)) {
                prefs.edit().putBoolean("init", true).apply();
                // 清除老账号信息
                SharedPreferences old = context.getSharedPreferences("xcarLoginXML", Context.MODE_PRIVATE);
                old.edit().clear().apply();
            }
        }

        // Only a null entity is filled; an entity already cached, even the empty one left by
        // loginOut, is kept.
        if (requireEntity) {
            if (entity == null) entity = loadEntityFromPrefs();
        }

        if (illegalPhones == null) {
            illegalPhones = new ArrayList<>();
            illegalPhones.add("13800138000");
            illegalPhones.add("13901234567");
            illegalPhones.add("13100000000");
        }

        return this;
    }

    public boolean getIsAgent() {
        return entity.getIsAgent();
    }

    /**
     * Changes only the cached entity; the value is not written to preferences, so the next reload
     * from preferences does not restore it.
     */
    public void setIsAgent(boolean isAgent) {
        entity.isAgent(isAgent);
    }

    /**
     * Background reload used by initialize; the work is done in doInBackground only, with no
     * result posted back.
     */
    class LoadEntityTask extends AsyncTask<Void, Void, Void> {

        private LoadEntityTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            synchronized (LoginUtil.this) {
                entity = loadEntityFromPrefs();
            }
            return null;
        }
    }

    /**
     * Writes exactly the keys that loadEntityFromPrefs reads back, with vip and insider stored as
     * booleans. apply() persists asynchronously, and the entity is cached afterwards.
     */
    private synchronized void saveEntity(LoginEntity entity) {
        prefs.edit()
                .putString("uid", entity.getUid())
                .putString("displayName", entity.getUname())
                .putString("cookie", entity.getCookie())
                .putString("displayIcon", entity.getIcon())
                .putString("bbsAuth", entity.getAuth())
                .putString("telephone", entity.getTelephone())
                .putInt("registerTime", entity.getRegisterTime())
                .putBoolean("isvip", entity.getIsVip())
                .putBoolean("is_insider", entity.getIsInsider())
                .putInt("last_sign_day", entity.getLastSignDay())
                .putInt("key_self_media_level", entity.getSelfMediaLevel())
                .apply();
        this.entity = entity;
    }

    /**
     * Signs out first, so LoginOutEvent is posted before LoginDeleteAllEvent. Exceptions from
     * AccountManager.deleteAll are ignored so the final event is still posted.
     */
    public synchronized void deleteAll() {

        loginOut();

        try {
            AccountManager.deleteAll();
        } catch (Exception ignored) {

        }

        LoginDeleteAllEvent.post();
    }

    /**
     * Builds a database Account from the entity's fields, stamped with the current time in
     * milliseconds.
     */
    public static Account obtainAccount(LoginEntity entity) {
        return new Account(entity.getUidLong(),
                entity.getUname(),
                entity.getIcon(),
                entity.getCookie(),
                entity.getAuth(),
                entity.getTelephone(),
                System.currentTimeMillis(),
                entity.getVipStatus(),
                entity.getInsiderStatus(),
                0,
                entity.getSelfMediaLevel());
    }

    /**
     * Missing keys fall back to empty strings, 0 and false. An empty file therefore yields an
     * entity with an empty uid, which checkLogin reads as signed out.
     */
    private LoginEntity loadEntityFromPrefs() {
        LoginEntity entity = new LoginEntity();
        entity.setUid(prefs.getString("uid", ""));
        entity.setUname(prefs.getString("displayName", ""));
        entity.setCookie(prefs.getString("cookie", ""));
        entity.setIcon(prefs.getString("displayIcon", ""));
        entity.setAuth(prefs.getString("bbsAuth", ""));
        entity.setTelephone(prefs.getString("telephone", ""));
        entity.setRegisterTime(prefs.getInt("registerTime", 0));
        entity.setIsVip(prefs.getBoolean("isvip", false) ? 1 : 0);
        entity.setIsInsider(prefs.getBoolean("is_insider", false) ? 1 : 0);
        entity.setLastSignDay(prefs.getInt("last_sign_day", 0));
        entity.setSelfMediaLevel(prefs.getInt("key_self_media_level", 0));
        return entity;
    }

    /**
     * Example: "abc" becomes "iphonecookie=abc;". A value that already contains "iphonecookie=" is
     * returned unchanged, and null or empty input is returned as is.
     */
    private String wrapCookie(String cookie) {
        if (!TextExtensionKt.isEmpty(cookie) && cookie.contains("iphonecookie=")) {
            return cookie;
        }
        if (TextExtensionKt.isEmpty(cookie)) {
            return cookie;
        } else {
            return "iphonecookie=" + cookie + ";";
        }
    }

    /**
     * 截取校验码：以末位字符按 16 进制解析得到的数值为长度，截取开头部分
     *
     * @param date 原始字符串
     * @return 截取得到的校验码
     */
    public String getVerifyKey(String date) {
        // Example: "abcdefgh3" ends in '3', which parses to 3, giving "abc"; a final 'f' would
        // mean 15 characters. An empty string, a final character that is not a hex digit, or a
        // length past the end of the string throws.
        String sub = date.substring(date.length() - 1, date.length());
        return date.substring(0, Integer.parseInt(sub, 16));
    }

    /**
     * Holder idiom: the instance is created on first access, and ensureLoaded fills its state
     * afterwards.
     */
    static class LoginUtilHolder {
        static final LoginUtil INSTANCE = new LoginUtil();
    }

    /**
     * Marker events carry no fields; subscribers react to the event type alone.
     */
    public static class SwitchAccountEvent {

        public static void post() {
            EventBus.getDefault().post(new SwitchAccountEvent());
        }
    }

    public static class LoginInEvent {

        public static void post() {
            EventBus.getDefault().post(new LoginInEvent());
        }
    }

    public static class LoginOutEvent {

        public static void post() {
            EventBus.getDefault().post(new LoginOutEvent());
        }

    }

    public static class LoginDeleteAllEvent {

        public static void post() {
            EventBus.getDefault().post(new LoginDeleteAllEvent());
        }
    }
}

// Stand-in for the app's backend: the sign-in paths (SMS codes, password sign-in with a salt, phone sign-in, one-tap and third-party sign-in with the improve-info page, binding, password and email).
package backend;

import com.foolchen.volley.util.EncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Iterator;

/**
 * Store names read and written: "users" (each with "uid", "uname", "cookie" (the Cookie header of its session), and
 * here "telephone", "password", "email" and the platform accounts joined to it: "weibo", "wechat" and "qq", each the
 * platform's user id), "codes" (each SMS code sent: "telephone", "type", "code", "key", "checked"), "salts" ("uname",
 * "salt"), "mails" (check mails sent). A code is good for its phone until it is used; a sign-in sends the password as
 * MD5(MD5(password) + salt), the salt being the last one given for the name. A platform account that no user has
 * joined gets the answer that takes the app to the improve-info page, whose phone and code join it to the phone's
 * account or to a new one. The one-tap sign-in's token names its phone ("phone:" and the number), as the verification
 * service resolves it.
 */
final class AccountPaths {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountPaths() {
    }

    static void register(BackendServer server) {
        server.path("ver816/Login/getVerifyCode", AccountPaths::sendCode)
                .path("myxcar/VerifyCode/getVerifyCode", AccountPaths::sendCodeToAccount)
                .path("ver816/Login/replaceCheck", AccountPaths::checkCode)
                .path("myxcar/Register/resetPass", AccountPaths::resetPassword)
                .path("ver816/Login/telLogin", AccountPaths::telephoneLogin)
                .path("myxcar/login/getSalt", AccountPaths::salt)
                .path("myxcar/login/getLogin", AccountPaths::login)
                .path("ver816/Login/binding", AccountPaths::bind)
                .path("ver816/Login/getAccount", AccountPaths::account)
                .path("ver816/Login/setPass", AccountPaths::setPassword)
                .path("ver816/Login/bindmMailbox", AccountPaths::sendEmailCheck)
                .path("mail/confirm", AccountPaths::confirmEmail)
                .path("ver816/Login/checkEmail", AccountPaths::checkEmail)
                .path("ver903/Register/thirdParty", AccountPaths::thirdParty)
                .path("myxcar/login/qqLoginNew", AccountPaths::qqLogin)
                .path("ver903/Register/perfect", AccountPaths::improveInfo)
                .path("ver816/login/jPushKey", AccountPaths::oneTapLogin);
    }

    /** Sends a new six-digit code to the phone. */
    private static JsonElement sendCode(BackendServer.Call call) throws BackendServer.Failure {
        String telephone = local(call.param("telephone"));
        if (telephone == null || !telephone.matches("(\\d{1,4}-)?\\d{5,15}")) {
            throw new BackendServer.Failure("手机号不正确");
        }
        return codeSent(call.store(), telephone, call.param("type"));
    }

    /** A phone as the sign-in pages send it ("86-13800000000"): a mainland number without its area code. */
    private static String local(String telephone) {
        return telephone != null && telephone.startsWith("86-") ? telephone.substring(3) : telephone;
    }

    /**
     * The code as the phone sign-in sends it: MD5 of the code, "1", the app's version digits and the part of the
     * code's key that the key's last hex digit measures.
     */
    private static boolean signedCode(JsonObject code, String pincode, String version) {
        String key = code.get("key").getAsString();
        String digits = version == null ? "" : version.replace(".", "").split("B")[0].split("GM")[0];
        String part = key.substring(0, Integer.parseInt(key.substring(key.length() - 1), 16));
        return EncryptUtil.MD5(code.get("code").getAsString() + "1" + digits + part).equals(pincode);
    }

    /** Sends the find-password code to the phone of the account named by its phone or its user name. */
    private static JsonElement sendCodeToAccount(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        JsonObject user = store.find("users", "telephone", phoneOf(store, call.param("telephone")));
        if (user == null || !user.has("telephone")) {
            throw new BackendServer.Failure("账号不存在或未绑定手机");
        }
        return codeSent(store, user.get("telephone").getAsString(), call.param("type"));
    }

    private static JsonElement codeSent(Store store, String telephone, String type) {
        JsonObject code = new JsonObject();
        code.addProperty("telephone", telephone);
        code.addProperty("type", type);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("checked", false);
        code.addProperty("key", Long.toHexString(RANDOM.nextLong() | (1L << 60)).substring(1) + Integer.toHexString(1 + RANDOM.nextInt(15)));
        synchronized (store) {
            store.list("codes").add(code);
        }
        JsonObject status = new JsonObject();
        status.addProperty("verifyStatus", 1);
        status.addProperty("verifyMsg", "验证码已发送");
        status.addProperty("telephone", telephone);
        status.addProperty("key", code.get("key").getAsString());
        return status;
    }

    /** The sent code of the phone, or null. */
    private static JsonObject findCode(Store store, String telephone, String code) {
        synchronized (store) {
            for (JsonElement e : store.list("codes")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("telephone").getAsString().equals(telephone) && c.get("code").getAsString().equals(code)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static void useCodes(Store store, String telephone) {
        synchronized (store) {
            for (Iterator<JsonElement> it = store.list("codes").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("telephone").getAsString().equals(telephone)) {
                    it.remove();
                }
            }
        }
    }

    /** The phone of the account a find-password page names by its user name, else the phone as given. */
    private static String phoneOf(Store store, String account) {
        JsonObject user = account == null ? null : store.find("users", "uname", account);
        return user != null && user.has("telephone") ? user.get("telephone").getAsString() : account;
    }

    /** Whether a code of the phone was checked (and not yet used). */
    private static boolean phoneChecked(Store store, String telephone) {
        synchronized (store) {
            for (JsonElement e : store.list("codes")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("telephone").getAsString().equals(telephone) && c.get("checked").getAsBoolean()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks the code of the phone (before a reset or a change of phone), marking it checked. */
    private static JsonElement checkCode(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject code = findCode(call.store(), phoneOf(call.store(), call.param("telephone")), call.param("verifyCode"));
        if (code == null) {
            throw new BackendServer.Failure("验证码不正确");
        }
        code.addProperty("checked", true);
        return null;
    }

    /** Sets the password of the phone's account once its code was checked. */
    private static JsonElement resetPassword(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        String telephone = phoneOf(store, call.param("telephone"));
        String password = call.param("password");
        JsonObject user = store.find("users", "telephone", telephone);
        boolean checked = phoneChecked(store, telephone);
        if (user == null || !checked) {
            throw new BackendServer.Failure("请先验证手机");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new BackendServer.Failure("密码须为6–20位");
        }
        user.addProperty("password", password);
        useCodes(store, telephone);
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", 1);
        return result;
    }

    /** Signs in with the phone and its code; a phone that no account has yet gets a new account. */
    private static JsonElement telephoneLogin(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        String telephone = local(call.param("telephone"));
        boolean good = false;
        synchronized (store) {
            for (JsonElement e : store.list("codes")) {
                JsonObject c = e.getAsJsonObject();
                good |= c.get("telephone").getAsString().equals(telephone)
                        && signedCode(c, call.param("pincode"), call.header("version"));
            }
        }
        if (!good) {
            return loginStatus(0, "验证码不正确");
        }
        useCodes(store, telephone);
        return phoneSignedIn(store, telephone);
    }

    /** Signs in the account of the phone; a phone that no account has yet gets a new account. */
    private static JsonObject phoneSignedIn(Store store, String telephone) {
        boolean isNew = false;
        JsonObject user;
        synchronized (store) {
            user = store.find("users", "telephone", telephone);
            if (user == null) {
                isNew = true;
                user = newUser(store, phoneName(telephone));
                user.addProperty("telephone", telephone);
            }
        }
        return signedIn(user, isNew);
    }

    /** A phone's new user's name: 用户 and the phone's last four digits. */
    private static String phoneName(String telephone) {
        return "用户" + telephone.substring(Math.max(0, telephone.length() - 4));
    }

    /** A new user with the next uid and the name (the caller holds the store). */
    private static JsonObject newUser(Store store, String uname) {
        JsonArray users = store.list("users");
        long uid = 1;
        for (JsonElement e : users) {
            uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsLong() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(uid));
        user.addProperty("uname", uname);
        users.add(user);
        return user;
    }

    /** The one-tap sign-in: the token's phone signs in as with its code. */
    private static JsonElement oneTapLogin(BackendServer.Call call) {
        String token = call.param("loginTokenVerify");
        String telephone = token == null || !token.startsWith("phone:") ? "" : token.substring(6);
        if (!telephone.matches("\\d{5,15}")) {
            return loginStatus(0, "一键登录失败，请使用其他方式登录");
        }
        return phoneSignedIn(call.store(), telephone);
    }

    /** The user field of a sign-in's platform ("type" 1 Weibo, 2 WeChat, 3 QQ), or null. */
    private static String platform(int type) {
        return type == 1 ? "weibo" : type == 2 ? "wechat" : type == 3 ? "qq" : null;
    }

    /** A platform account no user has: the app goes on to the improve-info page. */
    private static JsonObject unknownAccount() {
        JsonObject entity = loginStatus(2001, "请完善资料");
        entity.addProperty("isNew", 1);
        entity.addProperty("isBound", 0);
        entity.addProperty("uname", "");
        return entity;
    }

    /** A sign-in answer that also tells whether the user has a phone. */
    private static JsonObject signedInBound(JsonObject user, boolean isNew) {
        JsonObject entity = signedIn(user, isNew);
        entity.addProperty("isBound", user.has("telephone") ? 1 : 0);
        return entity;
    }

    /** Weibo's or WeChat's sign-in ("type", the platform's "uid" and "accessToken"): the user joined to it signs in. */
    private static JsonElement thirdParty(BackendServer.Call call) throws BackendServer.Failure {
        String platform = platform(call.intParam("type", 0));
        String uid = call.param("uid");
        if (platform == null || uid == null || uid.isEmpty() || call.param("accessToken") == null
                || call.param("accessToken").isEmpty()) {
            throw new BackendServer.Failure("授权失败");
        }
        JsonObject user = call.store().find("users", platform, uid);
        return user == null ? unknownAccount() : signedInBound(user, false);
    }

    /**
     * QQ's sign-in by its "unionid": the user joined to it signs in. From the improve-info page it brings a phone
     * ("telephone") and its code ("pincodeTel"): the QQ account joins the phone's account, or a new one named "qName".
     */
    private static JsonElement qqLogin(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        String unionid = call.param("unionid");
        String telephone = call.param("telephone");
        if (unionid == null || unionid.isEmpty()) {
            throw new BackendServer.Failure("授权失败");
        }
        JsonObject user = store.find("users", "qq", unionid);
        if (telephone == null || telephone.isEmpty()) {
            return user == null ? unknownAccount() : signedInBound(user, false);
        }
        if (findCode(store, telephone, call.param("pincodeTel")) == null) {
            return loginStatus(2005, "验证码不正确");
        }
        String name = call.param("qName");
        boolean isNew;
        synchronized (store) {
            user = store.find("users", "telephone", telephone);
            isNew = user == null;
            if (isNew) {
                user = newUser(store, name == null || name.isEmpty() ? phoneName(telephone) : name);
                user.addProperty("telephone", telephone);
            }
            user.addProperty("qq", unionid);
        }
        useCodes(store, telephone);
        return signedInBound(user, isNew);
    }

    /**
     * The improve-info page ("telephone" and its code "pincode"): Weibo's or WeChat's account ("type", "accessUid")
     * joins the phone's account, or a new one named "uname"; an account named by "uid" gets the phone.
     */
    private static JsonElement improveInfo(BackendServer.Call call) {
        Store store = call.store();
        String telephone = call.param("telephone");
        if (telephone == null || findCode(store, telephone, call.param("pincode")) == null) {
            return improveFailed("验证码不正确");
        }
        String platform = platform(call.intParam("type", 0));
        String platformUid = call.param("accessUid");
        String uname = call.param("uname");
        boolean isNew = false;
        JsonObject user;
        synchronized (store) {
            JsonObject owner = store.find("users", "telephone", telephone);
            if (call.param("uid") != null) {
                user = store.find("users", "uid", call.param("uid"));
                if (user == null) {
                    return improveFailed("账号不存在");
                }
                if (owner != null && owner != user) {
                    return improveFailed("该手机已绑定其他账号");
                }
            } else if (platform == null || platformUid == null || platformUid.isEmpty()) {
                return improveFailed("授权失败");
            } else if (owner != null) {
                user = owner;
            } else if (uname == null || uname.trim().isEmpty()) {
                return improveFailed("请填写用户名");
            } else {
                isNew = true;
                user = newUser(store, uname.trim());
            }
            user.addProperty("telephone", telephone);
            if (platform != null && platformUid != null && !platformUid.isEmpty()) {
                user.addProperty(platform, platformUid);
            }
        }
        useCodes(store, telephone);
        JsonObject entity = signedIn(user, isNew);
        entity.addProperty("errorCode", 1);
        return entity;
    }

    /** The improve-info page's refusal: its message, under a code other than 1. */
    private static JsonObject improveFailed(String message) {
        JsonObject entity = new JsonObject();
        entity.addProperty("errorCode", 0);
        entity.addProperty("errorMsg", message);
        return entity;
    }

    private static JsonElement salt(BackendServer.Call call) {
        String uname = call.param("uname");
        String salt = Long.toHexString(RANDOM.nextLong());
        Store store = call.store();
        synchronized (store) {
            JsonObject entry = store.find("salts", "uname", uname);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("uname", uname);
                store.list("salts").add(entry);
            }
            entry.addProperty("salt", salt);
        }
        JsonObject code = new JsonObject();
        code.addProperty("randomCode", salt);
        return code;
    }

    /**
     * Signs in with the name (or phone) and the salted password; an account without a phone must bring one with
     * its code (2001 otherwise).
     */
    private static JsonElement login(BackendServer.Call call) {
        Store store = call.store();
        String uname = call.param("uname");
        JsonObject salt = store.find("salts", "uname", uname);
        JsonObject user = store.find("users", "uname", uname);
        if (user == null) {
            user = store.find("users", "telephone", uname);
        }
        if (salt == null || user == null || !user.has("password")
                || !EncryptUtil.encryptPassword(user.get("password").getAsString(), salt.get("salt").getAsString())
                .equals(call.param("password"))) {
            return loginStatus(0, "用户名或密码错误");
        }
        if (!user.has("telephone")) {
            String telephone = call.param("telephone");
            if (telephone == null || findCode(store, telephone, call.param("pincodeTel")) == null) {
                return loginStatus(2001, "请绑定手机");
            }
            useCodes(store, telephone);
            user.addProperty("telephone", telephone);
        }
        return signedIn(user, false);
    }

    /** Binds the phone (with its code) to the signed-in user, or to the named one. */
    private static JsonElement bind(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        String telephone = call.param("telephone");
        JsonObject user = call.param("uname") != null ? store.find("users", "uname", call.param("uname")) : call.requireUser();
        if (user == null) {
            throw new BackendServer.Failure("账号不存在");
        }
        if (findCode(store, telephone, call.param("verifyCode")) == null) {
            throw new BackendServer.Failure("验证码不正确");
        }
        JsonObject other = store.find("users", "telephone", telephone);
        if (other != null && other != user) {
            throw new BackendServer.Failure("该手机已绑定其他账号");
        }
        useCodes(store, telephone);
        user.addProperty("telephone", telephone);
        return null;
    }

    /**
     * The signed-in user's password: "action" 1 checks the code of the user's phone ("pincode"), 2 sets the
     * "password" once it was checked.
     */
    private static JsonElement setPassword(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        JsonObject user = call.requireUser();
        String telephone = user.has("telephone") ? user.get("telephone").getAsString() : null;
        if (telephone == null || !telephone.equals(call.param("telephone"))) {
            throw new BackendServer.Failure("请先绑定手机");
        }
        if ("1".equals(call.param("action"))) {
            JsonObject code = findCode(store, telephone, call.param("pincode"));
            if (code == null) {
                throw new BackendServer.Failure("验证码不正确");
            }
            code.addProperty("checked", true);
            return null;
        }
        boolean checked = phoneChecked(store, telephone);
        String password = call.param("password");
        if (!checked) {
            throw new BackendServer.Failure("请先验证手机");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new BackendServer.Failure("密码须为6–20位");
        }
        user.addProperty("password", password);
        useCodes(store, telephone);
        return null;
    }

    /**
     * Sends the signed-in user's check mail to the address: the mail ("mails": "uid", "email", "link",
     * "confirmed") holds the link that, opened, confirms the address.
     */
    private static JsonElement sendEmailCheck(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String email = call.param("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BackendServer.Failure("邮箱格式不正确");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("uid", user.get("uid").getAsString());
        mail.addProperty("email", email);
        mail.addProperty("link", call.server.host() + "mail/confirm?token=" + Long.toHexString(RANDOM.nextLong()));
        mail.addProperty("confirmed", false);
        Store store = call.store();
        synchronized (store) {
            store.list("mails").add(mail);
        }
        return null;
    }

    /** The link of a check mail, opened: its address becomes the user's email. */
    private static JsonElement confirmEmail(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("mails")) {
                JsonObject mail = e.getAsJsonObject();
                if (mail.get("link").getAsString().endsWith("=" + call.param("token"))) {
                    mail.addProperty("confirmed", true);
                    store.find("users", "uid", mail.get("uid").getAsString()).add("email", mail.get("email"));
                    return null;
                }
            }
        }
        throw new BackendServer.Failure("链接无效");
    }

    /** Whether the signed-in user's last check mail was confirmed. */
    private static JsonElement checkEmail(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        JsonObject last = null;
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("mails")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(user.get("uid").getAsString())) {
                    last = e.getAsJsonObject();
                }
            }
        }
        if (last == null || !last.get("confirmed").getAsBoolean()) {
            throw new BackendServer.Failure("邮箱尚未验证，请查收邮件");
        }
        return null;
    }

    /** The signed-in user's bound phone and email. */
    private static JsonElement account(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        JsonObject info = new JsonObject();
        info.addProperty("telephone", user.has("telephone") ? user.get("telephone").getAsString() : "");
        info.addProperty("email", user.has("email") ? user.get("email").getAsString() : "");
        return info;
    }

    private static JsonObject loginStatus(int status, String message) {
        JsonObject entity = new JsonObject();
        entity.addProperty("loginStatus", status);
        entity.addProperty("loginMsg", message);
        return entity;
    }

    /** A new session cookie for the user, and the sign-in answer. */
    private static JsonObject signedIn(JsonObject user, boolean isNew) {
        String cookie = Long.toHexString(RANDOM.nextLong());
        user.addProperty("cookie", "iphonecookie=" + cookie + ";"); // the Cookie header the app then sends
        JsonObject entity = loginStatus(1, "登录成功");
        entity.addProperty("uid", user.get("uid").getAsString());
        entity.addProperty("uname", user.get("uname").getAsString());
        entity.addProperty("icon", user.has("icon") ? user.get("icon").getAsString() : "");
        entity.addProperty("CookieId", cookie);
        entity.addProperty("telephone", user.has("telephone") ? user.get("telephone").getAsString() : "");
        entity.addProperty("isNew", isNew ? 1 : 0);
        entity.addProperty("lastlogin", System.currentTimeMillis() / 1000);
        return entity;
    }
}

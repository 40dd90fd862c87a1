// Stand-in for ShareSDK's store of a platform's sign-in: the authorized account's user id (also its "unionid"), token
// and "nickname", until the account is removed.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> data = new HashMap<>();

    public String getToken() {
        return data.get("token");
    }

    public String getUserId() {
        return data.get("userID");
    }

    /** A value of the signed-in account ("unionid", "nickname"), or null. */
    public String get(String key) {
        return data.get(key);
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }

    void authorized(String userId, String nickname, String token) {
        data.put("userID", userId);
        data.put("unionid", userId);
        data.put("nickname", nickname);
        data.put("token", token);
    }

    void removeAccount() {
        data.clear();
    }
}

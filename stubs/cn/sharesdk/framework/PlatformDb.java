// Stand-in for ShareSDK's store of a platform's sign-in: it stays empty, as no sign-in completes.
package cn.sharesdk.framework;

public class PlatformDb {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** A value of the signed-in account (none here). */
    public String get(String key) {
        return null;
    }

    public String exportData() {
        return "{}";
    }

    void removeAccount() {
        token = null;
        userId = null;
    }
}

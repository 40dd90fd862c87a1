// Stand-in for the Youku cloud player's set-up (the player is not available here).
package com.youku.cloud.player;

import android.app.Application;

public class YoukuPlayerConfig {
    public static void setLog(boolean log) {
    }

    public static void setClientIdAndSecret(String clientId, String clientSecret) {
    }

    public static void onInitial(Application application) {
    }
}

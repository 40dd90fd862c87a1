// Stand-in for the NetworkBench monitoring agent's entry point: it starts nothing and records nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private static final NBSAppAgent INSTANCE = new NBSAppAgent();

    public static NBSAppAgent setLicenseKey(String key) {
        return INSTANCE;
    }

    public void start(Context context) {
    }

    public static void setUserIdentifier(String userId) {
    }

    public static void setUserCrashMessage(String key, String value) {
    }
}

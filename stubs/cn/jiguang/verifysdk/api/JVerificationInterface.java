// Stand-in for the JVerification one-tap sign-in SDK: one-tap sign-in is never available here.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    /** The code the sign-in answers with: the one-tap sign-in is not available. */
    public static final int CODE_NOT_AVAILABLE = 2016;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onResult(CODE_NOT_AVAILABLE, null, "one-tap sign-in is not available"));
        }
    }
}

// Stand-in for the JVerification one-tap sign-in SDK: one-tap sign-in gives a token (code 6000) for the phone that a run
// or test hands it with setPhone; with none it is not available.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    /** The code the sign-in answers with when it gives a token. */
    private static final int CODE_TOKEN = 6000;
    /** The code the sign-in answers with: the one-tap sign-in is not available. */
    public static final int CODE_NOT_AVAILABLE = 2016;
    /** What a token starts with; the rest is its phone, as the verification service resolves it for the backend. */
    private static final String TOKEN_PREFIX = "phone:";

    private static volatile String phone;

    /** Hands the stand-in the phone whose token the sign-in gives (null: none, not available). */
    public static void setPhone(String phone) {
        JVerificationInterface.phone = phone;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return phone != null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        final String handed = phone;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (handed != null) {
                    listener.onResult(CODE_TOKEN, TOKEN_PREFIX + handed, "token given");
                } else {
                    listener.onResult(CODE_NOT_AVAILABLE, null, "one-tap sign-in is not available");
                }
            });
        }
    }
}

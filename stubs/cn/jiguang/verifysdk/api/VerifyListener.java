// Stand-in for the JVerification SDK's answer to a sign-in.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String token, String message);
}

// Stand-in for the JVerification SDK's sign-in page events (no page is shown here).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String message);
}

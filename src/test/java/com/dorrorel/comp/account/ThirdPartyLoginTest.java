/*
 * Signs a user in twice through the account tab, each time setting the identity that
 * ShareSDK.setAccount hands back before touching a platform button (iv_qq, then iv_weixin). The
 * backend's users store holds two users, and only uid 21 carries the qq and wechat ids that are
 * set, so getting uid 21 both times shows the sign-in matched on those ids rather than taking the
 * first row. The supplied account, the harness and the login state are shared state, and close
 * resets all three after the test.
 */
package com.dorrorel.comp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.account.utils.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.sharesdk.framework.ShareSDK;

/** With the user's platform account handed to the sign-in SDK, touching QQ, then WeChat, signs in the account it joined. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ThirdPartyLoginTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        // Clears the supplied platform account so the next test starts with none set.
        ShareSDK.setAccount(null, null, null);
        harness.close();
        AccountTestSupport.signOut();
    }

    @Test
    public void qqAndWeChatSignTheirAccountIn() {
        harness.store().put("users", "[{\"uid\":\"8\",\"uname\":\"walker\"},"
                + "{\"uid\":\"21\",\"uname\":\"rider\",\"telephone\":\"13800000021\",\"qq\":\"qq-union-21\",\"wechat\":\"wx-21\"}]");
        AccountTestSupport.meTab(harness);

        ShareSDK.setAccount("qq-union-21", "Rider", "qq-token");
        AccountTestSupport.click(harness, "iv_qq");
        assertTrue(harness.runUntil(() -> LoginUtil.getInstance().checkLogin(), 5000));
        assertEquals("21", LoginUtil.getInstance().getUid());
        assertTrue(harness.runUntil(() -> harness.texts().contains("rider"), 5000));

        // Signs out and lets the looper run so the second sign-in starts signed out; otherwise
        // checkLogin would already be true and the wait below would pass without the second button
        // doing anything.
        LoginUtil.getInstance().loginOut();
        harness.run(300);
        ShareSDK.setAccount("wx-21", "Rider", "wx-token");
        AccountTestSupport.click(harness, "iv_weixin");
        assertTrue(harness.runUntil(() -> LoginUtil.getInstance().checkLogin(), 5000));
        assertEquals("21", LoginUtil.getInstance().getUid());
    }
}

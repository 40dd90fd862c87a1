/*
 * openArticle seeds the single article 701, opens it from the channel and checks that the WebView
 * loaded a template under "static/html/". It then feeds the page's onLoadSuccess call with the
 * article's data: author 55, 作者甲, not followed, no praises. The test signs in, opens the article,
 * checks that the title bar shows the author, and then clicks follow and like. Each button must
 * become selected, and the store must record a follow of fuid 55 and a like of id 701. openArticle
 * is static so other tests can reuse it.
 */
package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;
import com.dorrorel.comp.self.media.detail.SelfMediaDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** A self-media article opens from the channel on its page template; following its author and liking it reach the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SelfMediaDetailTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** Opens the channel and touches its article (701) of that title; the page's script hands over the article's data. */
    static SelfMediaDetailActivity openArticle(StartHarness harness, String title) {
        // The title is spliced into the JSON unescaped, so it must not contain a quote or a
        // backslash.
        harness.store().put("mediaArticles", "[{\"_id\":701,\"type\":17,\"title\":\"" + title + "\",\"userName\":\"作者甲\",\"imageUrl\":[]}]");
        SelfMediaChannelTest.openChannel(harness);
        harness.runUntil(() -> harness.texts().contains(title), 5000);
        CompStart.touchText(harness, title);
        SelfMediaDetailActivity page = harness.followTo(SelfMediaDetailActivity.class, 2000);
        WebView web = (WebView) harness.view("self_media_wwv");
        // On failure the message is the URL that was actually loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("static/html/"));
        // Calls onLoadSuccess through pageCalls as the page's script would. The author's userId 55
        // in this data is what the follow later sends as fuid.
        CompStart.pageCalls(web, "onLoadSuccess", "{\"isOperateEnable\":true,\"praiseCount\":0,\"webLink\":\"http://m.example/701\","
                + "\"authorInfo\":{\"userId\":55,\"userName\":\"作者甲\",\"userIcon\":\"\",\"followState\":0}}");
        // Gives the app 200 ms to apply the data before the caller reads the title bar.
        harness.run(200);
        return page;
    }

    @Test
    public void followAuthorAndLike() {
        Store store = harness.store();
        CompStart.signedIn(harness, "9", "reader");
        openArticle(harness, "新车试驾手记");
        assertEquals("作者甲", ((TextView) harness.view("self_media_tv_title_name")).getText().toString());

        harness.view("self_media_tv_follow").performClick();
        // Waits for the follow button to turn selected before reading the store, so the follow
        // request has been handled.
        harness.runUntil(() -> harness.view("self_media_tv_follow").isSelected(), 3000);
        assertEquals("55", store.list("mediaFollows").get(0).getAsJsonObject().get("fuid").getAsString());

        harness.view("self_media_aciv_praise_bottom").performClick();
        harness.runUntil(() -> harness.view("self_media_aciv_praise_bottom").isSelected(), 3000);
        // The like is stored with the article's id 701, not the author's id.
        assertEquals("701", store.list("mediaLikes").get(0).getAsJsonObject().get("id").getAsString());
    }
}

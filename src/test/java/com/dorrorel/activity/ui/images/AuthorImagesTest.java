/*
 * Drives the app under Robolectric through two image viewers, backed by a store that each test
 * fills with JSON before the screens start. The first test starts from a post's web page: its
 * bridge URL goes straight to the WebView client, then the test follows the viewer to the author's
 * image set grid. The second test opens an image article, reads the comment count of the image
 * shown, and sends a reply that must land in the store tied to that image. One harness is used per
 * test and closed after it.
 */
package com.dorrorel.activity.ui.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.discovery.PostDetailActivity;
import com.dorrorel.activity.ui.discovery.PostDetailActivityTest;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * A post's page asks for the author's images; they open at the image touched, with its notes, and lead to
 * the author's image set. An article's images open with the comments of the image shown, and a comment on it joins
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuthorImagesTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own harness
     * and store contents never carry from one test to the next.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        // Runs after every test, even one whose assertion failed, so whatever the harness started
        // is always released.
        harness.close();
    }

    @Test
    public void postPageOpensTheAuthorsImagesAtTheOneTouched() {
        // Three images with ${host} placeholders. The second is the one touched later, so the
        // viewer is expected at position 2 of 3, showing that image's notes.
        harness.store().put("imageSets", "[{\"kind\":\"post\",\"id\":501,\"title\":\"Alpine tour\","
                + "\"authorInfo\":{\"uid\":8,\"userName\":\"racer\"},\"imageList\":["
                + "{\"imageUrl\":\"${host}static/a.png\",\"notes\":\"The start\"},"
                + "{\"imageUrl\":\"${host}static/b.png\",\"notes\":\"Top of the pass\"},"
                + "{\"imageUrl\":\"${host}static/c.png\",\"notes\":\"Back down\"}]}]");
        PostDetailActivityTest.withoutForumSwitch();
        harness.usedCity(1, "北京", 1, "北京");
        // The main screen is started before the deep link, so the post opens with it beneath.
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // The link's id=501 matches the seeded post, so the detail page has data to load.
        harness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appxcar://m.dorrorel.com.cn.home?action=post&id=501")));
        assertNotNull(harness.followTo(PostDetailActivity.class, 2000));

        // The page's script asks for the author's images by loading the bridge's address.
        WebView page = (WebView) harness.view("hfwv_observable_web_view");
        // Reads the second image (index 1) back from the store and swaps ${host} for the backend's
        // host, giving the address the page itself would hold for that image.
        String image = harness.store().list("imageSets").get(0).getAsJsonObject().getAsJsonArray("imageList").get(1)
                .getAsJsonObject().get("imageUrl").getAsString().replace("${host}", StartHarness.backend().host());
        // Calling shouldOverrideUrlLoading directly delivers the bridge request without running
        // any page script. The param is URI-encoded JSON naming the touched image.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appxcar://m.dorrorel.com.cn?action=requestAuthorImages"
                + "&unique=u1&callback=cb&param=" + Uri.encode("{\"imageUrl\":\"" + image + "\"}"));
        assertNotNull(harness.followTo(AuthorImagesActivity.class, 2000));
        // The visible texts are passed as the assertion message, so a failure shows what was
        // actually on screen.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Top of the pass"), 5000));
        // The touched image is index 1 of three and is counted from one, so the counter reads 2/3.
        assertTrue(harness.texts().toString(), harness.texts().contains("2/3"));
        assertTrue(harness.texts().contains("Alpine tour"));

        // The image set shows all of the author's images with the author.
        harness.view("ic_image_set").performClick();
        assertNotNull(harness.followTo(AuthorImageSetActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("racer"), 3000));
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) harness.view("rv_images_set");
        // All three of the set's images must reach the grid, not only the one that was touched.
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void anArticlesImageCountsItsCommentsAndTakesOne() {
        // The store is kept in a local so the later lambdas can look up the comment that gets
        // posted.
        Store store = harness.store();
        // Comments 1 and 2 each carry the pid of one image. Comment 3 has no pid and belongs to
        // the text. So the front image (pid 11) starts with exactly one comment.
        store.put("imageSets", "[{\"kind\":\"article\",\"id\":900,\"title\":\"New coupe\",\"imageList\":["
                        + "{\"imageUrl\":\"${host}static/f.png\",\"pid\":11,\"notes\":\"Front\"},"
                        + "{\"imageUrl\":\"${host}static/r.png\",\"pid\":12,\"notes\":\"Rear\"}]}]")
                .put("articleComments", "[{\"newsId\":\"900\",\"commentId\":\"1\",\"content\":\"Sharp\",\"pid\":\"11\",\"imageUrl\":\"${host}static/f.png\"},"
                        + "{\"newsId\":\"900\",\"commentId\":\"2\",\"content\":\"Too long\",\"pid\":\"12\",\"imageUrl\":\"${host}static/r.png\"},"
                        + "{\"newsId\":\"900\",\"commentId\":\"3\",\"content\":\"On the text\"}]");
        // The test signs in first because it later sends a reply.
        harness.signedIn("7", "driver");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // As the feed opens an image article.
        ImagePathsKt.navigateImagesWithCommentOf(harness.current(), 900L, null);
        assertNotNull(harness.followTo(CommentImagesActivity.class, 2000));
        TextView count = (TextView) harness.view("tv_comment_count");
        // The count view is looked up before it is shown, so the wait requires it to be visible as
        // well as the Front caption.
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains("Front") && count.isShown(), 5000));
        assertEquals("1", count.getText().toString());

        harness.view("btn_reply").performClick();
        ((EditText) harness.view("et_content")).setText("Great light");
        harness.view("tv_send").performClick();
        // The new comment must reach the store with pid 11, the image on screen when the reply was
        // written.
        assertTrue(harness.runUntil(() -> store.find("articleComments", "content", "Great light") != null, 5000));
        assertEquals("11", store.find("articleComments", "content", "Great light").get("pid").getAsString());
        // The counter must go from 1 to 2 in place, without the viewer being reopened.
        assertTrue(harness.runUntil(() -> "2".equals(count.getText().toString()), 2000));
    }
}

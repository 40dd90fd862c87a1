/*
 * Seeds the store's recommend entry with five feed items of types 1, 2, 4, 14 and 16, then starts
 * the main screen and waits for the first title. It scrolls the shown feed list through every
 * adapter position, collecting the texts on screen after each step. It checks that all five titles
 * were seen, then taps the type-16 title and checks that a shown list remains and the activity is
 * not finishing.
 */
package com.dorrorel.holder;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** K1: the news tab's recommended feed binds cards of several kinds (article, post, video, live) from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MixedFeedTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void recommendedFeedShowsEachKindOfCard() {
        // Suffix appended to every item: the same one-entry image list plus the item's closing
        // brace.
        String image = ",\"imageUrl\":[\"${host}static/a.png\"]}";
        // The type-16 item has an empty seriesImg, which is the case the tap at the end exercises.
        harness.store().put("recommend", "{\"newsList\":["
                + "{\"type\":1,\"_id\":301,\"title\":\"文章：新车到店\"" + image + ","
                + "{\"type\":2,\"_id\":302,\"title\":\"帖子：冬季热车\",\"userName\":\"老司机\",\"uid\":8" + image + ","
                + "{\"type\":4,\"_id\":303,\"title\":\"视频：试驾实录\"" + image + ","
                + "{\"type\":14,\"_id\":304,\"title\":\"直播：新车发布会\"" + image + ","
                + "{\"type\":16,\"_id\":305,\"title\":\"车图：新款实拍\",\"seriesImg\":[]" + image + "]}");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        List<String> titles = Arrays.asList("文章：新车到店", "帖子：冬季热车", "视频：试驾实录", "直播：新车发布会", "车图：新款实拍");
        // Waits up to 5000 for the first card's title before anything is scrolled.
        assertTrue(harness.runUntil(() -> harness.texts().contains("文章：新车到店"), 5000));
        // The cards below the first screen bind as the list scrolls to them.
        java.util.Set<String> seen = new java.util.HashSet<>(harness.texts());
        RecyclerView list = list(harness.current().getWindow().getDecorView());
        // Each scroll is followed by run(0) so newly bound rows add their texts to the set; a
        // title seen at any step counts.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            harness.run(0);
            seen.addAll(harness.texts());
        }
        // The set is passed as the failure message so a missing title shows what was on screen.
        assertTrue(seen.toString(), seen.containsAll(titles));
        // A car-images card with pictures but no series: tapping its title leaves the feed shown.
        harness.shown("车图：新款实拍").performClick();
        harness.run(0);
        // The list is searched again from the current window, so it must still be shown after the
        // tap.
        assertTrue(list(harness.current().getWindow().getDecorView()) != null && !harness.current().isFinishing());
    }

    /** The shown list holding the feed. */
    private static RecyclerView list(View view) {
        // Depth-first; a RecyclerView that is not shown is skipped and its children are searched.
        // Returns null when no shown list exists.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

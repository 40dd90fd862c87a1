/*
 * Robolectric tests for the combined tab, which appears only when the appVersion answer names it
 * in comboPageName. The first two tests fill appVersion and the combo feed, start the app, wait
 * for the named tab inside the tab strip's first child, touch it and check the rows. The third
 * builds a ComboXbbTopicHolder directly and binds it twice, once before and once after a measure
 * and layout, then compares the number of avatar views.
 */
package com.dorrorel.activity.ui.articles.combo;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.ArticlesFragment;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.articles.combo.holder.ComboXbbTopicHolder;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.data.entity.ArticleXBBInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** When the version check names a combined tab, the home tab shows it with its news and feed posts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComboTabTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTheCombinedTab() {
        // comboPageName gives the tab title the test looks for among the tabs.
        harness.store().put("appVersion", "{\"versionCode\":238,\"comboPageName\":\"聚合\"}");
        // Feed posts (type 8): a long article (xbbType 3), a short post (12), a short video (2).
        harness.store().put("combo", "{\"newsList\":[{\"type\":1,\"_id\":801,\"title\":\"降价快讯\"},"
                + "{\"type\":8,\"xbbType\":3,\"_id\":802,\"uid\":31,\"username\":\"长文作者\",\"title\":\"长文标题\"},"
                + "{\"type\":8,\"xbbType\":12,\"_id\":803,\"uid\":32,\"username\":\"短文作者\",\"title\":\"短文内容\",\"softPicCount\":6,\"softPics\":["
                + String.join(",", java.util.Collections.nCopies(6, "{\"imageUrl\":\"${host}static/ads/launch.png\"}")) + "]},"
                + "{\"type\":8,\"xbbType\":2,\"_id\":804,\"uid\":33,\"username\":\"视频作者\",\"title\":\"视频内容\"}]}");
        NavigationActivity main = NewsViews.start(harness);
        View home = ((ArticlesFragment) main.getItemDelegate(0)).getView();
        // The tab strip stl keeps its tab views inside its first child, so that child is the group
        // searched for the title.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.stl)).getChildAt(0);
        // The tab is added only once the version answer arrives, so the test waits for it before
        // touching it.
        assertTrue(harness.runUntil(() -> NewsViews.row(tabs, "聚合") != null, 5000));
        NewsViews.row(tabs, "聚合").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("降价快讯"), 5000));
        View list = harness.shown("降价快讯");
        // Walks up from the shown news title through its parents to the enclosing RecyclerView,
        // which is the combo list.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        // Each pair is an author and a title expected on screen together, in list order after the
        // news item at position 0.
        String[][] posts = {{"长文作者", "长文标题"}, {"短文作者", "短文内容"}, {"视频作者", "视频内容"}};
        for (int i = 0; i < posts.length; i++) {
            ((RecyclerView) list).scrollToPosition(i + 1);
            // Scrolling to position i + 1 skips the news item, and the 100 ms pause lets the row
            // bind before texts are read.
            harness.run(100);
            assertTrue(harness.texts().toString(), harness.texts().containsAll(Arrays.asList(posts[i])));
            if (i == 1) { // the short post's six pictures take two rows of the 3-column grid: the last lies within it
                // findContainingItemView finds the short post's row, whose rv_pictures grid holds
                // its six pictures.
                RecyclerView grid = ((RecyclerView) list).findContainingItemView(harness.shown("短文内容")).findViewById(R.id.rv_pictures);
                // Position 5 is the sixth picture, which sits in the second row of three columns;
                // its bottom lying within the grid's height shows that the grid was sized for both
                // rows.
                View last = grid.getLayoutManager().findViewByPosition(5);
                assertTrue(last != null && last.getBottom() <= grid.getHeight());
            }
        }
    }

    /** A news item flagged as a big picture is shown with its title, as the news beside it is. */
    @Test
    public void showsABigPictureNewsItem() {
        // Same tab setup as above, but the second news item has isBigPic set to 1.
        harness.store().put("appVersion", "{\"versionCode\":238,\"comboPageName\":\"聚合\"}");
        harness.store().put("combo", "{\"newsList\":[{\"type\":1,\"_id\":801,\"title\":\"降价快讯\"},"
                + "{\"type\":1,\"_id\":805,\"title\":\"大图快讯\",\"isBigPic\":1}]}");
        NavigationActivity main = NewsViews.start(harness);
        View home = ((ArticlesFragment) main.getItemDelegate(0)).getView();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.stl)).getChildAt(0);
        assertTrue(harness.runUntil(() -> NewsViews.row(tabs, "聚合") != null, 5000));
        NewsViews.row(tabs, "聚合").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("降价快讯"), 5000));
        // Checked without a wait: once the first title shows, the list's answer is bound, so the
        // big-picture title must already be shown.
        assertTrue(harness.texts().toString(), harness.texts().contains("大图快讯"));
    }

    /** The topic row shows as many avatars of its joiners on its first showing as when it is shown again after a layout. */
    @Test
    public void showsTheTopicsAvatarsAlike() {
        NavigationActivity main = NewsViews.start(harness);
        // Built with a bare FrameLayout parent outside any list, so that binding and layout can be
        // run by hand.
        ComboXbbTopicHolder holder = new ComboXbbTopicHolder(main, new FrameLayout(main));
        ArticleXBBInfo topic = new ArticleXBBInfo();
        topic.setPvNum("128");
        // Twenty empty avatar entries; the test counts the head views that are added, not which
        // pictures load.
        topic.setUserImgs(java.util.Collections.nCopies(20, ""));
        ViewGroup heads = holder.itemView.findViewById(R.id.rl_join_head);
        holder.onBindView(main, topic);
        // This count is taken after a bind with no layout yet, when the row has no measured width.
        int first = heads.getChildCount();
        // Measures the row to the screen's width with unbounded height and lays it out at that
        // size, as a list would.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(main.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        holder.onBindView(main, topic);
        // Rebinding after layout must give the same nonzero count, so the second bind neither adds
        // to nor drops the first bind's heads.
        assertTrue(first + " then " + heads.getChildCount(), first > 0 && heads.getChildCount() == first);
    }
}

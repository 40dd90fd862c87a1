/*
 * Drives the app's search from the home page's search entry, with a store seeded under named keys,
 * and checks what each search screen shows. Every flow starts the home page with a used city set,
 * clicks the view with id search, waits for SearchActivity, then acts on views found by id
 * (harness.view) or by text (Screens). Each step waits with runUntil or run, because screens fill
 * in only after the store answers. Two tests check adapters on their own: one builds a brand's
 * series rows, and one counts the rows that more inserts. A new StartHarness per test, closed
 * after each, keeps their state apart.
 */
package com.dorrorel.activity.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.Screens;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.adapter.CarBrandsInfoSeriesAdapter;
import com.dorrorel.data.entity.CarBrandCarGroup;
import com.dorrorel.data.entity.CarBrandCarSeries;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home page's search shows the hot words, the suggestions for a typed word, the articles holding it and the history. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own harness and its
     * own seeded store, and close() releases it afterwards.
     */
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void hotWordsSuggestionsResultsHistory() {
        // Two suggestions, two hot words and two articles are chosen so that, of the suggestions
        // and of the articles, only one holds the typed 新能 or the searched 新能源车.
        harness.store().put("associatives", "[{\"type\":0,\"name\":\"新能源车\",\"id\":0},{\"type\":0,\"name\":\"紧凑型SUV\",\"id\":0}]")
                .put("hotSearch", "[\"新能源\",\"紧凑型SUV\"]")
                .put("news", "[{\"id\":1001,\"title\":\"紧凑型SUV选购指南\",\"putTime\":\"2026-12-01\",\"image\":\"\",\"label\":\"导购\",\"authorName\":\"编辑部\"},"
                        + "{\"id\":1002,\"title\":\"新能源车冬季续航实测\",\"putTime\":\"2026-12-05\",\"image\":\"\",\"label\":\"评测\",\"authorName\":\"编辑部\"}]");
        // The used city is set before the home page starts, as every flow here that opens the home
        // page does.
        harness.usedCity(1, "北京", 1, "北京");
        // Starts the home activity directly by class name in the app's package, skipping the
        // launcher's entry screens that UseCarTest goes through with launch().
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Gives the home page 500 ms of main-thread time to lay out before its search entry is
        // clicked.
        harness.run(500);
        harness.view("search").performClick();
        // followTo waits up to 2000 ms for the activity and returns it, so null here means the
        // search never opened.
        assertNotNull(harness.followTo(SearchActivity.class, 2000));
        // 紧凑型SUV is one of the seeded hot words, so once it appears the hot words have loaded.
        assertTrue(harness.runUntil(() -> harness.texts().contains("紧凑型SUV"), 5000));

        // A typed word brings the suggestions holding it; touching one searches it.
        ((EditText) harness.view("et_sv_search")).setText("新能");
        // Of the two seeded suggestions, only 新能源车 holds 新能, so its appearance shows the typed
        // word was matched.
        assertTrue(harness.runUntil(() -> harness.texts().contains("新能源车"), 5000));
        RecyclerView suggestions = (RecyclerView) harness.view("rv");
        // Child 0 is the first suggestion row, the matching 新能源车, and clicking it searches that
        // word.
        suggestions.getChildAt(0).performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("新能源车冬季续航实测"), 5000));
        // Article 1001's title lacks 新能源车, so it must stay out while 1002 is listed.
        assertFalse(harness.texts().contains("紧凑型SUV选购指南"));

        // Clearing the word shows the search kept in the history.
        harness.view("iv_clear").performClick();
        // Waits 500 ms so the history is rebuilt after the word is cleared.
        harness.run(500);
        ViewGroup history = (ViewGroup) harness.view("fbl_history");
        // The history's first child must be the suggestion that was just searched.
        assertEquals("新能源车", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void resultTabsListWhatHoldsTheWord() {
        // Each key feeds one result tab. Series 306 is named without 新能源, so the 找车 tab must leave
        // it out.
        harness.store().put("hotSearch", "[\"新能源\"]")
                .put("news", "[{\"id\":1002,\"title\":\"新能源车冬季续航实测\",\"putTime\":\"2026-12-05\"}]")
                .put("threads", "[{\"id\":9001,\"title\":\"新能源车主交流\",\"forumName\":\"示例论坛\",\"putTime\":\"2026-12-06\"}]")
                .put("videos", "[{\"videoId\":8001,\"videoTitle\":\"新能源车试驾视频\",\"videoPic\":\"\",\"duration\":\"03:00\"}]")
                .put("series", "[{\"seriesId\":305,\"seriesName\":\"新能源示例车\",\"localPrice\":\"20-25万\"},{\"seriesId\":306,\"seriesName\":\"燃油示例车\"}]")
                .put("motoCars", "[{\"carId\":5001,\"brandName\":\"示例\",\"carName\":\"新能源踏板\",\"guidePrice\":\"1.28万\"}]")
                .put("users", "[{\"uid\":\"8\",\"uname\":\"新能源车主\",\"cookie\":\"iphonecookie=c8;\"}]")
                .put("forums", "[{\"forumId\":12,\"forumName\":\"新能源论坛\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.run(500);
        harness.view("search").performClick();
        // The decor view is the root under which Screens.find and Screens.click look for a view by
        // its text.
        View page = harness.followTo(SearchActivity.class, 2000).getWindow().getDecorView();
        assertTrue(harness.runUntil(() -> harness.texts().contains("新能源"), 5000));
        Screens.click(harness, page, "新能源");

        // Each row is a tab title followed by the texts that tab must show. For example, the 摩托车
        // row expects brandName and carName joined by a space: 示例 新能源踏板.
        String[][] tabs = {{"资讯", "新能源车冬季续航实测"}, {"社区", "新能源车主交流", "新能源论坛"}, {"视频", "新能源车试驾视频"}, {"找车", "新能源示例车"},
                {"摩托车", "示例 新能源踏板"}, {"用户", "新能源车主"}};
        for (String[] tab : tabs) {
            // A tab is clicked only once its title is found. Then each expected text is awaited
            // for up to 5000 ms, and the text itself is the failure message.
            assertTrue(harness.runUntil(() -> Screens.find(harness, page, tab[0]) != null, 5000));
            Screens.click(harness, page, tab[0]);
            // copyOfRange starts at index 1 so the tab title is not awaited again as content.
            for (String text : java.util.Arrays.copyOfRange(tab, 1, tab.length)) {
                assertTrue(text, harness.runUntil(() -> Screens.find(harness, page, text) != null, 5000));
            }
        }
        // The check runs after all six tabs, so 燃油示例车 must not be on screen at the end.
        assertFalse(harness.texts().contains("燃油示例车"));
    }

    @Test
    public void brandCardOpensTheBrandsSeries() {
        // One brand, 33, with one on-sale series, 301. Its name is also the hot word, so clicking
        // the hot word searches the brand.
        harness.store().put("hotSearch", "[\"示例品牌\"]")
                .put("subBrands", "[{\"brandId\":33,\"brandInfo\":{\"bId\":33,\"brandName\":\"示例品牌\",\"brandIcon\":\"${host}static/brand.png\"},"
                        + "\"saleSubBrandList\":[{\"subBrandName\":\"示例汽车\",\"seriesList\":[{\"seriesId\":301,\"seriesName\":\"示例车系\","
                        + "\"guidePrice\":\"10-15万\",\"level\":\"紧凑型SUV\"}]}],\"unSaleSubBrandList\":[]}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.run(500);
        harness.view("search").performClick();
        View page = harness.followTo(SearchActivity.class, 2000).getWindow().getDecorView();
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例品牌"), 5000));
        Screens.click(harness, page, "示例品牌");
        // The brand card may appear only after the search answers, so it is awaited before being
        // clicked.
        assertTrue(harness.runUntil(() -> harness.view("rl_brand_card").isShown(), 5000));
        harness.view("rl_brand_card").performClick();

        // The brand card must open a FragmentContainerActivity that lists series 301 from the
        // brand's saleSubBrandList.
        View brand = harness.followTo(FragmentContainerActivity.class, 2000).getWindow().getDecorView();
        assertTrue(harness.runUntil(() -> Screens.find(harness, brand, "示例车系") != null, 5000));
    }

    /** On a brand's series, the expand toggle of a collapsed row, drawn in a view an expanded row had, expands that row's series. */
    @Test
    public void expandToggleOfACollapsedRowExpandsItsSeries() {
        harness.usedCity(1, "北京", 1, "北京");
        NavigationActivity main = (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        // Gson builds one brand group of two series, 301 and 302, each with one child series.
        CarBrandCarGroup group = new Gson().fromJson("{\"brandName\":\"示例汽车\",\"brandPseridModelList\":["
                + "{\"pserid\":301,\"psname\":\"示例车系\",\"childSeriesList\":[{\"pserid\":311,\"psname\":\"示例车系 混动\"}]},"
                + "{\"pserid\":302,\"psname\":\"示例轿车\",\"childSeriesList\":[{\"pserid\":312,\"psname\":\"示例轿车 混动\"}]}]}", CarBrandCarGroup.class);
        CarBrandCarSeries expanded = group.getBrandPseridModelList().get(0);
        CarBrandCarSeries collapsed = group.getBrandPseridModelList().get(1);
        // Only series 301 starts expanded, which leaves 302 as the collapsed row.
        expanded.setExpand(true);
        CarBrandsInfoSeriesAdapter adapter = new CarBrandsInfoSeriesAdapter(main);
        adapter.setData(java.util.Collections.singletonList(group), true);
        ViewGroup parent = new FrameLayout(main);
        // The view built for child 0, the expanded row, is handed back as convertView for child 1,
        // the collapsed row. The adapter must therefore bind that reused view to series 302.
        View row = adapter.getChildView(0, 1, true, adapter.getChildView(0, 0, false, null, parent), parent);
        // Clicking the toggle on the reused view must expand 302 and leave 301 expanded. It must
        // not act on the series the view was first built for.
        row.findViewById(R.id.ll_expand).performClick();
        assertTrue(collapsed.isExpand());
        assertTrue(expanded.isExpand());
    }

    @Test
    public void clearingOneTabsHistoryKeepsTheOthers() {
        harness.store().put("hotSearch", "[\"新能源\"]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.run(500);
        harness.view("search").performClick();
        View page = harness.followTo(SearchActivity.class, 2000).getWindow().getDecorView();
        assertTrue(harness.runUntil(() -> harness.texts().contains("新能源"), 5000));
        // One search from the multi search, one from the community tab; the community history is cleared.
        Screens.click(harness, page, "新能源");
        assertTrue(harness.runUntil(() -> Screens.find(harness, page, "社区") != null, 5000));
        Screens.click(harness, page, "社区");
        EditText word = (EditText) harness.view("et_sv_search");
        word.setText("示例论坛");
        // Sends the keyboard's search action so that 示例论坛 is searched from the community tab and
        // lands in its history.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        harness.run(500);
        harness.view("iv_clear").performClick();
        ViewGroup history = (ViewGroup) harness.view("fbl_history");
        // The community tab's history must show 示例论坛 first before it is cleared.
        assertTrue(harness.runUntil(() -> history.isShown() && "示例论坛".contentEquals(((TextView) history.getChildAt(0)).getText()), 5000));
        // Clearing asks for confirmation, and the following line presses the dialog's positive
        // button.
        harness.view("iv_history_clear").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.run(500);

        // Searching again from the home page (it takes one tap in 1.5 s) still lists the multi search's history.
        harness.view("text_cancel").performClick();
        // The condition never holds, so runUntil spends the full 1500 ms before the next tap.
        harness.runUntil(() -> false, 1500);
        harness.view("search").performClick();
        assertNotNull(harness.followTo(SearchActivity.class, 2000));
        // After the community history is cleared, the multi search's history must still begin with
        // 新能源.
        ViewGroup kept = (ViewGroup) harness.view("fbl_history");
        assertTrue("the multi search's history is kept", harness.runUntil(() -> kept.isShown() && "新能源".contentEquals(((TextView) kept.getChildAt(0)).getText()), 5000));
    }

    @Test
    public void moreForumsShowsThoseAfterTheSixth() {
        // Builds nine forums with ids 11 to 19 and names 示例论坛1 to 示例论坛9. Each forum after the
        // first is preceded by a comma.
        StringBuilder forums = new StringBuilder("[");
        for (int i = 1; i <= 9; i++) { // the first is the forum found, eight others follow
            forums.append(i == 1 ? "" : ",").append("{\"forumId\":").append(10 + i).append(",\"forumName\":\"示例论坛").append(i).append("\"}");
        }
        harness.store().put("hotSearch", "[\"示例论坛\"]").put("forums", forums.append("]").toString());
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.run(500);
        harness.view("search").performClick();
        View page = harness.followTo(SearchActivity.class, 2000).getWindow().getDecorView();
        assertTrue(harness.runUntil(() -> harness.texts().contains("示例论坛"), 5000));
        Screens.click(harness, page, "示例论坛");
        assertTrue(harness.runUntil(() -> Screens.find(harness, page, "社区") != null, 5000));
        Screens.click(harness, page, "社区");
        // rl_more is shown only once the community tab has more forums than it lists.
        assertTrue(harness.runUntil(() -> harness.view("rl_more").isShown(), 5000));
        RecyclerView others = (RecyclerView) harness.view("rv_others");
        // Of the eight other forums (示例论坛2 to 示例论坛9), only six rows are laid out before more is
        // touched.
        assertEquals(6, others.getChildCount());
        // The observer writes into an array because an anonymous class can't assign local
        // variables. -1 marks that no insert was seen.
        int[] inserted = {-1, 0};
        others.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });

        // Touching "more" adds the two after the sixth as new rows.
        harness.view("rl_more").performClick();
        harness.run(500);
        // Rows 0 to 5 hold the first six others. More must insert at position 6 a range of 2, that
        // is 示例论坛8 and 示例论坛9.
        assertEquals(6, inserted[0]);
        assertEquals(2, inserted[1]);
        assertNotNull(harness.shown("示例论坛9"));
    }
}

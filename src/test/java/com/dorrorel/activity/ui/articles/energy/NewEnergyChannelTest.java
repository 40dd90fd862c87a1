/*
 * Robolectric tests for the new-energy channel, filled through energyNews, energyTools and
 * handBook. The first test opens the channel, waits for its news and touches the card-guidance
 * tool to reach the handbook inside a FragmentContainerActivity. The second checks paging: with 21
 * items, the first page holds 20. The store is then changed so that a new item 1100 leads, and
 * scrolling to the end must append only item 1121.
 */
package com.dorrorel.activity.ui.articles.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.data.entity.BaseFeedEntity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-energy channel lists its news and tools; the card tool opens the licence handbook. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewEnergyChannelTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsNewsAndOpensTheHandbook() {
        harness.store().put("energyNews", "[{\"type\":1,\"_id\":1101,\"title\":\"续航实测\"}]");
        // Four tools with types 1 to 4; the card tool touched below is reached through its view
        // tv_card_guidance.
        harness.store().put("energyTools", "[{\"type\":1,\"name\":\"充电桩\"},{\"type\":2,\"name\":\"政策补贴\"},"
                + "{\"type\":3,\"name\":\"充电指南\"},{\"type\":4,\"name\":\"卡补\"}]");
        // The handbook entry whose name the opened page must show.
        harness.store().put("handBook", "[{\"id\":1,\"name\":\"绿牌申领\",\"cardType\":\"新能源\",\"describe\":\"所需材料\",\"content\":\"身份证\"}]");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "新能源");
        assertTrue(harness.runUntil(() -> NewsViews.texts(page).contains("续航实测"), 5000));
        page.findViewById(R.id.tv_card_guidance).performClick();
        assertNotNull(harness.followTo(FragmentContainerActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("绿牌申领"), 5000));
    }

    /** Scrolled to its end after the first page, the next page leaves out the news shown already (pushed down by a new one on top). */
    @Test
    public void nextPageLeavesOutNewsShownAlready() {
        StringBuilder news = new StringBuilder();
        // Builds 21 items, ids 1101 to 1121 titled 新闻1 to 新闻21, each preceded by a comma;
        // substring(1) drops the first comma so the array is valid.
        for (int i = 1; i <= 21; i++) {
            news.append(",{\"type\":1,\"_id\":").append(1100 + i).append(",\"title\":\"新闻").append(i).append("\"}");
        }
        harness.store().put("energyNews", "[" + news.substring(1) + "]");
        NavigationActivity main = NewsViews.start(harness);

        View page = NewsViews.channel(harness, main, "新能源");
        RecyclerView list = page.findViewById(R.id.rv);
        // The first page takes 20 of the 21 items, leaving one for the next page.
        assertTrue(harness.runUntil(() -> list.getAdapter() != null && ((ArticleNewEnergyListAdapter) list.getAdapter()).getItems().size() == 20, 5000));
        // Item 1100 now leads the 22 items, and news keeps its leading comma to join onto it. A
        // page starting at offset 20 would therefore begin at 1120, which is already shown.
        harness.store().put("energyNews", "[{\"type\":1,\"_id\":1100,\"title\":\"新闻0\"}" + news + "]");
        // Scrolling to the last row is what brings on the load of the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        List<BaseFeedEntity> items = ((ArticleNewEnergyListAdapter) list.getAdapter()).getItems();
        assertTrue(harness.runUntil(() -> items.get(items.size() - 1).getId() == 1121, 5000));
        // 21 items rather than 22, so 1120 was not added a second time.
        assertEquals(21, items.size());
    }
}

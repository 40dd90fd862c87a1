/*
 * Opens the me tab from the app's start, taps its tools entry, and waits for the tools page to
 * list the toolSets seeded before each test. The first test checks that the set's title and names
 * appear and that the type 3 tool opens the comparison page. The second test opens one tool of
 * each kind in turn through open, which waits for the page, leaves it, and returns it so its
 * intent extras can be checked.
 */
package com.dorrorel.comp.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.cars.CalculatorActivity;
import com.dorrorel.activity.ui.cars.ContrastActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.TitledWebViewActivity;
import com.dorrorel.activity.ui.user.PolicySubsidyWebViewActivity;
import com.dorrorel.comp.CompStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The me tab's "tools" opens the car tools page with the backend's groups; a tool opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ToolsTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /**
     * tool is any name expected in the seeded set; waiting for it makes sure the list has loaded
     * before anything is touched.
     */
    private void openTools(String tool) {
        CompStart.main(harness);
        ((ViewGroup) harness.view("app_bottom_navigation_container")).getChildAt(NavigationActivity.PAGE_PERSONAL).performClick();
        // The null check comes first because the entry may not exist yet while the tab's page is
        // being built.
        assertTrue(harness.runUntil(() -> harness.view("tv_my_tools") != null && harness.view("tv_my_tools").isShown(), 3000));
        harness.view("tv_my_tools").performClick();
        assertNotNull(harness.followTo(PersonalActivity.class, 2000));
        assertTrue(harness.texts().toString(), harness.runUntil(() -> harness.texts().contains(tool), 3000));
    }

    @Test
    public void toolsOpenTheComparison() {
        // imgurl and weblink are empty, so the two tools differ only in type and name.
        harness.store().put("toolSets", "[{\"title\":\"购车工具\",\"setList\":["
                + "{\"type\":7,\"name\":\"购车计算\",\"imgurl\":\"\",\"weblink\":\"\"},"
                + "{\"type\":3,\"name\":\"车型对比\",\"imgurl\":\"\",\"weblink\":\"\"}]}]");
        openTools("车型对比");
        assertTrue(harness.texts().containsAll(Arrays.asList("工具", "购车工具", "购车计算")));

        CompStart.touchText(harness, "车型对比");
        assertNotNull(harness.followTo(ContrastActivity.class, 2000));
    }

    /** A calculator opens on its own tab; the subsidy policy and any other tool open their web pages. */
    @Test
    public void eachKindOfToolOpensItsPage() {
        // Each of the three types has its own name; the last two carry distinct weblinks, so each
        // opened page can be matched to its tool.
        harness.store().put("toolSets", "[{\"title\":\"用车工具\",\"setList\":["
                + "{\"type\":5,\"name\":\"贷款计算\",\"imgurl\":\"\",\"weblink\":\"\"},"
                + "{\"type\":12,\"name\":\"补贴政策\",\"imgurl\":\"\",\"weblink\":\"https://tools.example/subsidy\"},"
                + "{\"type\":9,\"name\":\"违章查询\",\"imgurl\":\"\",\"weblink\":\"https://tools.example/peccancy\"}]}]");
        openTools("违章查询");

        // The type 5 tool opens the calculator with key_position 1, which picks its tab.
        assertEquals(1, open("贷款计算", CalculatorActivity.class).getIntent().getIntExtra("key_position", -1));
        // The subsidy page reads its link under key_url, while the generic web page below reads it
        // under url.
        assertEquals("https://tools.example/subsidy", open("补贴政策", PolicySubsidyWebViewActivity.class).getIntent().getStringExtra("key_url"));
        assertEquals("https://tools.example/peccancy", open("违章查询", TitledWebViewActivity.class).getIntent().getStringExtra("url"));
    }

    /** Touches the tool and returns the page it opened, after leaving it again. */
    private <T extends Activity> T open(String tool, Class<T> page) {
        CompStart.touchText(harness, tool);
        T opened = harness.followTo(page, 2000);
        assertNotNull(tool, opened);
        // Finishing the page and waiting returns to the tools list, so the next tool can be
        // touched; the returned activity's intent can still be read.
        opened.finish();
        harness.run(600);
        return opened;
    }
}

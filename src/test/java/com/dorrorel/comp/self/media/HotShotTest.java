/*
 * Seeds the backend store with one "达人" label, two fields and two authors, opens that label
 * through the channel helper, and waits for the container page's author list "rv" and field list
 * "rec_left" to fill. It then clicks the second field and expects the author list to reload with
 * only the author of classId 2. Last, it clicks that row's follow button and checks that the store
 * holds exactly one follow, for uid 32.
 */
package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The self-media channel's "hot authors" label lists them; choosing a field lists that field's authors only; a
 * signed-in reader follows one there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HotShotTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheAuthorsOfTheChosenFieldAndFollowsOne() {
        // Signs in as user 9 before the channel opens, so the follow at the end is made by a
        // signed-in reader.
        CompStart.signedIn(harness, "9", "reader");
        // Only two authors exist: 说车人 with classId 1 and 测评君 with classId 2. The first list
        // therefore shows both, and choosing the field with classId 2 must narrow it to 测评君 alone.
        harness.store().put("mediaChannel", "{\"labelList\":[{\"id\":2,\"name\":\"达人\",\"type\":1}]}").put("mediaArticles", "[]")
                .put("mediaFields", "[{\"classId\":0,\"className\":\"全部\"},{\"classId\":2,\"className\":\"评测\"}]")
                .put("hotShots", "[{\"uid\":31,\"name\":\"说车人\",\"classId\":1,\"fansNum\":\"10\"},"
                        + "{\"uid\":32,\"name\":\"测评君\",\"classId\":2,\"fansNum\":\"20\"}]");

        SelfMediaChannelTest.touchLabel(harness, "达人");
        harness.followTo(SelfMediaContainerActivity.class, 2000);
        RecyclerView authors = (RecyclerView) harness.view("rv");
        RecyclerView fields = (RecyclerView) harness.view("rec_left");
        // Both lists fill asynchronously; runUntil returns false if the condition is not met
        // within 5000 ms, which fails the assert. The field list must have exactly two rows, one
        // per seeded field.
        assertTrue(harness.runUntil(() -> authors.getChildCount() >= 2 && fields.getChildCount() == 2, 5000));
        assertEquals("说车人", name(authors, 0));

        // Row 1 is the 评测 field, classId 2.
        fields.getChildAt(1).performClick();
        assertTrue(harness.runUntil(() -> "测评君".equals(name(authors, 0)), 5000));

        // After the filter the first row is 测评君, uid 32, so its follow must be stored with fuid
        // "32".
        authors.getChildAt(0).findViewById(R.id.ll_focus).performClick();
        assertTrue(harness.runUntil(() -> harness.store().list("mediaFollows").size() == 1, 3000));
        assertEquals("32", harness.store().list("mediaFollows").get(0).getAsJsonObject().get("fuid").getAsString());
    }

    /**
     * Returns null while the list has no row at that position or the row has no tv_name, so the
     * polling conditions can call it before the list fills.
     */
    private static String name(RecyclerView list, int position) {
        TextView name = list.getChildCount() > position ? list.getChildAt(position).findViewById(R.id.tv_name) : null;
        return name == null ? null : name.getText().toString();
    }
}

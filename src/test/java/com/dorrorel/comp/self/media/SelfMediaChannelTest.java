package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertTrue;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.comp.CompStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Store;

/** The news tab's self-media channel shows its labels and its articles from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SelfMediaChannelTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    /** Starts the app and opens the news tab's self-media channel. */
    static void openChannel(StartHarness harness) {
        CompStart.main(harness);
        harness.runUntil(() -> harness.texts().contains("自媒体"), 3000);
        CompStart.touchText(harness, "自媒体");
        harness.run(500);
    }

    /** Starts the app, opens the self-media channel and touches the label of that name. */
    static void touchLabel(StartHarness harness, String name) {
        openChannel(harness);
        harness.runUntil(() -> harness.texts().contains(name), 5000);
        ((android.view.View) CompStart.findText(harness, name).getParent()).findViewById(R.id.sdv).performClick();
    }

    @Test
    public void showsLabelsAndArticles() {
        Store store = harness.store();
        store.put("mediaChannel", "{\"labelList\":[{\"id\":1,\"name\":\"一周热文\",\"type\":1},{\"id\":3,\"name\":\"申请入驻\",\"type\":1}]}");
        store.put("mediaArticles", "[{\"_id\":701,\"type\":17,\"title\":\"新车试驾手记\",\"userName\":\"作者甲\",\"imageUrl\":[]}]");

        openChannel(harness);
        harness.runUntil(() -> harness.texts().contains("新车试驾手记"), 5000);
        List<String> texts = harness.texts();
        assertTrue(texts.toString(), texts.contains("新车试驾手记") && texts.contains("作者甲"));
        assertTrue(texts.toString(), texts.contains("一周热文") && texts.contains("申请入驻"));
    }
}

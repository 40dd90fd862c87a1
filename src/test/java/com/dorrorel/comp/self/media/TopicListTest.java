package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.comp.CompTestSupport;
import com.dorrorel.comp.self.media.fragment.SelfMediaTopicListFragmentKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C7: the self-media topics open in their container and list the backend's topics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicListTest {

    @Test
    public void listsTheTopics() {
        Application app = CompTestSupport.setUp();
        CompTestSupport.store().put("mediaTopics", "[{\"thid\":41,\"title\":\"新能源\",\"views\":\"100\"},{\"thid\":42,\"title\":\"越野\",\"views\":\"50\"}]");

        SelfMediaTopicListFragmentKt.openSelfMediaTopic(CompTestSupport.helper(app));
        Activity page = CompTestSupport.next(app);
        RecyclerView list = page.findViewById(R.id.rv);
        CompTestSupport.waitFor(() -> list.getChildCount() >= 2);

        assertEquals(app.getString(R.string.self_media_text_topic, "新能源"),
                ((TextView) list.getChildAt(0).findViewById(R.id.self_media_tv_title)).getText().toString());
        assertEquals(app.getString(R.string.self_media_text_topic, "越野"),
                ((TextView) list.getChildAt(1).findViewById(R.id.self_media_tv_title)).getText().toString());
    }
}

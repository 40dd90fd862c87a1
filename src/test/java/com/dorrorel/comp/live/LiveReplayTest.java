package com.dorrorel.comp.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.comp.CompTestSupport;
import com.dorrorel.comp.navigator.groups.LivePathsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** D1 and D4: a finished live opens through its route as a replay, with the room's comments under it, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveReplayTest {

    @Test
    public void showsTheReplaysComments() {
        Application app = CompTestSupport.setUp();
        CompTestSupport.routes(app);
        CompTestSupport.store().put("liveRooms", "[{\"rid\":\"77\",\"playInfo\":{\"rid\":77,\"title\":\"新车发布会\",\"playing\":2,"
                + "\"playback\":\"http://127.0.0.1:9/none.mp4\",\"shim\":[]}}]");
        CompTestSupport.store().put("liveComments", "["
                + "{\"rid\":\"77\",\"commentId\":1,\"userName\":\"早来的\",\"content\":\"开始了\",\"status\":0,\"child\":[]},"
                + "{\"rid\":\"77\",\"commentId\":2,\"userName\":\"晚来的\",\"content\":\"结束了\",\"status\":0,\"child\":[]},"
                + "{\"rid\":\"78\",\"commentId\":3,\"userName\":\"别的直播\",\"content\":\"无关\",\"status\":0,\"child\":[]}]");

        LivePathsKt.toLiveDetailOf(app, 77);
        Activity page = CompTestSupport.next(app);
        List<String> names = new ArrayList<>();
        CompTestSupport.waitFor(() -> {
            names.clear();
            collect(page.getWindow().getDecorView(), names);
            return names.size() >= 2;
        });

        assertEquals(List.of("晚来的", "早来的"), names);
    }

    /** The comment authors shown, in order. */
    private static void collect(View view, List<String> names) {
        if (view.getId() == R.id.article_actv_user_name && view instanceof TextView && view.isShown()) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}

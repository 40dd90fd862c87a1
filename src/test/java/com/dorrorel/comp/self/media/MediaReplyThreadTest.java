package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.comp.CompTestSupport;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** C4: a comment thread of a self-media article opens through its route and shows the comment, then its replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaReplyThreadTest {

    @Test
    public void showsTheCommentAndItsReplies() {
        Application app = CompTestSupport.setUp();
        CompTestSupport.routes(app);
        CompTestSupport.store().put("mediaComments", "["
                + "{\"articleId\":\"501\",\"commentId\":\"1\",\"userName\":\"楼主\",\"content\":\"这车不错\",\"status\":0},"
                + "{\"articleId\":\"501\",\"commentId\":\"2\",\"parentId\":\"1\",\"userName\":\"回复者\",\"content\":\"同意\",\"status\":0},"
                + "{\"articleId\":\"502\",\"commentId\":\"3\",\"parentId\":\"1\",\"userName\":\"别的文章\",\"content\":\"无关\",\"status\":0}]");

        SelfMediaPathsKt.toSelfMediaReplyDetail(app, 501L, 1L, null);
        Activity page = CompTestSupport.next(app);
        RecyclerView list = page.findViewById(R.id.self_media_reply_detail_rv);
        CompTestSupport.waitFor(() -> list.getChildCount() >= 2);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.self_media_actv_user_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        assertEquals(Arrays.asList("楼主", "回复者"), names);
    }
}

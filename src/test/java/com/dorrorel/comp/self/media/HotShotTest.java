package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.comp.CompTestSupport;
import com.dorrorel.comp.self.media.hotshot.SelfMediaVipFragmentKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C6: the hot authors open in their container; choosing a field lists that field's authors only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotShotTest {

    @Test
    public void listsTheAuthorsOfTheChosenField() {
        Application app = CompTestSupport.setUp();
        CompTestSupport.store().put("mediaFields", "[{\"classId\":0,\"className\":\"全部\"},{\"classId\":2,\"className\":\"评测\"}]");
        CompTestSupport.store().put("hotShots", "[{\"uid\":31,\"name\":\"说车人\",\"classId\":1,\"fansNum\":\"10\"},"
                + "{\"uid\":32,\"name\":\"测评君\",\"classId\":2,\"fansNum\":\"20\"}]");

        SelfMediaVipFragmentKt.openHotShot(CompTestSupport.helper(app));
        Activity page = CompTestSupport.next(app);
        RecyclerView authors = page.findViewById(R.id.rv);
        RecyclerView fields = page.findViewById(R.id.rec_left);
        CompTestSupport.waitFor(() -> authors.getChildCount() >= 2 && fields.getChildCount() == 2);
        assertEquals("说车人", name(authors, 0));

        fields.getChildAt(1).performClick();
        CompTestSupport.waitFor(() -> "测评君".equals(name(authors, 0)));
    }

    private static String name(RecyclerView list, int position) {
        TextView name = list.getChildCount() > position ? list.getChildAt(position).findViewById(R.id.tv_name) : null;
        return name == null ? null : name.getText().toString();
    }
}

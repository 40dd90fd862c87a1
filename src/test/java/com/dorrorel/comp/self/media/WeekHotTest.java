package com.dorrorel.comp.self.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrorel.comp.CompTestSupport;
import com.dorrorel.comp.self.media.fragment.SelfMediaAweekHotFragmentKtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C5: the week's hot self-media ranking opens in its container and lists the backend's items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeekHotTest {

    @Test
    public void listsTheWeeksHotItems() {
        Application app = CompTestSupport.setUp();
        CompTestSupport.store().put("mediaWeekHot", "[{\"id\":11,\"type\":17,\"title\":\"本周热文一\",\"userName\":\"作者甲\"},"
                + "{\"id\":12,\"type\":17,\"title\":\"本周热文二\",\"userName\":\"作者乙\"}]");

        SelfMediaAweekHotFragmentKtKt.openWeekHot(CompTestSupport.helper(app));
        Activity page = CompTestSupport.next(app);
        RecyclerView list = page.findViewById(R.id.rv);
        CompTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);

        assertEquals("本周热文一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本周热文二", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}

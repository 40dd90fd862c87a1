/*
 * Builds a RecyclerView in a Robolectric activity with a two-item adapter and a load-more row from
 * the app's layout. It then checks three things: binding, the first load-more request, and that
 * loadMoreEnd stops further requests and shows the end view.
 */
package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dorrorel.bbs.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

/** The adapter binds its items to their rows and asks for more once the load-more row shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickAdapterLoadMoreTest {

    /**
     * Counts how often the adapter calls the load-more listener.
     */
    private int requests;

    @Test
    public void bindsItemsAndRequestsMoreAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b"))) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item);
                    }
                };
        // The load-more row uses the app's layout; the three ids tell the row which child to show
        // for loading, failed and ended.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_load_more_view;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.widgets_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.widgets_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.widgets_load_end_view;
            }
        });
        adapter.setOnLoadMoreListener(() -> requests++, list);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the posted layout pass and callbacks on the main looper; without it the list has no
        // children yet.
        shadowOf(Looper.getMainLooper()).idle();

        // Two item rows plus the load-more row give three children.
        assertEquals(3, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        // Binding the load-more row fires exactly one request.
        assertEquals(1, requests);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.widgets_loading_view).getVisibility());

        adapter.addData(Arrays.asList("c"));
        adapter.loadMoreEnd();
        shadowOf(Looper.getMainLooper()).idle();
        // Still one: after loadMoreEnd the row shows the end state and asks for nothing more.
        assertEquals(1, requests);
        // Rows are now a, b and c, so the load-more row sits at index 3.
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.widgets_load_end_view).getVisibility());
    }
}

/*
 * Builds shared custom views directly in a plain Activity, from attribute sets made with
 * Robolectric, and checks the behaviour each one carries. The views covered are link clicks in
 * LinksClickableTextView, refresh callbacks in PullRefreshLayout, sticky group offsets from
 * StickyDecoration, item limits and taps in LimitedListView, and letter tracking in FancyIndexer
 * and show/hide in PopupView. Views that need a size are measured and laid out by hand, since none
 * is attached to the window.
 */
package com.dorrorel.lib.widgets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.activity.view.PopupView;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.lib.widgets.R;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.GroupListener;
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.StickyDecoration;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared views built from their layout attributes, and the rules they carry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedViewsTest {

    /**
     * Recreated before each test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An AppCompat Light theme is set before any view is built from this activity.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
    }

    /**
     * Takes alternating attribute ids and string values. An odd count or wrong types throws at the
     * index or the cast.
     */
    private AttributeSet attrs(Object... pairs) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        return builder.build();
    }

    private static void layout(View view, int width, int height) {
        // Exact specs force the given size, and layout puts the view at the origin so children
        // have real bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void linksReportTheirIndexAndAddress() {
        // Sets link underlining through the lctv_link_underline attribute.
        LinksClickableTextView view = new LinksClickableTextView(activity, attrs(R.attr.lctv_link_underline, "true"));
        final List<String> clicks = new ArrayList<>();
        // Two anchors make two links; the listener records "position url" for each click.
        view.setText("see <a href=\"app://a\">one</a> and <a href=\"app://b\">two</a>", new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View v, int position, String url) {
                clicks.add(position + " " + url);
            }
        });
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // The markup is stripped, leaving the plain text with spans over "one" and "two".
        assertEquals("see one and two", text.toString());
        for (ClickableSpan span : spans) {
            if (text.getSpanStart(span) == text.toString().indexOf("two")) span.onClick(view);
        }
        assertEquals(Arrays.asList("1 app://b"), clicks);
    }

    @Test
    public void refreshCallsBackOnceAndSettlesToNormal() {
        PullRefreshLayout layout = new PullRefreshLayout(activity, attrs(R.attr.prl_refresh_enable, "true"));
        layout.addView(new FrameLayout(activity));
        final int[] refreshes = {0};
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        layout.autoRefresh();
        // The second call comes while a refresh is running, and the count stays at 1.
        layout.autoRefresh();
        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefresh());
        layout.stopRefresh();
        // Advances the main looper by one second so delayed work after stopRefresh can bring the
        // state back to NORMAL.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(PullRefreshLayout.State.NORMAL, layout.getState());

        layout.disEnableRefresh(false); // the user's pull is off; the page's own refresh still runs
        layout.autoRefresh();
        // Even with refresh turned off, autoRefresh still reaches the listener, making a second
        // call.
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void stickyGroupsGetTheirViewAboveTheirFirstItem() {
        // Five items in two groups, A and B; the adapter shows one more row than this, for the
        // header.
        final String[] groups = {"A", "A", "B", "B", "B"};
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // One extra row on top of the group items.
                return groups.length + 1;
            }
        });
        StickyDecoration decoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Positions past the last group get no name.
                return position < groups.length ? groups[position] : null;
            }

            @Override
            public View getGroupView(int position) {
                TextView view = new TextView(activity);
                // The group view is 25 high, which is the offset expected above the first item of
                // each group.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 25));
                return view;
            }
        }).build();
        // Marks the first row as a header so it gets no group offset.
        decoration.setHeaderCount(1);
        rv.addItemDecoration(decoration);
        // A height of 1000 fits all six rows of 40, so every position has a child to measure.
        layout(rv, 300, 1000);
        int[] tops = new int[rv.getChildCount()];
        Rect rect = new Rect();
        for (int i = 0; i < tops.length; i++) {
            decoration.getItemOffsets(rect, rv.getChildAt(i), rv, new RecyclerView.State());
            tops[i] = rect.top;
        }
        // Expected tops by row: the header gets 0, rows 1 and 3, where groups A and B begin, get
        // 25, and the rest get 0.
        assertTrue(Arrays.equals(new int[]{0, 25, 0, 25, 0, 0}, tops));
    }

    @Test
    public void limitedListShowsAtMostItsCountAndReportsTaps() {
        // At most 2 items are shown, and the orientation is given through the platform attribute.
        LimitedListView list = new LimitedListView(activity, attrs(R.attr.llv_max_count, "2", android.R.attr.orientation, "horizontal"));
        assertEquals(LinearLayout.HORIZONTAL, list.getOrientation());
        final int[] tapped = {-1};
        list.setOnItemClickListener((parent, view, position, id) -> tapped[0] = position);
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        PowerAdapter<String> adapter = new PowerAdapter<String>(activity, R.layout.item_further_text, items) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_text, item);
            }
        };
        list.setAdapter(adapter);
        // Three items, but only two children because of the maximum.
        assertEquals(2, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(1).findViewById(R.id.tv_text)).getText().toString());
        items.remove(0);
        items.remove(0);
        // After two removals only "c" is left, and notifying rebuilds the children down to one.
        adapter.notifyDataSetChanged();
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // The tap reports the child's position, 0.
        assertEquals(0, tapped[0]);
    }

    @Test
    public void indexerAndPopupFollowTouches() {
        // Three letters: "#", "A", "B".
        FancyIndexer indexer = new FancyIndexer(activity, attrs(R.attr.fi_letters, "#AB"));
        layout(indexer, 30, 300);
        final List<String> letters = new ArrayList<>();
        indexer.setOnTouchLetterChangedListener(letters::add);
        long now = SystemClock.uptimeMillis();
        // y 10 and y 20 both fall on the first letter, and the listener hears "#" only once. y
        // 290, near the bottom of the 300-high view, gives the last letter, "B".
        indexer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        indexer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 20, 0));
        indexer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 290, 0));
        assertEquals(Arrays.asList("#", "B"), letters);

        // A half-transparent black mask is set through pv_mask_color.
        PopupView popup = new PopupView(activity, attrs(R.attr.pv_mask_color, "#80000000"));
        final List<Boolean> shown = new ArrayList<>();
        popup.setListener(shown::add);
        popup.show();
        assertTrue(popup.isShowing());
        // An up touch on a shown popup hides it and sets it to GONE.
        popup.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, popup.getVisibility());
        // The listener hears true when the popup shows and false when it hides.
        assertEquals(Arrays.asList(true, false), shown);
    }
}

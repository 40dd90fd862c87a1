/*
 * Hosts a tabbed pager of forum lists inside FragmentContainerActivity, reached through static
 * launchers that pack the options into a Bundle. onCreateView inflates the layout, builds the
 * pager adapter through the overridable createAdapter, picks a title, links the tab strip to the
 * pager, opens the page chosen by FORUM_FLAG and shows a search entry only when NEED_SEARCH is
 * true. Subclasses replace the pages by overriding createAdapter and can adjust title and menu
 * after calling super.onCreateView. onCreateView reads getArguments() without a null check, so the
 * fragment expects an arguments Bundle.
 */
package com.dorrorel.activity.ui.forum;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.community.forum.search.SearchForumFragment;
import com.dorrorel.activity.ui.forum.adapter.FindForumAdapter;
import com.dorrorel.comp.navigator.ContextHelper;

@NBSInstrumented
public class FindForumFragment extends BaseFragment {

    public static String NEED_SEARCH = "need_search";

    public static String FORUM_FLAG = "forum_flag";
    public static int FORUM_FLAG_CAR_MODEL = 0;
    /**
     * The flags double as page indexes for setCurrentItem: car model 0, region 1, interest 2.
     */
    public static int FORUM_FLAG_REGION = FORUM_FLAG_CAR_MODEL + 1;
    public static int FORUM_FLAG_INTEREST = FORUM_FLAG_REGION + 1;

    /**
     * Chooses the default title in onCreateView and is passed on to the pager adapter.
     */
    protected static final String KEY_NEED_RETURN = "need_return";

    @BindView(R.id.search_layout)
    RelativeLayout mSearchLayout;

    @BindView(com.dorrorel.bbs.R.id.stl)
    SmartTabLayout mStl;

    @BindView(com.dorrorel.bbs.R.id.vp)
    ViewPager mVp;

    public static void open(ActivityHelper helper) {
        FragmentContainerActivity.open(helper, FindForumFragment.class.getName(), null, 1);
    }

    /**
     * flag picks the starting page, and needSearch decides whether the search bar is visible.
     */
    public static void openForResult(ContextHelper helper, int requestCode, int flag,
                                     boolean needSearch) {
        Bundle bundle = new Bundle();
        bundle.putInt(FORUM_FLAG, flag);
        bundle.putBoolean(NEED_SEARCH, needSearch);
        FragmentContainerActivity.openForResult(helper, requestCode,
                FindForumFragment.class.getName(), bundle, 1);
    }

    /**
     * A non-empty title replaces the default title, which is picked by needReturn.
     */
    public static void open(ActivityHelper helper, boolean needReturn, String title) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_NEED_RETURN, needReturn);
        args.putString("key_title", title);
        FragmentContainerActivity.open(helper, FindForumFragment.class.getName(), args, 1);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_find_forum, container, false);
        setContentView(content);
        FindForumAdapter adapter = createAdapter();
        // mVp, mStl and mSearchLayout are read from here on; FindForumFragment_ViewBinding assigns
        // them from the inflated view.
        mVp.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so the fragments of these
        // pages are not rebuilt while swiping.
        mVp.setOffscreenPageLimit(3);

        setHasOptionsMenu(true);

        // Both branches apply the argument title last, so a non-empty "key_title" always wins over
        // the default string.
        if (getArguments().getBoolean(KEY_NEED_RETURN)) {
            setTitle(R.string.text_all_forums);
            applyArgumentTitle();
        } else {
            setTitle(R.string.text_search_all_forum);
            applyArgumentTitle();
        }
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        replaceActionBar(getToolBar());
        // Must follow setAdapter, because SmartTabLayout builds its tabs from the pager's adapter,
        // and the loop below reads those tabs.
        mStl.setViewPager(mVp);

        // Reset the tab typeface to the default one
        int childCount = adapter.getCount();
        for (int i = 0; i < childCount; i++) {
            View view = mStl.getTabAt(i);
            // Tabs that are not plain TextViews keep their own typeface.
            if (view instanceof TextView)
                ((TextView) view).setTypeface(Typeface.DEFAULT);
        }

        // Without the flag this opens page 0 (car model); for example FORUM_FLAG_INTEREST opens
        // the third page.
        mVp.setCurrentItem(getArguments().getInt(FORUM_FLAG, FORUM_FLAG_CAR_MODEL));
        if (getArguments().getBoolean(NEED_SEARCH)) {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    TrackUtilKt.trackAppClick("bbs_search");
                    // Casts the context, so the host activity must implement ContextHelper or this
                    // click throws ClassCastException.
                    SearchForumFragment.open((ContextHelper) getContext());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mSearchLayout.setVisibility(View.GONE);
        }
        return content;
    }

    @NonNull
    protected FindForumAdapter createAdapter() {
        return new FindForumAdapter(getContext(), getChildFragmentManager(), getArguments().getBoolean(KEY_NEED_RETURN));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The up button finishes the whole host activity instead of popping a fragment; other
        // items return false so they can be handled elsewhere.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        onResumeHook();
    }

    private void onResumeHook() {
    }

    private void applyArgumentTitle() {
        // Unlike onCreateView, this tolerates missing arguments and leaves the current title when
        // "key_title" is null or empty.
        if (getArguments() != null) {
            String title = getArguments().getString("key_title");
            if (!TextUtils.isEmpty(title))
                setTitle(title);
        }
    }

    public static class FindForumEvent {
        public String name;
        public long id;
    }
}

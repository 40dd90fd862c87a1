/*
 * Hosts the draft box as a ViewPager with a custom tab strip whose tab titles can show draft
 * counts. The pages come from DraftPagerAdapter, the count follows the title array, and
 * createTabTitles yields one title, so the tab strip is hidden. The clear menu item is enabled and
 * handled by whichever page is current, through the Clear interface. While the view exists,
 * EventBus events lower the counts and rewrite the tab titles.
 */
package com.dorrorel.activity.ui.user;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.ui.articles.XBBDraftBoxFragment;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.discovery.PostDraftsFragment;
import com.dorrorel.activity.ui.user.Event.DraftEvent;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class DraftBoxFragment extends BaseFragment {
    /**
     * ButterKnife.bind in onCreateView fills these views.
     */
    @BindView(R.id.vp) ViewPager mVp;
    @BindView(R.id.stl) SmartTabLayout mStl;
    @BindView(R.id.cl) CoordinatorLayout mCl;
    @BindView(com.dorrorel.activity.R.id.rl_stl) RelativeLayout mRlStl;

    /**
     * Page indexes used with setCurrentItem; the Target annotation limits open's target argument
     * to these two values.
     */
    public static final int POST = 0;
    public static final int SPEAKING = 1;
    /**
     * postDraftCount is read from arguments in setupPages, while xbbDraftCount starts at zero and
     * changes only in onXbbDraft.
     */
    private int postDraftCount;
    private int xbbDraftCount;

    /**
     * Source retention means the check applies only at compile time through lint.
     */
    @IntDef({SPEAKING, POST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target {
    }

    /**
     * The target value is stored in the arguments, but setupPages picks the starting page from the
     * counts.
     */
    public static void open(ContextHelper contextHelper, @Target int target, int postdraftcount, int xbbdraftcount) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        bundle.putInt("postdraftcount", postdraftcount);
        bundle.putInt("xbbdraftcount", xbbdraftcount);
        FragmentContainerActivity.open(contextHelper, DraftBoxFragment.class.getName(), bundle, 1);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_draft_box, inflater, container);
        setupPages();
        ButterKnife.bind(this, view);
        // The check avoids registering twice, which EventBus rejects; onDestroyView unregisters,
        // so events are received only while the view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_draft_box, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clear is enabled only when the current page implements Clear and reports isClearEnable;
        // before the adapter exists it stays disabled.
        MenuItem clear = menu.findItem(com.dorrorel.activity.R.id.action_clear);
        if (null == clear) return;

        if (null != pagerAdapter) {
            Fragment fragment = pagerAdapter.getPage(mVp.getCurrentItem());
            clear.setEnabled(fragment instanceof Clear && ((Clear) fragment).isClearEnable());
        } else {
            clear.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        // The toolbar's clear-item view is handed to the page, and the item counts as handled even
        // if no page acts on it.
        if (item.getItemId() == com.dorrorel.activity.R.id.action_clear) {
            if (null != pagerAdapter) {
                Fragment fragment = pagerAdapter.getPage(mVp.getCurrentItem());
                if (null != (getToolBar()) && fragment instanceof Clear) {
                    ((Clear) fragment).onClear(getToolBar().findViewById(com.dorrorel.activity.R.id.action_clear));
                }
            }

            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    @SuppressLint("StringFormatMatches")
    private void setupPages() {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(com.dorrorel.activity.R.string.text_my_drafts);
        Bundle bundle = getArguments();
        assert bundle != null;
        // The fragment expects arguments here, as set up by open.
        this.postDraftCount = bundle.getInt("postdraftcount");
        String[] titles = createTabTitles();
        // The adapter field is set here, and the menu methods depend on it.
        pagerAdapter = new DraftPagerAdapter(getChildFragmentManager(), titles);
        mVp.setAdapter(pagerAdapter);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each tab is a custom TextView, and the ones at positions 0 and 1 are kept so their text
        // can later be rewritten with counts.
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position,
                    PagerAdapter adapter) {
                TextView textView = (TextView) inflater.inflate(com.dorrorel.activity.R.layout.layout_draft_custom_tab, container, false);
                textView.setTextColor(getColorStateList(getContext(), com.dorrorel.activity.R.attr.color_tab_primary_selector));
                textView.setText(adapter.getPageTitle(position));
                textView.setMaxLines(1);
                textView.setTypeface(Typeface.DEFAULT);
                if (position == 1) {
                    xbbDraftTitle = textView;
                } else if (position == 0) {
                    postDraftTitle = textView;
                }
                return textView;
            }
        });

        mStl.setViewPager(mVp);

        // Only the case where post drafts are zero and XBB drafts are positive selects SPEAKING;
        // every other case selects POST. For example, counts 0 and 2 open SPEAKING, while 3 and 2
        // open POST.
        if (postDraftCount > 0 && xbbDraftCount <= 0) {
            mVp.setCurrentItem(POST);

        } else if (postDraftCount <= 0 && xbbDraftCount > 0) {
            mVp.setCurrentItem(SPEAKING);

        } else if (postDraftCount > 0 && xbbDraftCount > 0) {
            mVp.setCurrentItem(POST);

        } else {//0 0
            mVp.setCurrentItem(POST);
        }

        // Invalidating the options menu on each page change makes onPrepareOptionsMenu recompute
        // the clear item for the new page.
        mStl.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        // A count only replaces the plain title when it is above zero.
        if (postDraftTitle != null && postDraftCount > 0) {
            postDraftTitle.setText(String.format(getString(com.dorrorel.activity.R.string.text_post_draft_box_title_format), postDraftCount));
        }

        if (xbbDraftTitle != null && xbbDraftCount > 0) {
            xbbDraftTitle.setText(String.format(getString(com.dorrorel.activity.R.string.text_xbb_draft_box_title_format), xbbDraftCount));
        }

        // With a single title, the tab strip container is hidden.
        if (titles.length == 1) {
            mRlStl.setVisibility(View.GONE);
        }
    }

    private String[] createTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(com.dorrorel.activity.R.string.text_search_post));

        return titles.toArray(new String[titles.size()]);
    }

    /**
     * The page count equals the title count; position 0 builds PostDraftsFragment and every other
     * position builds XBBDraftBoxFragment.
     */
    class DraftPagerAdapter extends NavAdapter {
        private String[] titles;

        DraftPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return PostDraftsFragment.newInstance();
            } else {
                return XBBDraftBoxFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Pages implement this so the host menu can ask whether clearing is possible and trigger it
     * with the menu item's view.
     */
    public interface Clear {
        void onClear(View view);
        boolean isClearEnable();
    }

    private DraftPagerAdapter pagerAdapter;
    /**
     * These stay null until the tab provider inflates their tabs, and the event handlers skip
     * updates while they are null.
     */
    private TextView postDraftTitle,xbbDraftTitle;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("StringFormatMatches")
    public void onPostDraft(DraftEvent.PostDraftReduceEvent event) {
        // Without a tab view, the event changes neither the title nor the count.
        if (postDraftTitle != null) {
            if (event.isDeleteAll()) {
                postDraftCount = 0;
                postDraftTitle.setText(getString(com.dorrorel.activity.R.string.text_post_draft_box_title));
            } else {
                postDraftCount--;
                if (postDraftCount == 0) {
                    postDraftTitle.setText(getString(com.dorrorel.activity.R.string.text_post_draft_box_title));
                } else {
                    postDraftTitle.setText(String.format(getString(com.dorrorel.activity.R.string.text_post_draft_box_title_format), postDraftCount));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("StringFormatMatches")
    public void onXbbDraft(DraftEvent.XbbDraftReduceEvent event) {
        if (xbbDraftTitle != null) {
            if (event.isDeleteAll()) {
                xbbDraftCount  = 0;
                xbbDraftTitle.setText(getString(com.dorrorel.activity.R.string.text_xbb_draft_box_title));
            } else {
                xbbDraftCount--;
                // Any result at or below zero falls back to the plain title.
                if (xbbDraftCount <= 0) {
                    xbbDraftTitle.setText(getString(com.dorrorel.activity.R.string.text_xbb_draft_box_title));
                } else {
                    xbbDraftTitle.setText(String.format(getString(com.dorrorel.activity.R.string.text_xbb_draft_box_title_format), xbbDraftCount));
                }

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraft(PublishService.SaveDraftEvent event) {
        // isVisible comes from the base class; the snackbar is shown only when it is false.
        if (isVisible) {
            return;
        }
        UIUtils.showFailSnackBar(mCl, event.getMsg());
    }

    /**
     * Only the tab text changes here; postDraftCount keeps its value, so later decrement events
     * work from the old count.
     */
    public void setPostDraftCount(int count){
        if (postDraftTitle != null) {
            if (count == 0) {
                postDraftTitle.setText(getString(com.dorrorel.activity.R.string.text_post_draft_box_title));
            } else {
                postDraftTitle.setText(String.format(getString(com.dorrorel.activity.R.string.text_post_draft_box_title_format), count));
            }
        }
    }
}

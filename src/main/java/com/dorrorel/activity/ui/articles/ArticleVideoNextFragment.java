/*
 * Shows a screen of four swipeable tabs, "all" plus three categories. Their titles come from
 * string resources and feed both the pager and a custom-styled tab strip. open packs a type index
 * into the fragment arguments, and onCreate reads it into selectedTab. setupViews, run from
 * onCreateView once the layout exists, builds the adapter, links the strip to the pager and jumps
 * to that tab. Tab clicks may rewrite selectedTab, the bound CoordinatorLayout hosts the snack
 * bars shown through the SnackBarProxy methods, and the home button closes the screen.
 */
package com.dorrorel.activity.ui.articles;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.ui.articles.presenter.ArticleVideoNextListPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;

import nucleus5.factory.RequiresPresenter;

/**
 * RequiresPresenter tells the nucleus presenter factory which presenter class to create for this
 * fragment, and it matches the BaseFragment type argument.
 */
@RequiresPresenter(ArticleVideoNextListPresenter.class)
@NBSInstrumented
public class ArticleVideoNextFragment extends BaseFragment<ArticleVideoNextListPresenter> implements SnackBarProxy {

    /**
     * Arguments key for the initial tab index; open writes it and onCreate reads it, so both must
     * go through this constant.
     */
    public static final String KEY_TYPE = "type";
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(com.dorrorel.activity.R.id.topic_progress)
    ProgressBar mProgress;
    private VideoPagerAdapter adapter;
    private int offset = 0;
    /**
     * Index of the tab shown first, 0 to 3 for the four titles. It stays 0 when no arguments are
     * passed, and a tab click can overwrite it, storing 100 for the first tab.
     */
    private int selectedTab = 0;

    /**
     * Starts the container activity with this fragment's class name and a bundle holding type. For
     * example, open(helper, 2) leads onCreate to set selectedTab to 2, so the pager opens on the
     * third title in videoTabs.
     */
    public static void open(ContextHelper contextHelper, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        FragmentContainerActivity.open(contextHelper, ArticleVideoNextFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the home item would never reach finish.
        setHasOptionsMenu(true);
        injectorPresenter();
        // getArguments is null when the fragment is created without open, and selectedTab then
        // keeps 0. A bundle lacking the key also yields 0 from getInt.
        if (getArguments() != null) {
            selectedTab = getArguments().getInt(KEY_TYPE);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViews touches mStl, mVp and mProgress, so it runs only after the layout has been
        // set here.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_article_video_next, inflater, container);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path pairs this enter call with an onOptionsItemSelectedExit call, so any
        // new early return needs its own exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar back arrow, enabled through allowBack in setupViews, closes the screen and
        // reports the item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void setupViews() {
        setTitle("\u89c6\u9891");
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Installed before setViewPager below, which is when SmartTabLayout builds one tab view
        // per adapter page through this provider.
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Passing the container with attachToRoot false gives the inflated view layout
                // params generated by that parent. The width change below relies on those params
                // being non-null.
                View layout = inflater.inflate(com.dorrorel.activity.R.layout.layout_articles_original_create_tab, container, false);
                final TextView tv = (TextView) layout.findViewById(R.id.tv);
                if (null != tv) {
                    tv.setTextColor(getColorStateList(getContext(), com.dorrorel.activity.R.attr.color_text_original_create));
                    // The text comes from VideoPagerAdapter.getPageTitle, so each tab shows the
                    // videoTabs entry at its position.
                    CharSequence title = adapter.getPageTitle(position);
                    if (null != title)
                        tv.setText(title.toString());

                }
                // After measureSelf, the measured width plus 10 pixels becomes a fixed layout
                // width. A tab measuring 80 px is set to 90 px.
                ViewExtensionKt.measureSelf(layout);
                int width = layout.getMeasuredWidth();
                width += 10;
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                layoutParams.width = width;
                layout.setLayoutParams(layoutParams);
                return layout;
            }
        });
        // Four titles, so the adapter reports four pages at positions 0 to 3. This order fixes
        // which tab each selectedTab or open type value selects.
        String[] videoTabs = {
                getString(com.dorrorel.activity.R.string.text_forum_sort_all),
                getString(com.dorrorel.activity.R.string.text_article_video_yuanchuang),
                getString(com.dorrorel.activity.R.string.text_article_video_meiti),
                getString(com.dorrorel.activity.R.string.text_article_video_shipin)
        };
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        adapter = new VideoPagerAdapter(getChildFragmentManager(), videoTabs);
        mVp.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one. With four pages, standing on page
        // 1 or page 2 retains all four, while page 0 drops page 3.
        mVp.setOffscreenPageLimit(2);
        mStl.setViewPager(mVp);
        // getActivity can be null when the fragment is not attached. The call asks for the options
        // menu to be rebuilt now that the views exist.
        if (null != getActivity()) {
            getActivity().invalidateOptionsMenu();
        }
        mStl.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // The position is recorded only when the adapter holds a fragment stored at it.
                // The first tab is stored as 100 rather than 0, and other tabs by index, so
                // tapping tab 2 stores 2.
                if (null != adapter
                        && null != adapter.getFragments() && null != adapter.getFragment(position)) {
                    if (position == 0) {
                        selectedTab = 100;
                    } else {
                        selectedTab = position;
                    }
                }
            }
        });
        // SmartTabLayout passes the pager's page events on to this listener. Only onPageSelected
        // acts, and it just pairs the instrumentation enter and exit calls.
        mStl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager clamps an index outside 0 to 3 to the nearest page, so an unexpected type
        // still opens a valid tab.
        mVp.setCurrentItem(selectedTab);
        //show the progress bar correctly
        ViewCompat.setElevation(mProgress, 100);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Page count and titles come only from the array given to the constructor. fragments maps page
     * positions to fragments by index.
     */
    class VideoPagerAdapter extends NavAdapter {
        private String[] titles;
        private SparseArray<Fragment> fragments;

        VideoPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
            fragments = new SparseArray<>();
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        /**
         * Returns null for any position with no stored fragment; the tab click listener checks
         * this before recording a tab.
         */
        public Fragment getFragment(int pos) {
            return fragments.get(pos);
        }

        private SparseArray<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the array throws ArrayIndexOutOfBoundsException; the pager asks
            // only for 0 to getCount minus 1.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onSuccessSnack(String msg) {
        // mCl is null before the views are bound or after the binding clears it. The message is
        // then dropped instead of throwing.
        if (null != mCl)
            UIUtils.showSuccessSnackBar(mCl, msg);
    }

    @Override
    public void onFailureSnack(String msg) {
        if (null != mCl)
            UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }
}

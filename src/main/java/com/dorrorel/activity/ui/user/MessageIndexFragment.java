/*
 * Builds the message centre as three tabbed pages and keeps one unread flag per tab. The flags
 * come from the arguments written by open(), pick the starting tab in onCreateView and are cleared
 * as tabs are shown. The toolbar's clear action is enabled and dispatched through the current page
 * if it implements Clear; pages call refreshItemClearStatus() when their items change so the menu
 * is prepared again.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;


import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.NavAdapter;

/**
 * The message centre: the replies to me (MessageCenterFragment), my private letters
 * (MessageListFragment) and the system notices (XcarNotifyFragment) as tabs. It opens on the first
 * tab that has something new and clears a tab's flag once that tab is shown.
 */
public class MessageIndexFragment extends BaseFragment {

    /**
     * Argument keys written by open() and read back in onCreate.
     */
    public static final String KEY_HAS_MSG_LIST = "has_msg_list";
    public static final String KEY_HAS_SYS_MSG = "has_sys_msg";
    public static final String KEY_HAS_PRIVATE_MSG = "has_private_msg";

    /**
     * Tab positions, which also index hasNew and choose the page in TabAdapter.getItem.
     */
    private static final int TAB_REPLY = 0;
    private static final int TAB_LETTER = 1;
    private static final int TAB_NOTICE = 2;

    /**
     * A page of the message centre that can clear all of its items (the toolbar's clear action).
     */
    public interface Clear {
        void onClear(View view);

        boolean isClearEnable();
    }

    SmartTabLayout mStl;
    ViewPager mVp;

    /**
     * One unread flag per tab, indexed by the constants above.
     */
    private final boolean[] hasNew = new boolean[3];
    private TabAdapter pagerAdapter;

    /**
     * Only the replies flag is given; notices and letters start as read.
     */
    public static void open(ContextHelper helper, boolean hasMsgList) {
        open(helper, hasMsgList, false, false);
    }

    /**
     * Each flag says whether that kind of message is waiting: replies, system notices, letters.
     */
    public static void open(ContextHelper helper, boolean hasMsgList, boolean hasSysMsg, boolean hasPrivateMsg) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_MSG_LIST, hasMsgList);
        args.putBoolean(KEY_HAS_SYS_MSG, hasSysMsg);
        args.putBoolean(KEY_HAS_PRIVATE_MSG, hasPrivateMsg);
        MessageIndexActivityKt.onMessageIndexOpen(helper, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // The argument order differs from the tab order: letters are tab 1 and system notices
            // tab 2.
            hasNew[TAB_REPLY] = args.getBoolean(KEY_HAS_MSG_LIST);
            hasNew[TAB_LETTER] = args.getBoolean(KEY_HAS_PRIVATE_MSG);
            hasNew[TAB_NOTICE] = args.getBoolean(KEY_HAS_SYS_MSG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_message_index, inflater, container);
        mStl = view.findViewById(R.id.stl);
        mVp = view.findViewById(R.id.vp);
        setTitle(R.string.text_personal_msg);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // The title order must match the tab constants; getCount follows the title count, so a
        // fourth title also needs a larger hasNew, or onPageSelected would index past it.
        pagerAdapter = new TabAdapter(getChildFragmentManager(), new String[]{
                getString(R.string.text_personal_receive_reply),
                getString(R.string.text_message_index_letter),
                getString(R.string.text_xcar_notify_title)});
        // A limit of 3 keeps every page alive, so no page's view is destroyed when it goes
        // offscreen.
        mVp.setOffscreenPageLimit(3);
        mVp.setAdapter(pagerAdapter);
        mStl.setViewPager(mVp);
        mStl.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Showing a tab counts as reading it.
                hasNew[position] = false;
                refreshItemClearStatus();
            }
        });
        // With replies false and letters true, the loop stops at 1 and the centre opens on
        // letters; with no flags it stays on replies.
        int first = TAB_REPLY;
        for (int i = 0; i < hasNew.length; i++) {
            if (hasNew[i]) {
                first = i;
                break;
            }
        }
        mVp.setCurrentItem(first, false);
        // Cleared here because onPageSelected does not fire when the starting tab is already the
        // current one, as for tab 0.
        hasNew[first] = false;
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The clear action comes from the reused draft box menu.
        inflater.inflate(R.menu.menu_draft_box, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem clear = menu.findItem(R.id.action_clear);
        if (clear != null) {
            Fragment page = currentPage();
            // Enabled only while the shown page supports clearing and has items.
            clear.setEnabled(page instanceof Clear && ((Clear) page).isClearEnable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_clear) {
            Fragment page = currentPage();
            if (page instanceof Clear && ((Clear) page).isClearEnable()) {
                ((Clear) page).onClear(getToolBar() != null ? getToolBar().findViewById(R.id.action_clear) : null);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The system notices tab tells whether it still has something new (it has none once shown).
     */
    public void setSystemNotifyCount(boolean hasNotify) {
        hasNew[TAB_NOTICE] = hasNotify;
    }

    /**
     * A page's items changed: the clear action follows the current page.
     */
    public void refreshItemClearStatus() {
        if (getActivity() != null) {
            // Invalidating the menu makes the system call onPrepareOptionsMenu again, which
            // re-reads the current page.
            getActivity().invalidateOptionsMenu();
        }
    }

    private Fragment currentPage() {
        // Null before onCreateView has set up the pager, so the menu treats that as nothing to
        // clear.
        return pagerAdapter == null || mVp == null ? null : pagerAdapter.getPage(mVp.getCurrentItem());
    }

    static class TabAdapter extends NavAdapter {
        private final String[] titles;

        TabAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_REPLY:
                    return new MessageCenterFragment();
                case TAB_LETTER:
                    return new MessageListFragment();
                default:
                    return XcarNotifyFragment.newInstance();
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
}

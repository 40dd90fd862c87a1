/*
 * Supplies pager pages where each page is a list of SubForum shown in a SubForumFragment, plus
 * wrap-around fragments requested through getPreFragment and getSuffixFragment. Every fragment
 * request goes through obtainFragment. That method reuses a fragment cached under a key built from
 * a slot number and the page list's string form, and holds it weakly so it can be reclaimed.
 * update swaps the page data and notifies, and getItemPosition then makes the pager rebuild every
 * page.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.ui.discovery.newpostlist.SubForumFragment;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;
import com.dorrorel.lib.widgets.view.vp.LoopViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubForumAdapter extends LoopViewPager.LoopPagerAdapter<List<SubForum>> {

    private List<List<SubForum>> items = new ArrayList<>();
    private Map<String, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    /**
     * Keeps the given list itself, not a copy, so update clears and refills that same list; it
     * must not be null.
     */
    public SubForumAdapter(FragmentManager fragmentManager, List<List<SubForum>> items) {
        super(fragmentManager);

        this.items = items;
    }

    public void update(List<List<SubForum>> items) {
        // Copying before clear matters when the caller passes this adapter's own list from
        // getItems, since clearing first would empty the source; null or empty input leaves zero
        // pages.
        List<List<SubForum>> newItems = items == null ? null : new ArrayList<>(items);
        this.items.clear();
        if (newItems != null && !newItems.isEmpty()) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public List<List<SubForum>> getItems() {
        return items;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }

    @Override
    public Fragment getFragment(int position) {
        return obtainFragment(position, items.get(position));
    }

    @Override
    public Fragment getPreFragment(List<SubForum> list) {
        return obtainFragment(getRealCount(), list);
    }

    @Override
    public Fragment getSuffixFragment(List<SubForum> list) {
        return obtainFragment(-1, list);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Both edge items throw on an empty list.
     */
    @Override
    public List<SubForum> getPreItem() {
        return items.get(0);
    }

    @Override
    public List<SubForum> getSuffixItem() {
        return items.get(getRealCount() - 1);
    }

    private Fragment obtainFragment(int position, List<SubForum> item) {
        String cacheKey = buildCacheKey(position);
        WeakReference<Fragment> fragmentWeakReference = fragmentCache.get(cacheKey);
        // A missing entry or a cleared reference leads to a fresh fragment built from item; reuse
        // is decided by the key, not by item.
        if (fragmentWeakReference == null || fragmentWeakReference.get() == null) {
            Fragment subForumFragment = SubForumFragment.newInstance(item);
            fragmentWeakReference = new WeakReference<Fragment>(subForumFragment);
            fragmentCache.put(cacheKey, fragmentWeakReference);
        }
        return fragmentWeakReference.get();
    }

    private String buildCacheKey(int position) {
        // Slot -1 takes the first list and slot getRealCount() the last, so with 3 pages
        // getSuffixFragment keys as -1 plus the first list and getPreFragment as 3 plus the last
        // list.
        return position + ":" + (position == -1 ? getPreItem() : position == getRealCount() ? getSuffixItem() : items.get(position));
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged recreates them all.
        return POSITION_NONE;
    }
}

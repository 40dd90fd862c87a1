/*
 * Supplies a looping pager with one SeriesSubForumFragment per page, where each page is a list of
 * sub-forums. Besides real pages 0 to n-1, getPreFragment builds an extra fragment for the first
 * item, cached under position n, and getSuffixFragment builds one for the last item, cached under
 * -1. Fragments are cached through weak references under a key made of the position and the item's
 * string form. A fragment is reused while something else still holds it and is created again
 * otherwise.
 */
package com.dorrorel.activity.ui.cars.seriesforum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.dorrorel.activity.ui.cars.seriesforum.SeriesSubForumFragment;
import com.dorrorel.data.entity.SubForum;
import com.dorrorel.lib.widgets.view.vp.LoopViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesSubForumAdapter extends LoopViewPager.LoopPagerAdapter<List<SubForum>> {

    private List<List<SubForum>> items = new ArrayList<>();
    private Map<String, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    public SeriesSubForumAdapter(FragmentManager fm, List<List<SubForum>> items) {
        super(fm);
        // The caller's list is kept, not copied, so update clears and refills that same list
        // object.
        this.items = items;
    }

    public void update(List<List<SubForum>> data) {
        // The copy is taken before the clear because data may be the very list held in items, and
        // clearing first would empty it. A null or empty argument leaves items empty and skips
        // notifyDataSetChanged.
        List<List<SubForum>> copy = data == null ? null : new ArrayList<>(data);
        items.clear();
        if (copy != null && !copy.isEmpty()) {
            items.addAll(copy);
            notifyDataSetChanged();
        }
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
        return getOrCreateFragment(position, items.get(position));
    }

    @Override
    public Fragment getPreFragment(List<SubForum> preItem) {
        return getOrCreateFragment(getRealCount(), preItem);
    }

    @Override
    public Fragment getSuffixFragment(List<SubForum> suffixItem) {
        return getOrCreateFragment(-1, suffixItem);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as removed on
        // notifyDataSetChanged, so the pages are rebuilt from the current items.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * This throws IndexOutOfBoundsException when items is empty; getSuffixItem below does the
     * same.
     */
    @Override
    public List<SubForum> getPreItem() {
        return items.get(0);
    }

    @Override
    public List<SubForum> getSuffixItem() {
        return items.get(getRealCount() - 1);
    }

    private Fragment getOrCreateFragment(int position, List<SubForum> item) {
        String key = fragmentKey(position);
        WeakReference<Fragment> reference = fragmentCache.get(key);
        Fragment fragment;
        // An entry whose fragment has been garbage-collected counts as missing and is replaced
        // with a new instance.
        if (reference == null || reference.get() == null) {
            fragment = SeriesSubForumFragment.newInstance(item);
            reference = new WeakReference<>(fragment);
            fragmentCache.put(key, reference);
        }
        return reference.get();
    }

    private String fragmentKey(int position) {
        // With three pages, for example, the pre fragment's key is "3:" plus the text of items[0],
        // and the suffix fragment's key is "-1:" plus the text of items[2].
        return position + ":" + (position == -1 ? getSuffixItem() : position == getRealCount() ? getPreItem() : items.get(position));
    }

    @Override
    public int getCount() {
        return getRealCount();
    }
}

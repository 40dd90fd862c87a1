/*
 * Shows an auto-playing, looping picture carousel of feed entries inside a list row, with a page
 * indicator. onBindView keeps only the BaseFeedEntity elements of the bound list and sizes the
 * pager to the screen width and half that height. It then hands the entries to
 * ArticleLiveInfoVpAdapter, which builds one fragment per page plus the extra wrap-around pages
 * the looping pager asks for. setFragmentManager must be called before the first bind, because the
 * adapter is created then with whatever manager is stored. NavAdapter builds new fragments
 * straight from the holder's entities without caching.
 */
package com.dorrorel.activity.ui.articles.live.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.live.ArticleLiveHeadPicFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.BaseFeedEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleLiveHeadPicHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<List<Object>> {

    @BindView(R.id.loop_vp)
    LoopViewPager mLoopVp;
    @BindView(R.id.vp_expressions_indicator)
    ViewPagerIndicator mVpi;

    private FragmentManager fragmentManager;
    /**
     * Rebuilt as a new list on every bind; NavAdapter reads it directly.
     */
    private List<BaseFeedEntity> entities;
    private ArticleLiveInfoVpAdapter adapter;

    public ArticleLiveHeadPicHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_live_head_pic, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, List<Object> item) {
        // Elements that are not feed entities are dropped, so a list of three entries and one
        // string gives three pages.
        entities = new ArrayList<>();
        for (Object obj : item) {
            if (obj instanceof BaseFeedEntity) {
                entities.add((BaseFeedEntity) obj);
            }
        }
        int width = UIUtils.getScreenWidth(context);
        // Two-to-one aspect ratio; for example, a 1080-pixel-wide screen gives a 540-pixel-tall
        // pager.
        int height = width / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        mLoopVp.setLayoutParams(params);
        // The adapter is built only on the first bind and copies that bind's entities. Later binds
        // pass their entities to it through update.
        if (null == adapter) {
            adapter = new ArticleLiveInfoVpAdapter(fragmentManager, entities);
        } else {
            adapter.update(entities);
        }
        mLoopVp.setInterval(3000);
        mLoopVp.setAdapter(adapter);
        mLoopVp.setAutoPlayEnable(true);
        mVpi.setViewPager(mLoopVp);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public class ArticleLiveInfoVpAdapter
            extends com.dorrorel.lib.widgets.view.vp.LoopViewPager.LoopPagerAdapter<BaseFeedEntity> {
        /**
         * A private copy, so later changes to the list passed in do not alter the pages until
         * update is called.
         */
        private final List<BaseFeedEntity> items = new ArrayList<>();

        public ArticleLiveInfoVpAdapter(FragmentManager fm, List<BaseFeedEntity> list) {
            super(fm);
            items.addAll(list);
        }

        /**
         * A null or empty response clears the items, and a change notification is sent in every
         * case.
         */
        public void update(List<BaseFeedEntity> response) {
            items.clear();
            if (response != null && !response.isEmpty()) {
                items.addAll(response);
            }
            notifyDataSetChanged();
        }

        public List<BaseFeedEntity> getItems() {
            return items;
        }

        @Override
        public int getRealCount() {
            return items.size();
        }

        @Override
        public Fragment getFragment(int position) {
            // Needs a position in 0..getRealCount()-1.
            return getOrCreateFragment(position, items.get(position));
        }

        @Override
        public Fragment getPreFragment(BaseFeedEntity item) {
            // The extra page is cached under position getRealCount(). With three items, the key is
            // "3:" plus the string form of items.get(0), while the fragment is built from the item
            // passed in.
            return getOrCreateFragment(getRealCount(), item);
        }

        @Override
        public Fragment getSuffixFragment(BaseFeedEntity item) {
            return getOrCreateFragment(-1, item);
        }

        @Override
        public BaseFeedEntity getPreItem() {
            // Needs at least one item; with none, items.get(-1) throws IndexOutOfBoundsException.
            return items.get(getRealCount() - 1);
        }

        @Override
        public BaseFeedEntity getSuffixItem() {
            return items.get(0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getTitle();
        }

        /**
         * Weak values let fragments be garbage-collected while their keys stay in the map, so a
         * key whose fragment is gone is refilled with a new one on the next request.
         */
        private Map<String, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        // Reuses a cached fragment for the position key, creating a new one once the old one was collected
        private Fragment getOrCreateFragment(int position, BaseFeedEntity item) {
            String fragKey = fragmentKey(position);
            WeakReference<Fragment> weakReference = fragmentCache.get(fragKey);
            Fragment fragment;
            if (weakReference == null || weakReference.get() == null) {
                fragment = ArticleLiveHeadPicFragment.newInstance(item);
                weakReference = new WeakReference<>(fragment);
                fragmentCache.put(fragKey, weakReference);
            }
            // The local strong reference set above keeps a newly created fragment alive until it
            // is returned.
            fragment = weakReference.get();
            return fragment;
        }

        private String fragmentKey(int position) {
            // The key joins the position with the string form of the item for it. -1 maps to
            // getPreItem, the last item, and getRealCount() maps to getSuffixItem, the first. An
            // item that moves to another position therefore gets a new key and a new fragment.
            return position + ":" + (position == -1 ? getPreItem()
                    : position == getRealCount() ? getSuffixItem() : items.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
            // so all pages are rebuilt after update.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public class NavAdapter extends com.dorrorel.lib.widgets.view.vp.LoopViewPager.LoopPagerAdapter<BaseFeedEntity> {

        public NavAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getRealCount() {
            // Reports 0 before the first bind, while entities is still null.
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Fragment getFragment(int position) {
            return ArticleLiveHeadPicFragment.newInstance(entities.get(position));
        }

        @Override
        public Fragment getPreFragment(BaseFeedEntity item) {
            return ArticleLiveHeadPicFragment.newInstance(entities.get(0));
        }

        @Override
        public Fragment getSuffixFragment(BaseFeedEntity item) {
            return ArticleLiveHeadPicFragment.newInstance(entities.get(entities.size() - 1));
        }

        @Override
        public BaseFeedEntity getPreItem() {
            return entities.get(0);
        }

        @Override
        public BaseFeedEntity getSuffixItem() {
            return entities.get(entities.size() - 1);
        }

    }
}

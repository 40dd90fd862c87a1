/*
 * Recycler view holder for the head picture carousel. On bind it sizes a LoopViewPager to the
 * screen width at half that height and fills it with one XbbHeadPicFragment per XbbFocusInfo. The
 * pager advances every 3000 ms and drives a page indicator. XbbFocusInfoVpAdapter keeps its own
 * copy of the focus list and caches fragments through weak references, keyed by position and item.
 * NavAdapter instead reads the list from the last bound itemInfo, so it depends on onBindView
 * having run first.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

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
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.XbbHeadPicFragment;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.data.entity.XbbFocusInfo;
import com.dorrorel.data.entity.XbbItemInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XbbHeadPicHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<XbbItemInfo> {
    @BindView(R.id.loop_vp)
    LoopViewPager mLoopVp;
    @BindView(R.id.vp_expressions_indicator)
    ViewPagerIndicator mVpi;
    /**
     * Created on the first bind and kept afterwards, so later binds only swap its items.
     */
    private XbbFocusInfoVpAdapter adapter;
    private XbbListAdapter.OnItemClickListener itemClickListener;
    private XbbItemInfo itemInfo;

    public XbbHeadPicHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_head_pic, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Left empty; the carousel is filled only by the three-argument overload, because it needs the
     * PreAdapter's fragment to get a FragmentManager.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo obj) {

    }

    @Override
    public void onBindView(Context context, XbbItemInfo obj, PreAdapter adapter) {
        itemInfo = obj;

        // For example, a 1080 px wide screen gives a 1080 × 540 pager.
        int width = UIUtils.getScreenWidth(context);
        int height = width / 2;//2 / 1
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        mLoopVp.setLayoutParams(params);
        if (this.adapter == null) {
            // The pages are managed by the FragmentManager that holds the list's host fragment.
            // Unlike update, this constructor copies the list with addAll, so a null focus list
            // throws here.
            this.adapter = new XbbFocusInfoVpAdapter(adapter.getFragment().getFragmentManager(), obj.getFocusInfoList());
        } else {
            this.adapter.update(obj.getFocusInfoList());
        }
        mLoopVp.setInterval(3000);
        // setAdapter runs on every bind, even when this.adapter is the same object as before.
        mLoopVp.setAdapter(this.adapter);
        mLoopVp.setAutoPlayEnable(true);
        mVpi.setViewPager(mLoopVp);
    }

    public void setListener(XbbListAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public class XbbFocusInfoVpAdapter extends com.dorrorel.lib.widgets.view.vp.LoopViewPager.LoopPagerAdapter<XbbFocusInfo> {

        private final List<XbbFocusInfo> items = new ArrayList<>();
        /**
         * Maps a key built from position and item to a weak fragment reference. An entry is only
         * ever replaced, and only once its fragment has been collected or the key changes.
         */
        private Map<String, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public XbbFocusInfoVpAdapter(FragmentManager fm, List<XbbFocusInfo> list) {
            super(fm);
            items.addAll(list);
        }

        /**
         * The old items are always cleared. With a null or empty list nothing is added and
         * notifyDataSetChanged is not called.
         */
        public void update(List<XbbFocusInfo> list) {
            items.clear();
            if (null != list && !list.isEmpty()) {
                items.addAll(list);
                notifyDataSetChanged();
            }
        }

        public List<XbbFocusInfo> getItems() {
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

        /**
         * The looping pre page is cached under position getRealCount(), and the suffix page below
         * under -1. With items A, B, C the keys are "3:A" and "-1:C".
         */
        @Override
        public Fragment getPreFragment(XbbFocusInfo suffixItem) {
            return getOrCreateFragment(getRealCount(), suffixItem);
        }

        @Override
        public Fragment getSuffixFragment(XbbFocusInfo preItem) {
            return getOrCreateFragment(-1, preItem);
        }

        /**
         * Both edge items index into items directly, so on an empty list they throw
         * IndexOutOfBoundsException; getPreItem would read index -1.
         */
        @Override
        public XbbFocusInfo getPreItem() {
            return items.get(getRealCount() - 1);
        }

        @Override
        public XbbFocusInfo getSuffixItem() {
            return items.get(0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getTitle();
        }

        /**
         * A cache miss, or a reference whose fragment has been collected, creates a new fragment
         * and stores it under the key.
         */
        private Fragment getOrCreateFragment(int position, XbbFocusInfo item) {
            String key = getFragmentKey(position);
            WeakReference<Fragment> reference = fragmentCache.get(key);
            if (null == reference || null == reference.get()) {
                Fragment fragment = XbbHeadPicFragment.newInstance(item);
                reference = new WeakReference<>(fragment);
                fragmentCache.put(key, reference);
            }

            return reference.get();
        }

        private String getFragmentKey(int position) {
            // The key joins the position with the item's string form, so a different item at the
            // same position gets a new fragment only if its toString differs.
            return position + ":" + (position == -1 ? getPreItem() : position == getRealCount() ? getSuffixItem() : items.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed after
            // notifyDataSetChanged, so pages are rebuilt after update.
            return PagerAdapter.POSITION_NONE;
        }

    }

    public class NavAdapter extends com.dorrorel.lib.widgets.view.vp.LoopViewPager.LoopPagerAdapter<XbbFocusInfo> {

        public NavAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getRealCount() {
            // A null focus list counts as 0 pages. The other methods dereference the list without
            // a check.
            return null == itemInfo.getFocusInfoList() ? 0 : itemInfo.getFocusInfoList().size();
        }

        @Override
        public Fragment getFragment(int position) {
            // No cache here: every call builds a new fragment.
            XbbHeadPicFragment fragment = XbbHeadPicFragment.newInstance(itemInfo.getFocusInfoList().get(position));
            return fragment;
        }

        @Override
        public Fragment getPreFragment(XbbFocusInfo suffixItem) {
            // Unlike XbbFocusInfoVpAdapter, the pre side here uses the first entry and the suffix
            // side uses the last.
            XbbHeadPicFragment fragment = XbbHeadPicFragment.newInstance(itemInfo.getFocusInfoList().get(0));
            return fragment;
        }

        @Override
        public Fragment getSuffixFragment(XbbFocusInfo preItem) {
            XbbHeadPicFragment fragment = XbbHeadPicFragment.newInstance(itemInfo.getFocusInfoList().get(itemInfo.getFocusInfoList().size() - 1));
            return fragment;
        }

        @Override
        public XbbFocusInfo getPreItem() {
            return itemInfo.getFocusInfoList().get(0);
        }

        @Override
        public XbbFocusInfo getSuffixItem() {
            return itemInfo.getFocusInfoList().get(itemInfo.getFocusInfoList().size() - 1);
        }
    }
}

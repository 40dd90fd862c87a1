/*
 * Shows a promotion list and a looping banner pager built from two parcelable lists that open()
 * puts in the arguments bundle and setupViews reads back when the view is created. Each section is
 * hidden when its list is missing or empty, and the multi-state layout shows its empty state only
 * when both are hidden. Taps on list items arrive through the adapter listener and are routed by
 * entity type to an article, a post or a web page. A flag that onResume re-arms guards those taps.
 * The inner pager adapter builds one banner fragment per entity, plus the two wrap-around copies
 * the looping pager asks for.
 */
package com.dorrorel.activity.ui.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.user.adapter.PromotionRecommendAdapter;
import com.dorrorel.activity.ui.user.presenter.PromotionRecommendPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.PromotionRecommendEntity;
import com.dorrorel.data.entity.ShareInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(PromotionRecommendPresenter.class)
@NBSInstrumented
public class PromotionRecommendFragment extends BaseFragment<PromotionRecommendPresenter> implements PromotionRecommendAdapter.PromotionRecommendAdapterListener {
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.activity.R.id.fl_vp)
    FrameLayout mFlVp;
    @BindView(com.dorrorel.activity.R.id.loop_vp)
    LoopViewPager mVp;
    @BindView(com.dorrorel.activity.R.id.vp_expressions_indicator)
    ViewPagerIndicator mVpIndicator;

    private PromotionRecommendAdapter adapter;
    private List<PromotionRecommendEntity> promotionList;
    private List<BaseFeedEntity> bannerList;
    /**
     * One-shot click guard: onResume sets it and the first handled item tap clears it, so taps
     * made before this screen resumes again are ignored. It starts false, so no tap counts until
     * the first onResume.
     */
    private boolean resumed = false;

    /**
     * Both lists must be ArrayLists of Parcelable items because they are cast before being stored.
     * A null or empty list is left out of the bundle; setupViews then reads null, which it treats
     * the same as empty.
     */
    public static void open(ContextHelper contextHelper, List<PromotionRecommendEntity> data, List<BaseFeedEntity> infos) {
        Bundle args = new Bundle();
        if(data != null && !data.isEmpty()){
            args.putParcelableArrayList("promotion_data_list",(ArrayList<? extends Parcelable>) data);
        }
        if(infos != null && !infos.isEmpty()){
            args.putParcelableArrayList("promotion_data_info",(ArrayList<? extends Parcelable>) infos);
        }
        FragmentContainerActivity.open(contextHelper, PromotionRecommendFragment.class.getName(), args, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectorPresenter();
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_promotion, inflater, container);
        setupViews();
        return view;
    }

    private void setupViews() {
        setTitle(com.dorrorel.activity.R.string.text_personal_promotion);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        if(mRv != null){
            mRv.setNestedScrollingEnabled(false);
        }
        // These keys must match the ones written in open().
        promotionList = getArguments().getParcelableArrayList("promotion_data_list");
        bannerList = getArguments().getParcelableArrayList("promotion_data_info");
        // With no promotions the list is set to GONE, which the empty-state check below relies on.
        if(promotionList == null || promotionList.isEmpty()){
            mRv.setVisibility(View.GONE);
        } else {
            // Reuses an adapter if retryClick has already created one.
            if(adapter == null){
                adapter = new PromotionRecommendAdapter();
            }
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));
            // Each row, the first included, gets a 10dp top offset from this decoration.
            mRv.addItemDecoration(new PromotionSpacingDecoration());
            adapter.setListener(this);
            mRv.setAdapter(adapter);
            adapter.update(promotionList);
        }

        if(bannerList == null || bannerList.isEmpty()){
            mFlVp.setVisibility(View.GONE);
        } else {
            // The adapter copies bannerList, and the child fragment manager makes the banner
            // fragments children of this fragment.
            BannerPagerAdapter moreAdapter = new BannerPagerAdapter(getChildFragmentManager(), bannerList);
            mVp.setAdapter(moreAdapter);
            mVp.setInterval(3000);
            mVp.setAutoPlayEnable(true);
            mVpIndicator.setViewPager(mVp);
            // INVISIBLE rather than GONE keeps the indicator's space. With one banner there is
            // nothing to page through, so the indicator is shown only for two or more.
            if (bannerList.size() < 2) {
                mVpIndicator.setVisibility(View.INVISIBLE);
            }else {
                mVpIndicator.setVisibility(View.VISIBLE);
            }
        }

        // 3: failure state, 0: content state
        if(mRv.getVisibility() == View.GONE && mFlVp.getVisibility() == View.GONE){
            // Reached only when both lists were null or empty.
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Type 1 opens an article and type 2 a forum post, both by the entity id parsed with
     * Long.parseLong, so the id must be a decimal string. Types 3 and 4 open the ad URL in a web
     * view with the share info's title, image and link. Any other type does nothing but still uses
     * up the guard.
     */
    @Override
    public void onItemClick(PromotionRecommendEntity entity) {
        if(!resumed){
            return;
        }
        // Cleared before the null check, so even a null entity uses up the guard until the next
        // onResume.
        resumed = false;

        if(entity == null){
            return;
        }
        int type = entity.getType();
        ShareInfo shareInfo = entity.getShareInfo();
        if (type == 1) {
            ArticlePathsKt.toArticleDetail(this, Long.parseLong(entity.getId()));
        } else if (type == 2) {
            PostDetailPathsKt.toPostDetail(getContext(), Long.parseLong(entity.getId()));
        } else if (type == 3 || type == 4) {
            WebViewFragment.open(this, entity.getAdUrl(), shareInfo.getTitle(), shareInfo.getImageUrl(), shareInfo.getWebLink());
        }
    }

    /**
     * Bound to the failure layout through the view binding. It makes sure an adapter exists and
     * switches the multi-state layout to loading.
     */
    @OnClick(R.id.layout_failure)
    public void retryClick(View view){
        if(adapter == null){
            adapter = new PromotionRecommendAdapter();
        }
        // 1: loading state
        mMsv.setState(MultiStateLayout.STATE_LOADING, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls the matching exit after this enter, so the instrumentation calls
        // stay paired. The home (up) item finishes the host activity.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        //getItemId()是获取Android为我们分配的ID
        int id = item.getItemId();

        if (id == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Serves banner pages to the looping pager. getRealCount and getFragment cover real positions
     * 0 to size-1, while the pre and suffix hooks supply the copies placed before the first page
     * and after the last, using the last and first entity respectively. The entity list is copied
     * once in the constructor and not changed afterwards.
     */
    class BannerPagerAdapter extends com.dorrorel.lib.widgets.view.vp.LoopViewPager.LoopPagerAdapter {

        private final List<BaseFeedEntity> entities = new ArrayList<>();

        /**
         * Weak references let the fragments be collected; a cleared entry is rebuilt on the next
         * request for its key.
         */
        private Map<String, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public BannerPagerAdapter(FragmentManager supportFragmentManager, List<BaseFeedEntity> bannerList) {
            super(supportFragmentManager);
            this.entities.addAll(bannerList);
        }

        @Override
        public int getRealCount() {
            return entities.size();
        }

        @Override
        public Fragment getFragment(int position) {
            return getOrCreateFragment(position, entities.get(position));
        }

        /**
         * Uses position getRealCount(), one past the last real index, so its cache key cannot
         * clash with a real page's key.
         */
        public Fragment findPreFragment(BaseFeedEntity entity) {
            return getOrCreateFragment(getRealCount(), entity);
        }

        /**
         * Uses position -1 so that, like the pre copy, it stays outside the real index range.
         */
        public Fragment findSuffixFragment(BaseFeedEntity entity) {
            return getOrCreateFragment(-1, entity);
        }

        /**
         * Throws on an empty list, but the fragment only builds this adapter when the banner list
         * is non-empty.
         */
        public BaseFeedEntity lastEntity() {
            return entities.get(getRealCount() - 1);
        }

        public BaseFeedEntity firstEntity() {
            return entities.get(0);
        }

        @Override
        public Object getPreItem() {
            return lastEntity();
        }

        @Override
        public Fragment getPreFragment(Object preItem) {
            return findPreFragment((BaseFeedEntity) preItem);
        }

        @Override
        public Object getSuffixItem() {
            return firstEntity();
        }

        @Override
        public Fragment getSuffixFragment(Object suffixItem) {
            return findSuffixFragment((BaseFeedEntity) suffixItem);
        }

        /**
         * Builds the key for the position. If there is no entry, or its fragment was collected, it
         * creates a new banner fragment for the given entity and caches it under that key.
         */
        private Fragment getOrCreateFragment(int position, BaseFeedEntity entity) {
            String key = cacheKey(position);

            WeakReference<Fragment> ref = fragmentCache.get(key);
            if (ref == null || ref.get() == null) {

                Fragment fragment = MovementBannerFragment.Companion.newInstance(entity);

                ref = new WeakReference<>(fragment);
                fragmentCache.put(key, ref);
            }
            return ref.get();
        }

        /**
         * The key joins the position and the string form of the entity that position maps to, with
         * -1 mapping to the last entity and getRealCount() to the first. For 3 banners, the real
         * pages use positions 0, 1 and 2, and the two extra copies use -1 and 3.
         */
        private String cacheKey(int position) {
            Object item;
            if (position == -1) {
                item = lastEntity();
            } else if (position == getRealCount()) {
                item = firstEntity();
            } else {
                item = entities.get(position);
            }

            return position + ":" + item;
        }
    }

    /**
     * Converts 10dp to pixels for each row's top offset, which also puts space above the first
     * row.
     */
    class PromotionSpacingDecoration extends RecyclerView.ItemDecoration{

        private PromotionSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = UIUtils.dip2px(getContext(),10.0F);
        }
    }
}

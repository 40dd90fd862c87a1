/*
 * Hosts the community screen: a forum chip list above three child list tabs, inside a header
 * scroll view wrapped in pull-to-refresh. switchFragment shows or creates the chosen child by tag
 * and records currentTag, which getCurrentFragment and the header scroll use to reach the visible
 * list. Pull-to-refresh, login, logout, account-switch and forum-change events all ask the
 * presenter for the forum list again. The presenter's result comes back through onSuccess, which
 * picks the title, adjusts the header offset and rebuilds the adapter. Children send messages and
 * refresh state back through communityListener, which forwards them to the parent's SnackBarProxy
 * and to mPrl.
 */
package com.dorrorel.activity.ui.community.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.community.forum.adapter.CommunityForumAdapter;
import com.dorrorel.activity.ui.community.forum.interactor.CommunityForumInteractor;
import com.dorrorel.activity.ui.community.forum.presenter.CommunityForumPresenter;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.forum.FindForumFragment;
import com.dorrorel.activity.ui.user.MyFavoriteFragment;
import com.dorrorel.activity.ui.xbb.CommunityFilteredPostListFragment;
import com.dorrorel.activity.ui.xbb.CommunityHotPostListFragment;
import com.dorrorel.activity.ui.xbb.inter.CommunityListener;
import com.dorrorel.activity.ui.xbb.inter.CommunityPullRefreshListener;
import com.dorrorel.activity.ui.xbb.view.FlowLayoutManager;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.views.scroll.HeaderScrollHelper;
import com.dorrorel.comp.views.scroll.HeaderScrollView;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.ForumResp;
import com.dorrorel.lib.widgets.utils.OverTimeUtil;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CommunityForumPresenter.class)
public class CommunityForumFragment extends LazyFragment<CommunityForumPresenter> implements CommunityForumInteractor<List<ForumResp>> {

    @BindView(R.id.fragment_container_community)
    FrameLayout mFrameLayout;
    @BindView(R.id.tv_community_select)
    TextView mTvCommunitySelect;
    @BindView(R.id.tv_hot_post)
    TextView mTvHotPost;
    @BindView(R.id.tv_filtered)
    TextView mTvFiltered;
    @BindView(R.id.rv_forum)
    RecyclerView mRvForum;
    @BindView(R.id.tv_forum_title)
    TextView mTvForumTitle;
    /**
     * These two views use ids from the com.dorrorel.bbs module's R class rather than this
     * module's.
     */
    @BindView(com.dorrorel.bbs.R.id.scroll_view)
    HeaderScrollView mScollView;
    @BindView(com.dorrorel.bbs.R.id.prl)
    PullRefreshLayout mPrl;

    /**
     * Set in onAttach only when the parent fragment implements SnackBarProxy, and cleared in
     * onDetach. While it is null, child messages are silently dropped.
     */
    private SnackBarProxy snackBarProxy;

    /**
     * Argument key that onCreate reads into fromSource.
     */
    public static final String KEY_FROM = "key_from";
    /**
     * These tags are used both as child fragment manager tags and as the case labels in
     * createFragment. Each must stay final with a literal initializer, or the switch no longer
     * compiles.
     */
    private final String selectTabTag = "community_select";
    private final String hotPostTag = "HOT_POST";
    private final String filteredPostTag = "filtered_post";
    /**
     * The first three indexes follow the order in which onViewCreated adds views to tabViews.
     * Index 3 has no tab view, and updateTabColors returns early for it.
     */
    private final int selectTabIndex = 0;
    private final int hotPostTabIndex = 1;
    private final int filteredTabIndex = 2;
    private final int findForumTabIndex = 3;
    /**
     * Tag of the child that is shown, or null before the first switchFragment.
     */
    private String currentTag;
    private String fromSource;
    /**
     * Cleared and refilled in onViewCreated, so a recreated view never leaves stale or duplicate
     * entries.
     */
    private List<TextView> tabViews = new ArrayList<>();

    /**
     * The same instance is handed to every child in createFragment. Each callback null-checks its
     * target, because a child may call it after detach or view destruction.
     */
    private CommunityListener communityListener = new CommunityListener() {
        @Override
        public void onShowSuccessMessage(String msg) {
            if (snackBarProxy != null) {
                snackBarProxy.onSuccessSnack(msg);
            }
        }

        @Override
        public void onShowFailureMessage(String msg) {
            if (snackBarProxy != null) {
                snackBarProxy.onFailureSnack(msg);
            }
        }

        @Override
        public void onStopPullRefresh() {
            // Stops only while a refresh is running, so a stray stop call has no effect.
            if (mPrl != null && mPrl.isRefresh()) {
                mPrl.stopRefresh();
            }
        }

        @Override
        public void onStartPullRefresh() {
            if (mPrl != null) {
                mPrl.autoRefresh();
            }
        }
    };

    public static CommunityForumFragment newInstance() {
        return new CommunityForumFragment();
    }

    public static void open(ContextHelper helper) {
        // Opens this fragment in FragmentContainerActivity by class name, with no arguments, so
        // fromSource stays null.
        FragmentContainerActivity.open(helper, CommunityForumFragment.class.getName(), null, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the request code that the FindForumFragment openers use, and ignores
        // resultCode and data. It refreshes the current child only if that child has never
        // initialized.
        if (requestCode == Constants.FIND_FORUM_CLOSE_REQUEST_CODE && !TextUtils.isEmpty(currentTag) && getCurrentFragment() != null) {
            if (getCurrentFragment() instanceof LazyFragment && !((LazyFragment) getCurrentFragment()).isInitialized()) {
                ((LazyFragment) getCurrentFragment()).refreshList();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SnackBarProxy) {
            snackBarProxy = (SnackBarProxy) parentFragment;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            fromSource = getArguments().getString(KEY_FROM);
        }
        // Registration is undone in onDestroyView. onCreate does not run again when only the view
        // is recreated, so onViewCreated registers again.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_community_forum, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        allowBack(false);
        // The check prevents a second register call after onCreate has already registered, since
        // EventBus rejects a subscriber that registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabViews.clear();
        tabViews.add(mTvCommunitySelect);
        tabViews.add(mTvHotPost);
        tabViews.add(mTvFiltered);
        // Every new view starts on the select tab; tab colors are left as the layout sets them.
        switchFragment(selectTabTag);

        setupHeaderAndList();
    }

    private void setupHeaderAndList() {
        // The header scroll asks the visible child for its RecyclerView. The child is cast without
        // a check, so every child that createFragment builds must implement
        // ScrollViewContainerListener.
        mScollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                // 返回内部RecyclerView
                return ((ScrollViewContainerListener) getCurrentFragment()).getContainer();
            }
        });

        mScollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is enabled only when the header scroll is at its top (currentY
                // 0). At any other position, a downward drag scrolls instead of refreshing.
                if (currentY == 0) {
                    mPrl.setRefreshEnable(true);
                } else {
                    mPrl.setRefreshEnable(false);
                }
            }
        });

        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the forum chips, and also the visible child's list if that
                // child implements CommunityPullRefreshListener. The only stop call in this class
                // is communityListener.onStopPullRefresh, which the children trigger.
                getPresenter().getCommonForum();
                Fragment f = getCurrentFragment();
                if (f != null && f instanceof CommunityPullRefreshListener) {
                    ((CommunityPullRefreshListener) f).onPullRefresh();
                }
            }
        });

        mRvForum.setLayoutManager(new FlowLayoutManager(2, false));
        // Each chip gets 12dp of space on its left and 10dp above it; right and bottom keep
        // whatever the base class sets.
        mRvForum.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DimenExtensionKt.dp2px(12);
                outRect.top = DimenExtensionKt.dp2px(10);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // While the view is gone, no login, account or forum-change events reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // On the first visit, or if the tagged child cannot be found, it falls back to the select
        // tab. Otherwise it loads the visible child only if that child has never initialized.
        if (TextUtils.isEmpty(currentTag) || getCurrentFragment() == null) {
            switchFragment(selectTabTag);
        } else if (getCurrentFragment() instanceof LazyFragment && !((LazyFragment) getCurrentFragment()).isInitialized()) {
            ((LazyFragment) getCurrentFragment()).refreshList();
        }

        // After 500 ms, it reads the static NavigationUtil.label and clears it before the switch,
        // so any label, even an unknown one, is consumed once. For example, "hot" selects tab 1
        // and shows the hot-post child.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                String label = NavigationUtil.label;

                if (!TextUtils.isEmpty(label)) {
                    NavigationUtil.label = "";
                    switch (label) {
                        case "chosen":
                            updateTabColors(0);
                            switchFragment(selectTabTag);

                            break;
                        case "hot":
                            updateTabColors(1);
                            switchFragment(hotPostTag);
                            break;
                        case "filtered":
                            updateTabColors(2);
                            switchFragment(filteredPostTag);
                            break;
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onDetach() {
        // Drops the parent reference, so messages that children send after detach go nowhere.
        this.snackBarProxy = null;
        super.onDetach();
    }

    @OnClick(R.id.tv_community_select)
    public void onCommunitySelectClick(View view) {
        switchFragment(selectTabTag);
        updateTabColors(selectTabIndex);
    }

    @OnClick(R.id.tv_hot_post)
    public void onHotPostClick(View view) {
        switchFragment(hotPostTag);
        updateTabColors(hotPostTabIndex);
    }

    @OnClick(R.id.tv_filtered)
    public void onFilteredClick(View view) {
        switchFragment(filteredPostTag);
        updateTabColors(filteredTabIndex);
    }

    @OnClick(R.id.tv_forum_car_model)
    public void onForumCarModelClick(View view) {
        // Opens the forum finder for a result, which comes back to onActivityResult. Passing
        // findForumTabIndex leaves the tab colors unchanged.
        click(view);
        TrackUtilKt.trackAppClick("bbs_car");
        FindForumFragment.openForResult(this, Constants.FIND_FORUM_CLOSE_REQUEST_CODE, FindForumFragment.FORUM_FLAG_CAR_MODEL, true);
        updateTabColors(findForumTabIndex);
    }

    @OnClick(R.id.tv_forum_region)
    public void onForumRegionClick(View view) {
        click(view);
        TrackUtilKt.trackAppClick("bbs_region");
        FindForumFragment.openForResult(this, Constants.FIND_FORUM_CLOSE_REQUEST_CODE, FindForumFragment.FORUM_FLAG_REGION, true);
        updateTabColors(findForumTabIndex);
    }

    @OnClick(R.id.tv_interest)
    public void onForumInterestClick(View view) {
        click(view);
        TrackUtilKt.trackAppClick("bbs_interest");
        FindForumFragment.openForResult(this, Constants.FIND_FORUM_CLOSE_REQUEST_CODE, FindForumFragment.FORUM_FLAG_INTEREST, true);
        updateTabColors(findForumTabIndex);
    }

    @OnClick({R.id.iv_collection, R.id.tv_collection})
    public void onCollectionClick() {
        // If checkOrLogin returns true, favorites open at once. Otherwise the runnable is posted,
        // checks login again when it runs, and opens favorites (and records the click) only if the
        // user is logged in by then.
        LoginUtil loginUtil = LoginUtil.getInstance();
        UIRunnable uiRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    TrackUtilKt.trackAppClick("BBSHome_favoriteBBS");
                    MyFavoriteFragment.open(CommunityForumFragment.this, 1);
                }
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            uiRunnable.run();
        } else {
            post(uiRunnable);
        }
    }

    /**
     * Each account event queues the forum reload with a zero delay instead of running it inside
     * the event dispatch. The two handlers below do the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginIn(LoginUtil.LoginInEvent event) {
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getPresenter().getCommonForum();
            }
        }, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerSwitchAccount(LoginUtil.SwitchAccountEvent event) {
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getPresenter().getCommonForum();
            }
        }, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginOut(LoginUtil.LoginOutEvent event) {
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getPresenter().getCommonForum();
            }
        }, 0);
    }

    private Fragment getCurrentFragment() {
        Fragment f = getChildFragmentManager().findFragmentByTag(currentTag);
        return f;
    }

    /**
     * Example: checkedIndex 1 gives mTvHotPost the selected color and the other two tab views the
     * normal color. Nothing changes for index 3, or when the fragment has no context.
     */
    private void updateTabColors(int checkedIndex) {
        if (checkedIndex == findForumTabIndex)
            return;
        if (null == getContext())
            return;
        for (int i = 0; i < tabViews.size(); i++) {
            int color = i == checkedIndex ? R.color.color_tab_text_selected : R.color.color_tab_text_normal;
            (tabViews.get(i)).setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    /**
     * An existing child with this tag is shown again, and a new one is created and added under the
     * tag only when none exists. Either way the previous child is hidden. A failure while creating
     * or adding is printed and swallowed.
     */
    private void switchFragment(final String moduleName) {
        BloodJarUtil.open(getActivity(), false);

        FragmentManager fm = getChildFragmentManager();

        Fragment oldFragment = fm.findFragmentByTag(currentTag);
        Fragment newFragment = fm.findFragmentByTag(moduleName);

        if (newFragment == null) {
            try {
                newFragment = createFragment(moduleName);
                if (newFragment != null)
                    ActivityUtils.addFragmentAndHideOldToActivity(fm, newFragment, R.id.fragment_container_community, moduleName, oldFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(fm, newFragment, oldFragment);
        }

        // currentTag is set whatever the add or show step did. If nothing was added,
        // getCurrentFragment returns null and the next onSupportVisible falls back to the select
        // tab.
        currentTag = moduleName;

        final Fragment lazyFragment = newFragment;
        if (lazyFragment instanceof LazyFragment) {

            // refreshList is posted to run later, and only for a child that has never initialized,
            // so going back to a loaded tab keeps its data.
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (!((LazyFragment) lazyFragment).isInitialized()) {
                        ((LazyFragment) lazyFragment).refreshList();
                    }
                }
            });

        }
    }

    /**
     * Each child gets communityListener before it is returned. An unknown name falls back to a new
     * forum list fragment, the same as the select tab.
     */
    private Fragment createFragment(String moduleName) {

        switch (moduleName) {
            case selectTabTag:
                CommunityForumListFragment fragmentForumList = CommunityForumListFragment.newInstance();
                fragmentForumList.setCommunityListener(communityListener);
                return fragmentForumList;
            case hotPostTag:
                CommunityHotPostListFragment fragmentHotPostList = CommunityHotPostListFragment.newInstance();
                fragmentHotPostList.setCommunityListener(communityListener);
                return fragmentHotPostList;
            case filteredPostTag:
                CommunityFilteredPostListFragment fragmentForumListFragment = CommunityFilteredPostListFragment.newInstance();
                fragmentForumListFragment.setCommunityListener(communityListener);
                return fragmentForumListFragment;
            default:
                CommunityForumListFragment defaultFragment = CommunityForumListFragment.newInstance();
                defaultFragment.setCommunityListener(communityListener);
                return defaultFragment;
        }
    }

    @Override
    public void onSuccess(@org.jetbrains.annotations.Nullable final List<ForumResp> forums, @org.jetbrains.annotations.Nullable final Boolean isCommon) {
        // A null isCommon counts as false and leads to the recommended-forums title.
        final boolean common = isCommon == null ? false : isCommon;

        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {

                // Returns if the bound views are null, for results that arrive when the view is
                // not available.
                if (mTvForumTitle == null || mRvForum == null) {
                    return;
                }

                if (common) {
                    mTvForumTitle.setText(getResources().getString(R.string.text_common_forums));
                } else {
                    mTvForumTitle.setText(getResources().getString(R.string.text_recommend_forums));
                }

                if (forums == null || forums.size() == 0) {
                    mRvForum.setVisibility(View.GONE);
                } else {
                    // When the chip names are estimated to be wider than the screen, the header
                    // scroll's top offset becomes minus 37dp; otherwise it is reset to 0.
                    if (isTitleTooWide(forums)) {
                        int titleHeight = DimenExtensionKt.dp2px(37);
                        mScollView.setTopOffset(-titleHeight);
                    } else {
                        mScollView.setTopOffset(0);
                    }

                    mRvForum.setVisibility(View.VISIBLE);
                    // Each result builds a new adapter. An old CommunityForumAdapter first loses
                    // its click listener. If the existing adapter is of another type, the list is
                    // left unchanged.
                    RecyclerView.Adapter previousAdapter = mRvForum.getAdapter();
                    if (previousAdapter == null) {
                        CommunityForumAdapter adapter = new CommunityForumAdapter(forums);
                        adapter.setForumListener(forumItemClickListener);
                        mRvForum.setAdapter(adapter);
                    } else if (previousAdapter instanceof CommunityForumAdapter) {
                        // 替换前解除旧适配器的监听
                        ((CommunityForumAdapter) previousAdapter).setForumListener(null);
                        CommunityForumAdapter newAdapter = new CommunityForumAdapter(forums);
                        newAdapter.setForumListener(forumItemClickListener);
                        mRvForum.setAdapter(newAdapter);
                    }
                }
            }
        }, 0);
    }

    /**
     * Estimates the width as 14dp per name character plus 24dp and compares it in pixels with the
     * screen width. Example: names of 4, 5 and 6 characters give 15 × 14 + 24 = 234dp, which at
     * density 3 is 702px and is not wider than a 1080px screen. The list and every forum name must
     * be non-null.
     */
    private boolean isTitleTooWide(@Nullable List<ForumResp> forums) {
        int contentWidth = 0;
        int screenW = ContextExtensionKt.getScreenWidth(getContext());
        for (int i = 0; i < forums.size(); i++) {
            ForumResp forum = forums.get(i);
            contentWidth += forum.getForumName().length();
        }

        // 按名称字数估算的总宽度(dp)
        contentWidth = contentWidth * 14 + 24;
        return DimenExtensionKt.dp2px(contentWidth) > screenW;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForumChange(ForumChangeEvent event) {
        getPresenter().getCommonForum();
    }

    /**
     * Carries no data. Posting it to EventBus makes this fragment reload the forum list.
     */
    public static class ForumChangeEvent {

    }

    /**
     * Failures change nothing: the chip list and title keep what they last showed.
     */
    @Override
    public void onFailure() {

    }

    CommunityForumAdapter.OnForumItemClickListener forumItemClickListener = new CommunityForumAdapter.OnForumItemClickListener() {
        @Override
        public void onForumItemClick(ForumResp forumResp) {
            // Rapid repeat taps are dropped before PostListActivity opens with the forum's id and
            // name.
            if (OverTimeUtil.isFastClick()) return;

            PostListActivity.open(CommunityForumFragment.this, forumResp.getForumIntId(), forumResp.getForumName());
        }
    };

    @Override
    public boolean isIgnored() {
        return true;
    }

    /**
     * Implemented by each child so the header scroll view can reach the RecyclerView that child
     * scrolls.
     */
    public interface ScrollViewContainerListener {

        RecyclerView getContainer();
    }
}

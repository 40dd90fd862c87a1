/*
 * Lets the user pick a topic and hands it back to the calling activity as a RESULT_OK intent
 * carrying KEY_TOPIC and KEY_TOPIC_ID, which callers read with checkResult, getMessage and
 * getTopicId. Creating the view sets up the list, places a suggestion child fragment in a
 * container over it, and loads the topic list through the presenter from cache and, until a
 * preference flag is set, from the network. The presenter's cache, refresh and failure callbacks
 * fill the adapter with sectioned rows or switch the multi-state view. Typing waits 500 ms before
 * asking the child fragment for suggestions, and home-list refresh events arriving on the EventBus
 * trigger a reload while the view exists.
 */
package com.dorrorel.activity.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorrorel.activity.Constants;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier;
import com.dorrorel.activity.ui.topic.adapter.TopicSearchAdapter;
import com.dorrorel.activity.ui.topic.event.TopicListRefreshEvent;
import com.dorrorel.activity.ui.topic.presenter.TopicSearchPresenter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.RefreshFailure;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.LayoutManagerUtil;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.data.entity.TopicSearch;
import com.dorrorel.data.entity.TopicSearchList;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(TopicSearchPresenter.class)
public class TopicSearchFragment extends LazyFragment<TopicSearchPresenter> implements
        Cache<TopicSearchList>, Refresh<TopicSearchList>, TopicSearchAutoCompleteFragment.OnAssociativeResultListener,
        TopicSearchAdapter.OnItemClickListener, RefreshFailure {
    /**
     * Result extra holding the chosen topic text; it is "#title#" normally, "title#" in insert
     * mode, and an empty string after cancel.
     */
    public static final String KEY_TOPIC = "topic";
    /**
     * Preference key; it stays empty until the first non-null list reaches onCacheSuccess, which
     * then stores "1", and from then on reloadData skips the network fetch.
     */
    public static String NO_CACHE = "no_cache";
    public static final String KEY_TOPIC_ID = "topic_id";
    /**
     * Argument key; when its value equals KEY_FROM_INSERT the result text drops the leading '#'
     * and the same value is passed on to the suggestion fragment.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_FROM_INSERT = "insert";
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateView mMultiStateView;
    @BindView(R.id.fragment_container_result_info)
    FrameLayout mFlLayout;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.activity.R.id.iv_sv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_sv_search)
    EditText mEtSvContent;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    private TopicSearchAdapter mAdapter;

    private LoginUtil mLoginUtil;

    /**
     * Built once on first use and reused for every keystroke; it is removed on each text change,
     * so only the last change in any 500 ms gap triggers a lookup.
     */
    private UIRunnableImpl mSearchRunnable;
    /**
     * Stays 0 until a TopicHomeRefreshComplete event supplies a uid.
     */
    private int mUid;
    private boolean mLoaded = false;

    /**
     * Opens the hosting activity for a result with an empty argument bundle; the caller receives
     * the reply in onActivityResult under the shared topic request code.
     */
    public static void open(ContextHelper contextHelper) {
        Bundle bundle = new Bundle();
        TopicSearchActivity.openForResult(contextHelper, Constants.XBB_TOPIC_REQUEST_CODE
                , TopicSearchFragment.class.getName(), bundle, 2);
    }

    /**
     * Same as open but marks insert mode, so a picked topic comes back without the leading '#'.
     */
    public static void open_edit(ContextHelper contextHelper) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FROM, KEY_FROM_INSERT);
        TopicSearchActivity.openForResult(contextHelper, Constants.XBB_TOPIC_REQUEST_CODE
                , TopicSearchFragment.class.getName(), bundle, 2);
    }

    @Override
    public void insertHistory(String content, long createTime) {
    }

    /**
     * Shows the suggestion container over the list; the visibility check skips a redundant call
     * when it is already visible.
     */
    @Override
    public void showAssociative() {
        if (mFlLayout.getVisibility() != View.VISIBLE) {
            mFlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAssociative() {
        if (mFlLayout.getVisibility() == View.VISIBLE) {
            mFlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel still reports RESULT_OK, with an empty topic and id 0, so a caller using checkResult
     * sees a result and must treat getMessage "" as nothing chosen.
     */
    @OnClick(com.dorrorel.activity.R.id.text_cancel)
    public void cancel(View view) {
        UIUtils.hideSoftInput(getActivity(), mEtSvContent);
        Intent intent = new Intent();
        intent.putExtra(KEY_TOPIC, "");
        intent.putExtra(KEY_TOPIC_ID, 0);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Each change first drops any pending lookup. For example, typing "a" and then "b" within 500
     * ms runs a single lookup for "ab", 500 ms after the "b"; clearing the box hides and clears
     * the suggestions at once.
     */
    @OnTextChanged(value = R.id.et_sv_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        removeUIRunnable(mSearchRunnable);
        if (!isKeywordEmpty()) {
            scheduleAssociativeSearch();
        } else {
            clearAssociative();
        }
    }

    private String getKeyword() {
        return mEtSvContent.getText().toString();
    }

    private boolean isKeywordEmpty() {
        return TextUtil.isEmpty(getKeyword());
    }

    private void clearAssociative() {
        hideAssociative();
        TopicSearchAutoCompleteFragment fragment = getAssociativeFragment();
        if (fragment != null) {
            fragment.clear();
        }
    }

    /**
     * The runnable reads the keyword when it runs, not when it is posted. Above 20 characters it
     * calls loadError instead of querying, so 21 characters shows the error state and exactly 20
     * is still searched.
     */
    private void scheduleAssociativeSearch() {
        if (mSearchRunnable == null) {
            mSearchRunnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    String keyword = getKeyword();
                    if (keyword.length() > 20) {
                        TopicSearchAutoCompleteFragment fragment = getAssociativeFragment();
                        if (fragment != null) {
                            // The listener is set on each run because the fragment in the
                            // container may not be the instance that got it in onCreateView.
                            fragment.setListener(TopicSearchFragment.this);
                            fragment.loadError();
                        }
                    } else {
                        TopicSearchAutoCompleteFragment fragment = getAssociativeFragment();
                        if (fragment != null) {
                            fragment.setListener(TopicSearchFragment.this);
                            fragment.loadAssociavite(keyword);
                        }
                    }
                }
            };
        }
        // The same instance is posted again after earlier removals, so its expired flag is cleared
        // before every post.
        mSearchRunnable.setExpired(false);
        postDelay(mSearchRunnable, 500);
    }

    /**
     * Returns whatever fragment sits in the result container, or null before one has been added.
     */
    private TopicSearchAutoCompleteFragment getAssociativeFragment() {
        TopicSearchAutoCompleteFragment fragment = (TopicSearchAutoCompleteFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_container_result_info);
        if (fragment != null)
            return fragment;
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because reloadData and the refresh calls, first reached from onCreateView, need
        // it.
        mLoginUtil = LoginUtil.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = setContentView(com.dorrorel.activity.R.layout.fragment_topic_search, inflater, container);
        ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mRv.setLoadMoreEnable(false);
        mRv.setLayoutManager(new LayoutManagerUtil.WrapContentLinearLayoutManager(getContext()));
        mRefreshLayout.registerViewForScroll(mMultiStateView.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMultiStateView.getFailureView());
        // If a load-more fires while a pull refresh is running, the network request is cancelled
        // and the spinner stopped, so the two loads never run at once.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                if (mRefreshLayout.isRefresh()) {
                    getPresenter().cancelLoadNet();
                    mRefreshLayout.stopRefresh();
                }
            }
        });
        // After 500 ms the search box takes focus and the soft keyboard opens.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mEtSvContent.requestFocus();
                UIUtils.showSoftInput(getActivity(), mEtSvContent);
            }
        }, 500);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFromNet();
            }
        });
        mAdapter = new TopicSearchAdapter();
        // If the parent fragment supplies a snack layout, it replaces mCl, so failure snackbars
        // appear there instead of in this layout's coordinator.
        findSnackLayout();
        mAdapter.setOnItemClick(this);
        mRv.setAdapter(mAdapter);
        mFlLayout.setVisibility(View.GONE);
        mFlLayout.setClickable(true);
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment existingFragment = fragmentManager.findFragmentById(R.id.fragment_container_result_info);
        TopicSearchAutoCompleteFragment fragment = TopicSearchAutoCompleteFragment.newInstance();
        // Requires arguments; both open methods supply a bundle.
        if (android.text.TextUtils.equals(getArguments().getString(KEY_FROM), KEY_FROM_INSERT)) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_FROM, KEY_FROM_INSERT);
            fragment.setArguments(bundle);
        }
        fragment.setListener(this);
        // A fragment already in the container, for example one restored after recreation, is kept;
        // the fresh instance, with its listener and insert flag, is used only when the container
        // is empty.
        ActivityUtils.addFragmentToActivity(fragmentManager, existingFragment == null ? fragment : existingFragment, R.id.fragment_container_result_info);
        // Starts the first load before EventBus registration, so events only cause later reloads.
        reloadData();
        // Registered only while the view exists; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        return view;
    }

    private void findSnackLayout() {
        final Fragment fragment = getParentFragment();
        if (fragment instanceof SnackLayoutSupplier) {
            mCl = ((SnackLayoutSupplier) fragment).getSnackLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUid == mLoginUtil.getUidLong()) return;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Results are forwarded to the parent fragment if there is one; otherwise they are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Fragment fragment = getParentFragment();
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void lazyLoad() {
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // The retry view scrolls back to the top and forces a network refresh, ignoring the
        // NO_CACHE flag.
        mRv.scrollToPosition(0);
        refreshFromNet();
    }

    public int getUid() {
        return mUid;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicRefreshComplete(TopicListRefreshEvent.TopicHomeRefreshComplete event) {
        mRefreshLayout.stopRefresh();
        mUid = event.getUid();
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicRefreshFailure(TopicListRefreshEvent.TopicHomeRefreshFailure event) {
        mRefreshLayout.stopRefresh();
        reloadData();
    }

    private void refreshFromCache() {
        // Passes true; results come back through the Cache and Refresh callbacks below.
        getPresenter().refresh(mLoginUtil.getUid(), true);
    }

    private void refreshFromNet() {
        getPresenter().refresh(mLoginUtil.getUid(), false);
    }

    /**
     * The presenter's cache-success flag is reset so that onRefreshFailure judges only this round.
     * On the first run the preference is empty and both loads run; once a non-null list has set it
     * to "1", only the cache is read until a pull refresh or retry.
     */
    private void reloadData() {
        mAdapter.clear();
        mRv.setLoadMoreEnable(false);
        getPresenter().setCacheSuccess(false);
        refreshFromCache();
        if (TextUtil.isEmpty(SharePreferenceUtil.getStringValue(getContext(), NO_CACHE, "")))
            refreshFromNet();
    }

    @Override
    public void onRefreshStart() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onCacheSuccess(TopicSearchList entity) {
        List<TopicSearch> mlist = new ArrayList<>();
        if (entity != null) {
            if (TextUtil.isEmpty(SharePreferenceUtil.getStringValue(getContext(), NO_CACHE, "")))
                SharePreferenceUtil.setValue(getContext(), NO_CACHE, "1");
            if (entity.getMyTheme() != null && entity.getMyTheme().size() > 0) {
                TopicSearch t = new TopicSearch();
                t.setMyTheme(2);
                mlist.add(t);
                mlist.addAll(entity.getMyTheme());
            }
            if (entity.getList() != null && entity.getList().size() > 0) {
                TopicSearch t = new TopicSearch();
                t.setMyTheme(3);
                mlist.add(t);
                mlist.addAll(entity.getList());
            }
        }
        mAdapter.setData(mlist);
        mMultiStateView.setState(MultiStateView.STATE_CONTENT);
        if (mAdapter.getCount() == 0)
            mAdapter.updateEmpty();
    }

    @Override
    public void onRefreshSuccess(TopicSearchList data) {
        mRefreshLayout.stopRefresh();
        // Reuses the cache path, so network data also sets the NO_CACHE flag.
        onCacheSuccess(data);
        setInitialized();
    }

    @Override
    public void onRefreshFailure(String error) {
        mRefreshLayout.stopRefresh();
        UIUtils.showFailSnackBar(mCl, error);
        // Cached rows stay visible on a network failure; the failure view appears only when this
        // round had no cache success.
        if (getPresenter().isCacheSuccess()) {
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
        } else {
            mMultiStateView.setState(MultiStateView.STATE_FAILURE);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, TopicSearch data) {
        // Does nothing when click() returns false or the row has no data.
        if (!click()) return;
        if (data == null) return;
        Intent intent = new Intent();
        // For a title "Cars", insert mode returns "Cars#" and normal mode "#Cars#"; the id is the
        // item's thid in both cases.
        if (getArguments() != null && android.text.TextUtils.equals(getArguments().getString(KEY_FROM), KEY_FROM_INSERT)) {
            intent.putExtra(KEY_TOPIC, data.getTitle() + "#");
            intent.putExtra(KEY_TOPIC_ID, data.getThid());
        } else {
            intent.putExtra(KEY_TOPIC, "#" + data.getTitle() + "#");
            intent.putExtra(KEY_TOPIC_ID, data.getThid());
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onFollowFailed(RelativeLayout view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Returns null for a null intent, "" after cancel, otherwise the topic text.
     */
    public static String getMessage(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_TOPIC);
    }

    /**
     * Returns 0 for a null intent, when the id extra is missing, and after cancel.
     */
    public static int getTopicId(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(KEY_TOPIC_ID, 0);
    }

    /**
     * True only for the request code used by both open methods together with RESULT_OK, which
     * cancel also sends.
     */
    public static boolean checkResult(int requestCode, int resultCode) {
        return requestCode == Constants.XBB_TOPIC_REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }
}

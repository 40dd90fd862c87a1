/*
 * Lists forum categories for one category id in a sectioned RecyclerView. It runs either as a
 * lazily loaded embedded page or full screen through SlideActivity in drawer mode. A missing id
 * means ID_CARS, which only shows the forum list passed in the arguments. Other ids first show any
 * list cached in SlideActivity for that id, then ask the presenter to load, and the Cache and
 * Refresh callbacks rebind the adapter, switch the MultiStateView and store the result again.
 * Tapping a forum either opens its post list or, when "need_return" is set, posts the choice on
 * the EventBus and closes the hosting screen.
 */
package com.dorrorel.activity.ui.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.bbs.forum.HeaderScrollViewContainerInterface;
import com.dorrorel.activity.ui.discovery.adapter.CommonForumsAdapter;
import com.dorrorel.activity.ui.discovery.presenter.CommonForumsPresenter;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.forum.FindForumFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.data.entity.Forum;
import com.dorrorel.data.entity.Forums;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@RequiresPresenter(CommonForumsPresenter.class)
@NBSInstrumented
public class CommonForumsFragment<V extends CommonForumsFragment, P extends CommonForumsPresenter<V>>
        extends LazyFragment<P> implements
        Cache<List<Forums.Category>>, Refresh<List<Forums.Category>>,
        HeaderScrollViewContainerInterface, DrawerHelper, DoubleClickListener, OnItemClickListener<Object> {

    public static final String TAG = "CommonForumsFragment";

    /**
     * Category ids passed under KEY_ID. ID_CARS is also the fallback when no id is given, which is
     * the case for every fragment started through open().
     */
    public static final int ID_CARS = -1;
    public static final int ID_DISTRICT = 2;
    public static final int ID_INTEREST = 3;

    /**
     * Argument keys. KEY_DATA also names the list inside the Bundles kept by cacheForums.
     */
    protected static final String KEY_DATA = "data";
    protected static final String KEY_ID = "id";
    protected static final String KEY_AS_DRAWER = "as_drawer";

    public static final String KEY_TITLE = "title";

    @BindView(R.id.msv) MultiStateView mMsv;
    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(com.dorrorel.activity.R.id.tool_bar_layout) View mToolBarLayout;
    @BindView(R.id.fi_indexer) FancyIndexer mIndexer;
    @BindView(R.id.content) ViewGroup mContent;
    @BindView(R.id.cl) CoordinatorLayout mCl;

    /**
     * Set in onAttach only when the parent fragment implements SnackBarProxy, and cleared in
     * onDetach. While it is null, failures fall back to a snackbar on mCl.
     */
    private SnackBarProxy snackBarProxy;
    private int categoryId;
    private CommonForumsAdapter adapter;
    private boolean asDrawer;
    private String title;

    /**
     * Starts the screen full size through SlideActivity with as_drawer true and no id. onCreate
     * therefore resolves categoryId to ID_CARS, and onCreateView binds the given list straight
     * from the arguments; onDrawerOpened requests no load for that id. The list is copied into an
     * ArrayList because putParcelableArrayList only accepts that type.
     */
    public static void open(ActivityHelper activityHelper, List<Forum> data,String title,boolean needReturn) {
        Bundle args = new Bundle();
        args.putBoolean("sub", false);
        args.putBoolean(KEY_AS_DRAWER, true);
        args.putString(KEY_TITLE,title);
        args.putBoolean("need_return", needReturn);
        args.putParcelableArrayList(KEY_DATA, new ArrayList<>(data));
        SlideActivity.open(activityHelper, CommonForumsFragment.class.getName(), args);
    }

    /**
     * Builds the embedded form. as_drawer stays absent, so asDrawer is false, the toolbar is
     * hidden and lazyLoad starts the load. intrude is stored as "need_return" and decides what a
     * forum tap does.
     */
    public static CommonForumsFragment instance(int id, boolean intrude) {
        Bundle args = new Bundle();
        args.putInt(KEY_ID, id);
        args.putBoolean("need_return", intrude);
        CommonForumsFragment fragment = new CommonForumsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, because that method branches on all three values.
        categoryId = getArguments().getInt(KEY_ID, ID_CARS);
        asDrawer= getArguments().getBoolean(KEY_AS_DRAWER,false);
        title=getArguments().getString(KEY_TITLE);
        // The options menu is only needed in drawer mode, where the home button closes the
        // SlideActivity.
        if (asDrawer)
            setHasOptionsMenu(true);

        PostSensorUtil.trackViewScreen(getContext(), "bbs", String.valueOf(categoryId),
                "首页论坛大全", getClass());
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(com.dorrorel.activity.R.layout.fragment_common_forums, container, false);
        if (asDrawer)
            setContentView(v);
        else
            setContentView(v,false);

        // Uses the superslim LayoutManager. isRvTop depends on this type and reports false for any
        // other.
        mRv.setLayoutManager(new LayoutManager(getContext()));

        if (asDrawer) {
            replaceActionBar(getToolBar());
            allowTitle(true);
        } else
            mToolBarLayout.setVisibility(View.GONE);

        // For a real category, the title is shown along with any list cached earlier under TAG
        // plus the id, e.g. "CommonForumsFragment2" for ID_DISTRICT. Marking the cache on the
        // presenter keeps onRefreshStart and onRefreshFailure from replacing that content.
        if (categoryId != ID_CARS) {
            // A passed title wins. Otherwise getTitleResId picks the region text for ID_DISTRICT
            // and the interest text for any other id.
            if (TextUtil.isEmpty(title))
                setTitle(getTitleResId());
            else
                setTitle(title);
            List<Forums.Category> data = loadCachedForums();
            if (null != data) {
                getPresenter().setCacheSuccess(true);
                bindForums(data);
                mMsv.setState(MultiStateView.STATE_CONTENT, false);
            }
        } else {
            if (asDrawer) {
                if (TextUtil.isEmpty(title))
                    setTitle(com.dorrorel.activity.R.string.text_forum_car_model);
                else
                    setTitle(title);
                allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                        com.dorrorel.activity.R.drawable.ic_back_selector));
            }
            // ID_CARS never loads on drawer open, so the list from the arguments is all it shows.
            // A null or empty list gives the empty state.
            List<Forums.Category> data = getArguments().getParcelableArrayList(KEY_DATA);
            bindForums(data);
            mMsv.setState(null != data && data.size() > 0 ? MultiStateView.STATE_CONTENT : MultiStateView
                    .STATE_EMPTY, false);
        }

        // The letter indexer shows for every id except ID_INTEREST and ID_CARS, though bindForums
        // wires letter jumping only when showLetterNav is true.
        mIndexer.setVisibility(categoryId == ID_INTEREST || categoryId == ID_CARS ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override public void onResume() {
        super.onResume();
        //reset double click
        clickReset();
    }

    /**
     * The parent is checked at attach time, so only a parent that is itself a SnackBarProxy
     * receives failure messages.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        if (fragment instanceof SnackBarProxy) {
            snackBarProxy = (SnackBarProxy) fragment;
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    @OnClick(R.id.layout_failure)
    void retry(View v) {
        // Reloads the current category through the presenter; the failure layout's click is routed
        // here.
        getPresenter().load(categoryId);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home button closes the host only when it is a SlideActivity. The item still goes to
        // super, so the return value comes from the base class.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof SlideActivity)
                ((SlideActivity) fragmentActivity).close();
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Cached data from the presenter replaces the list and is stored again under this category's
     * key.
     */
    @Override public void onCacheSuccess(List<Forums.Category> data) {
        bindForums(data);
        mMsv.setState(MultiStateView.STATE_CONTENT);
        cacheForums(data);
    }

    /**
     * With no cache yet, progress shows until onRefreshSuccess or onRefreshFailure.
     */
    public void onCacheEmpty() {
        mMsv.setState(MultiStateView.STATE_PROGRESS);
    }

    @Override public void onRefreshSuccess(List<Forums.Category> data) {
        // For ID_INTEREST, the first category's forum list goes through
        // DebugUtil.addInvisibleForum before binding. The list written to the cache below
        // therefore reflects that call.
        if (categoryId == ID_INTEREST && null != data && !data.isEmpty()) {
            DebugUtil.addInvisibleForum(data.get(0).getForums());
        }
        bindForums(data);
        mMsv.setState(MultiStateView.STATE_CONTENT);
        cacheForums(data);
    }

    @Override public void onRefreshFailure(String message) {
        // When cached content is already on screen, the failure is silent. Otherwise the message
        // goes to the parent's SnackBarProxy if there is one, else to a snackbar on mCl, and the
        // failure layout with retry is shown.
        if (!getPresenter().isCacheSuccess()) {
            if (snackBarProxy != null) {
                snackBarProxy.onFailureSnack(message);
            } else {
                UIUtils.showFailSnackBar(mCl, message);
            }
            mMsv.setState(MultiStateView.STATE_FAILURE);
        }
    }

    @Override public void onRefreshStart() {
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_PROGRESS);
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // click() gates taps, and onResume resets it through clickReset. A tap rejected here is
        // simply dropped.
        if (!click()) {
            return;
        }

        Forum forum = (Forum) item;
        // Without "need_return", the tap opens the forum's posts. With it, the forum's id and name
        // go out as a FindForumEvent to any subscriber, and the screen closes when hosted by a
        // SlideActivity.
        if (!getArguments().getBoolean("need_return")) {
            AppUtil.clickEvent("7jinluntan", "找论坛");
            PostListActivity.open(this, forum.getId(), forum.getName());
        } else {
            FindForumFragment.FindForumEvent event = new FindForumFragment.FindForumEvent();
            event.id = forum.getId();
            event.name = forum.getName();
            EventBus.getDefault().post(event);

            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof SlideActivity)
                ((SlideActivity) fragmentActivity).close();
        }
    }

    /**
     * ID_CARS has no remote source, so opening the drawer loads nothing for it.
     */
    @Override public void onDrawerOpened() {
        if (categoryId != ID_CARS) {
            getPresenter().load(categoryId);
        }
    }

    @Override
    public void onDoubleClick() {
        // A double tap scrolls back to the first row.
        mRv.scrollToPosition(0);
    }

    /**
     * Recolors the content background and, when already inflated, the empty and failure views'
     * background, icon and text. notifyDataSetChanged then rebinds every row so the items pick up
     * the new theme.
     */
    @Override public void onThemeChanged() {
        super.onThemeChanged();
        mContent.setBackgroundColor(getColor(getContext(), com.dorrorel.activity.R.attr.color_background_normal,
                com.dorrorel.activity.R.color.color_background_normal));
        View emptyView = mMsv.getEmptyView();
        if (null != emptyView) {
            emptyView.setBackgroundColor(getColor(getContext(),
                    com.dorrorel.activity.R.attr.color_background_secondary_normal,
                    com.dorrorel.activity.R.color.color_background_secondary_normal));
            ((ImageView) emptyView.findViewById(R.id.iv)).setImageResource(getResourcesId(getContext(),
                    com.dorrorel.activity.R.attr.ic_empty,
                    com.dorrorel.activity.R.drawable.ic_empty));
            ((TextView) emptyView.findViewById(R.id.tv)).setTextColor(getColor(getContext(),
                    com.dorrorel.activity.R.attr.color_text_secondary,
                    com.dorrorel.activity.R.color.color_text_secondary));
        }
        View failureView = mMsv.getFailureView();
        if (null != failureView) {
            failureView.setBackgroundColor(getColor(getContext(),
                    com.dorrorel.activity.R.attr.color_background_secondary_normal,
                    com.dorrorel.activity.R.color.color_background_secondary_normal));
            ((ImageView) failureView.findViewById(R.id.iv)).setImageResource
                    (getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_failure,
                            com.dorrorel.activity.R.drawable.ic_failure));
            ((TextView) failureView.findViewById(R.id.tv)).setTextColor(getColor(getContext(),
                    com.dorrorel.activity.R.attr.color_text_secondary,
                    com.dorrorel.activity.R.color.color_text_secondary));
        }
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    @StringRes
    private int getTitleResId() {
        if (categoryId == ID_DISTRICT) {
            return com.dorrorel.activity.R.string.text_forum_region;
        }
        return com.dorrorel.activity.R.string.text_forum_interest;
    }

    /**
     * Embedded pages load on their first lazy show by reusing onDrawerOpened. Drawer pages wait
     * for the real drawer callback.
     */
    @Override protected void lazyLoad() {
        if (!asDrawer)
            onDrawerOpened();
    }

    /**
     * The adapter is created once and updated afterwards, so the click listener is set only on
     * creation. The letter listener is installed again on each bind when showLetterNav is true.
     */
    private void bindForums(List data) {
        if (null == adapter) {
            adapter = createAdapter(data);
            mRv.setAdapter(adapter);
            adapter.setOnItemClick(this);
        } else
            adapter.update(data);

        if (showLetterNav()) {
            mIndexer.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
                @Override
                public void onTouchLetterChanged(String letter) {
                    // A letter touch before any headers exist does nothing.
                    if (null == adapter.getHeaders() || adapter.getHeaders().isEmpty())
                        return;

                    // Every header is checked. If several share the letter, each match scrolls in
                    // turn and the last one decides the final position.
                    for (int i = 0; i < adapter.getHeaders().size(); i++) {
                        SectionHeader sectionHeader = adapter.getHeaders().get(i);
                        if (null != sectionHeader && sectionHeader.text().equals(letter)) {
                            mRv.scrollToPosition(sectionHeader.getSectionPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Public so subclasses can supply a different adapter. bindForums calls it only for the first
     * bind.
     */
    @NonNull
    public CommonForumsAdapter createAdapter(List data) {
        return new CommonForumsAdapter(data);
    }

    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Null lists are not cached, so the previous entry for this key stays. The key combines TAG
     * and categoryId, so each category keeps its own entry; e.g. ID_INTEREST uses
     * "CommonForumsFragment3".
     */
    private void cacheForums(List<Forums.Category> data) {
        if (null == data)
            return;

        String key = TAG + categoryId;
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_DATA, new ArrayList<>(data));
        SlideActivity.put(key, args);
    }

    /**
     * Returns null when nothing was stored for this category, which onCreateView treats as no
     * cache.
     */
    private List<Forums.Category> loadCachedForums() {
        String key = TAG + categoryId;
        Bundle bundle = SlideActivity.get(key);
        if (null != bundle)
            return bundle.getParcelableArrayList(KEY_DATA);
        return null;
    }

    /**
     * An overridable switch for the letter jump listener; here only ID_DISTRICT gets it.
     */
    protected boolean showLetterNav() {
        return categoryId == ID_DISTRICT;
    }

    @Nullable
    @Override
    public String getTrackName(Context context) {
        // Ids other than the three constants return null.
        String trackName = null;
        if (categoryId == ID_CARS) {
            trackName = "bbsDrawer";
        } else if (categoryId == ID_DISTRICT) {
            trackName = "bbsLocation";
        } else if (categoryId == ID_INTEREST) {
            trackName = "bbsInterest";
        }
        return trackName;
    }

    @NotNull
    @Override
    public View getContainer() {
        return mRv;
    }

    @Override
    public boolean isRvTop() {
        // Reports true only when the superslim manager's first fully visible row is position 0.
        // Any other manager counts as not at top.
        RecyclerView.LayoutManager layoutManager = mRv.getLayoutManager();
        if (layoutManager instanceof LayoutManager) {
            return ((LayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition()
                    == 0;
        }
        return false;
    }
}

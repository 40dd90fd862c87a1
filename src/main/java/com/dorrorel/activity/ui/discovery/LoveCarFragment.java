/*
 * Shows a letter-sectioned list of car-model forums, either as a stand-alone screen in a
 * SlideActivity (drawer mode) or embedded in a parent fragment. LoveCarPresenter feeds it through
 * the Cache and Refresh callbacks. These bind the letters into a LoveCarAdapter, switch the
 * MultiStateView between loading, content and failure, and store the list in the SlideActivity
 * store so the next onCreateView can show it at once. A FancyIndexer jumps to a letter's section,
 * item clicks open CommonForumsFragment, and in return mode a FindForumEvent closes the screen.
 */
package com.dorrorel.activity.ui.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.bbs.forum.HeaderScrollViewContainerInterface;
import com.dorrorel.activity.ui.discovery.adapter.LoveCarAdapter;
import com.dorrorel.activity.ui.discovery.presenter.LoveCarPresenter;
import com.dorrorel.activity.ui.forum.FindForumFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.data.entity.ForumLetters;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@RequiresPresenter(LoveCarPresenter.class)
@NBSInstrumented
public class LoveCarFragment extends LazyFragment<LoveCarPresenter> implements Cache<List<ForumLetters.Letter>>,
        Refresh<List<ForumLetters.Letter>>, HeaderScrollViewContainerInterface, DrawerHelper, DoubleClickListener,
        OnItemClickListener<Object> {
    public static final int ID_LOVE_CAR = 1;
    /**
     * Argument key that selects drawer mode (true) or embedded mode (false); it is read in
     * onCreate.
     */
    protected static final String KEY_AS_DRAWER = "as_drawer";

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    @BindView(R.id.msv)
    MultiStateView mMsv;

    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(com.dorrorel.activity.R.id.tool_bar_layout)
    View mToolBarLayout;

    @BindView(R.id.content)
    ViewGroup mContent;

    @BindView(R.id.fi_indexer)
    FancyIndexer mIndexer;

    /**
     * Set in onAttach only when the parent fragment implements SnackBarProxy, and cleared in
     * onDetach; while it is null, failures are shown on mCl.
     */
    @Nullable
    private SnackBarProxy snackBarProxy;
    /**
     * Created on the first bindLetters call and reused afterwards, so it stays null until data
     * arrives.
     */
    private LoveCarAdapter adapter;
    private boolean asDrawer;

    /**
     * Opens the list in drawer mode inside a SlideActivity, which turns on the options menu and
     * the custom toolbar.
     */
    public static void open(ActivityHelper helper) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_AS_DRAWER, true);
        SlideActivity.open(helper, LoveCarFragment.class.getName(), bundle);
    }

    /**
     * Builds an embedded instance with its toolbar hidden. needReturn makes the fragment listen
     * for FindForumEvent and is forwarded to CommonForumsFragment on item clicks.
     */
    public static LoveCarFragment instance(boolean needReturn) {
        Bundle bundle  = new Bundle();
        bundle.putBoolean(KEY_AS_DRAWER, false);
        bundle.putBoolean("key_need_return", needReturn);
        LoveCarFragment fragment = new LoveCarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, as open and instance both do; a fragment created without
        // them fails here.
        asDrawer = getArguments().getBoolean(KEY_AS_DRAWER, false);
        if (asDrawer)
            setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.dorrorel.activity.R.layout.fragment_common_forums, container, false);
        if (asDrawer)
            setContentView(view);
        else
            setContentView(view, false);

        mRv.setLayoutManager(new com.tonicartos.superslim.LayoutManager(getContext()));

        if (asDrawer) {
            replaceActionBar(getToolBar());
            allowTitle(true);
            setTitle(com.dorrorel.activity.R.string.text_forum_car_model);
        } else {
            mToolBarLayout.setVisibility(View.GONE);
        }

        // A list left in the SlideActivity store by an earlier instance is shown straight away.
        // setCacheSuccess(true) then makes later refresh start and failure callbacks leave the
        // visible content alone.
        List<ForumLetters.Letter> cache = loadCachedLetters();
        if (cache != null) {
            mMsv.setState(MultiStateView.STATE_CONTENT, false);
            getPresenter().setCacheSuccess(true);
            bindLetters(cache);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only in return mode; onStop checks isRegistered before unregistering, so both
        // modes stay paired across start/stop cycles.
        if (getArguments().getBoolean("key_need_return"))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        if (fragment instanceof SnackBarProxy)
            this.snackBarProxy = (SnackBarProxy) fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.snackBarProxy = null;
    }

    @OnClick(R.id.layout_failure)
    void retry(View v) {
        // Makes the same load(1) call as onDrawerOpened.
        getPresenter().load(1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instrumentation enter and exit calls bracket the whole handler, so any new early
        // return must still call the exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();

        if (id == com.dorrorel.activity.R.id.menu_navigation_close) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity)
                ((SlideActivity) activity).close();
        }
        // Super runs even after the activity is closed, and its result, not true, is returned.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onCacheSuccess(List<ForumLetters.Letter> data) {
        bindLetters(data);
        mMsv.setState(MultiStateView.STATE_CONTENT);
        // Written back to the store so that a later instance starts from this list.
        cacheLetters(data);
    }

    public void onCacheEmpty() {
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onRefreshSuccess(List<ForumLetters.Letter> data) {
        bindLetters(data);
        mMsv.setState(MultiStateView.STATE_CONTENT);
        cacheLetters(data);
        // Only in embedded mode, where lazyLoad starts loading, does a success call
        // setInitialized.
        if (!asDrawer)
            setInitialized();
    }

    @Override
    public void onRefreshFailure(String message) {
        // With cached content showing, a failed refresh stays silent. Otherwise the message goes
        // to the parent's snack bar if there is one, else to mCl, and the failure view is shown.
        if (!getPresenter().isCacheSuccess()) {
            if (null != snackBarProxy) {
                snackBarProxy.onFailureSnack(message);
            } else
                UIUtils.showFailSnackBar(mCl, message);

            mMsv.setState(MultiStateView.STATE_FAILURE);
        }
    }

    @Override
    public void onRefreshStart() {
        // Skipping the loading state when the cache succeeded keeps the cached list visible during
        // the refresh.
        if (!getPresenter().isCacheSuccess())
            mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @NotNull
    @Override
    public View getContainer() {
        return mRv;
    }

    @Override
    public boolean isRvTop() {
        RecyclerView.LayoutManager lm = mRv.getLayoutManager();
        // Returns true only when item 0 is fully visible; any partial scroll of the first row
        // gives false.
        if (lm instanceof com.tonicartos.superslim.LayoutManager) {
            return ((com.tonicartos.superslim.LayoutManager) lm).findFirstCompletelyVisibleItemPosition() == 0;
        }
        return false;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int i, Object data) {
        // The data is cast to ForumLetters.Brand, so the adapter must pass brands as click data;
        // click() decides whether the screen opens.
        if (click())
            CommonForumsFragment.open(this, ((ForumLetters.Brand) data).getForums(), getString(com.dorrorel.activity.R.string.text_forum_car_model), getArguments().getBoolean("key_need_return"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FindForumFragment.FindForumEvent event) {
        // Finishes the fragment 500 ms after the event arrives rather than at once, running on the
        // main thread.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                LoveCarFragment.this.finish();
            }
        }, 500);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Each color and drawable comes from a theme attribute, with the listed resource as the
        // fallback.
        mContent.setBackgroundColor(getColor(getContext(), com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));
        View empty = mMsv.getEmptyView();
        if (null != empty) {
            empty.setBackgroundColor(getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
            ((ImageView) empty.findViewById(R.id.iv)).setImageResource(getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_empty, com.dorrorel.activity.R.drawable.ic_empty));
            ((TextView) empty.findViewById(R.id.tv)).setTextColor(getColor(getContext(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        }
        View failure = mMsv.getFailureView();
        if (null != failure) {
            failure.setBackgroundColor(getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
            ((ImageView) failure.findViewById(R.id.iv)).setImageResource(getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_failure, com.dorrorel.activity.R.drawable.ic_failure));
            ((TextView) failure.findViewById(R.id.tv)).setTextColor(getColor(getContext(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        }
        // Rebinds the visible rows so they pick up the new theme colors.
        if (null != adapter) adapter.notifyDataSetChanged();
    }

    /**
     * The first call creates the adapter and routes item clicks to this fragment; later calls pass
     * the new list to adapter.update. The indexer listener is replaced on every call and reads the
     * adapter's current headers.
     */
    private void bindLetters(List<ForumLetters.Letter> data) {
        if (adapter == null) {
            adapter = new LoveCarAdapter(data);
            mRv.setAdapter(adapter);
            adapter.setOnItemClick(this);
        } else
            adapter.update(data);


        mIndexer.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                // There is nothing to scroll to before headers exist.
                if (adapter.getHeaders() == null || adapter.getHeaders().isEmpty()) {
                    return;
                }

                // The loop scans every header without stopping, so when two headers share a letter
                // the last match wins. For example, with headers A, B and C, touching B scrolls to
                // B's section position.
                for (int i = 0; i < adapter.getHeaders().size(); i++) {
                    SectionHeader header = adapter.getHeaders().get(i);
                    if (header != null && header.text().equals(s))
                        mRv.scrollToPosition(header.getSectionPosition());
                }
            }
        });
    }

    @Override
    public void onDrawerOpened() {
        // Called when the drawer opens and, in embedded mode, from lazyLoad.
        getPresenter().load(1);
    }

    @Override
    public void onDoubleClick() {
        mRv.scrollToPosition(0);
    }

    /**
     * Copies the list and stores it under a fixed key, so every instance of this fragment shares
     * one entry; a null list leaves the previous entry in place.
     */
    private void cacheLetters(List<ForumLetters.Letter> letters) {
        if (letters != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", new ArrayList<>(letters));
            SlideActivity.put("LoveCarFragment", bundle);
        }
    }

    /**
     * Returns null when nothing was stored, which onCreateView treats as no cache.
     */
    private List<ForumLetters.Letter> loadCachedLetters() {
        Bundle bundle = SlideActivity.get("LoveCarFragment");
        if (bundle != null)
            return bundle.getParcelableArrayList("data");
        return null;
    }

    @Override
    protected void lazyLoad() {
        // Drawer mode skips this because it loads from onDrawerOpened instead.
        if (!asDrawer)
            onDrawerOpened();
    }
}

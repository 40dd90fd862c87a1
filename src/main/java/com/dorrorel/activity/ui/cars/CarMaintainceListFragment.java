/*
 * Shows the car sub-series of one series in a slide panel so the user can pick a car, which is
 * then posted through CarResult together with the series id before every slide panel closes. Data
 * comes from the presenter's load(seriesId, checkedId), and results come back through
 * onRefreshSuccess, which shares the display-and-save path of onCacheSuccess. Each result is
 * stored in SlideActivity's shared store under a key built from the series id. When the view is
 * created, stored data is shown at once and no load starts. The presenter's cache-success flag
 * then stops later refresh start or failure callbacks from replacing content already on screen.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.presenter.CarMaintainceListPresenter;
import com.dorrorel.activity.ui.pub.adapter.CarListAdapter;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarSeriesCosts;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarMaintainceListPresenter.class)
@NBSInstrumented
public class CarMaintainceListFragment extends BaseFragment<CarMaintainceListPresenter>
        implements
        Refresh<CarSeriesCosts>,
        Cache<CarSeriesCosts>,
        DrawerHelper,
        OnItemClickListener<Object> {

    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.activity.R.id.tool_bar_title)
    TextView mTvTitle;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Read from the "id" argument and also used in the cache key, so two panels for the same
     * series share one cached result; it stays 0 when the fragment has no arguments.
     */
    private long seriesId;
    /**
     * Only passed to the presenter; showAdapter reads "checked_id" from the arguments again,
     * defaulting to -1.
     */
    private long checkedId;

    protected CarListAdapter mAdapter;

    /**
     * The bundle keys written here must match the ones read in onCreate and showAdapter; the
     * fragment is opened by class name inside a SlideActivity.
     */
    public static void open(ContextHelper helper, long seriesId, long checkedId) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", seriesId);
        bundle.putLong("checked_id", checkedId);
        SlideActivity.open(helper, CarMaintainceListFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
        // Without arguments both ids keep their default of 0.
        if (null != getArguments()) {
            seriesId = getArguments().getLong("id");
            checkedId = getArguments().getLong("checked_id");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home closes only this slide, while the navigation-close item closes every slide; both
        // cases still fall through to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentActivity activity = getActivity();
                if (activity instanceof SlideActivity) {
                    ((SlideActivity) activity).close();
                }
                break;
            case com.dorrorel.activity.R.id.menu_navigation_close:
                closeAll();
                break;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_car_maintaince_list, inflater, container);
        initViews();
        return contentView;
    }

    @Override
    public void onDrawerOpened() {
        // Loads only when nothing is stored for this series, so reopening the drawer does not
        // refetch data that is already shown.
        if (hasNoCache()) {
            loadData();
        }
    }

    @Override
    public void onCacheSuccess(CarSeriesCosts data) {
        // Used for both cached and fresh data, so a refresh result both redraws the list and
        // overwrites the stored copy.
        showAdapter(data.getSubSeriesList());
        saveCache(data);
    }


    @Override
    public void onRefreshSuccess(CarSeriesCosts data) {
        onCacheSuccess(data);
    }

    @Override
    public void onRefreshFailure(String message) {
        // When cached content is on screen, a failed refresh leaves it visible and shows no
        // snackbar; the failure state appears only when there is nothing else to show.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    @Override
    public void onRefreshStart() {
        // The loading state likewise replaces the list only when no cached data is displayed.
        if (!getPresenter().isCacheSuccess()) mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        loadData();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter rvAdapter, View view, int position, Object o) {
        // The tap is ignored when click() returns false, and a null item is ignored as well.
        if (!click()) return;
        Car car = (Car) o;
        if (null == car) return;
        // The chosen car goes out with the series id, then the whole slide stack closes rather
        // than only this panel.
        CarResult.post(car, seriesId);
        closeAll();
    }

    private void loadData() {
        getPresenter().load(seriesId, checkedId);
    }

    @NonNull
    protected CarListAdapter createAdapter(List<CarSubSeries> list) {
        return new CarListAdapter(list);
    }

    /**
     * Does nothing when the host activity is not a SlideActivity.
     */
    protected void closeAll() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }

    private void initViews() {
        allowTitle(true);
        mTvTitle.setText(getString(com.dorrorel.activity.R.string.text_car_condition_result_car_title));
        mRv.setLayoutManager(new LayoutManager(getContext()));
        CarSeriesCosts cache = loadCache();
        // Marking cache success here is what makes onRefreshStart and onRefreshFailure leave this
        // content alone.
        if (cache != null) {
            showAdapter(cache.getSubSeriesList());
            getPresenter().setCacheSuccess(true);
            mMsv.setState(MultiStateLayout.STATE_CONTENT, false);
        } else
            loadData();
    }

    private void showAdapter(List<CarSubSeries> subSeriesList) {
        // The adapter is created and attached once, with the click listener and checked id; later
        // calls only swap its data.
        if (null == mAdapter) {
            mAdapter = createAdapter(subSeriesList);
            mAdapter.setOnItemClick(this);
            mAdapter.setCheckedId(getArguments().getLong("checked_id", -1));
            mRv.setAdapter(mAdapter);
        } else {
            mAdapter.update(subSeriesList);
        }
        // A count of zero switches to the empty state instead of showing a blank list.
        if (0 == mAdapter.getCount()) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }

        // Deferred through post so it runs after the adapter change. It scrolls one row above the
        // checked item so that item is not flush with the top: a checked index of 5 scrolls to 4,
        // and any index of 0 or less scrolls to 0.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                int position = mAdapter.indexOfCheckedId(getArguments().getLong("checked_id", -1));
                mRv.scrollToPosition(position > 0 ? position - 1 : 0);
            }
        });
    }

    private void saveCache(CarSeriesCosts data) {
        if (data == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        // Example key: seriesId 42 gives "CarMaintainceListFragment42"; the store belongs to
        // SlideActivity, so the data outlives this fragment.
        SlideActivity.put("CarMaintainceListFragment" + seriesId, bundle);
    }

    /**
     * Returns null when nothing was saved for this series id.
     */
    private CarSeriesCosts loadCache() {
        Bundle saved = SlideActivity.get("CarMaintainceListFragment" + seriesId);
        if (saved != null) {
            return saved.getParcelable("data");
        }
        return null;
    }

    /**
     * Reads the stored parcel just to test whether it is present.
     */
    private boolean hasNoCache() {
        CarSeriesCosts cache = loadCache();
        return cache == null;
    }
}

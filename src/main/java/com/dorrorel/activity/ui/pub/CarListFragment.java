/*
 * Shows the cars of one series as a list, either handed over in the arguments or loaded by the
 * presenter, and either returns the tapped car to an earlier screen or opens its details. The
 * static open methods pack series id, path source, filter type and selection ids into a Bundle for
 * a SlideActivity, and onCreate reads them back into fields. Loaded lists pass through
 * updateAdapter and are stored under a key of series id and filter type, so initViews can redraw
 * them at once on a later visit. The presenter's cache-success flag keeps a refresh start or
 * failure from hiding content already shown.
 */
package com.dorrorel.activity.ui.pub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.cars.util.PathUtil;
import com.dorrorel.activity.ui.pub.adapter.CarListAdapter;
import com.dorrorel.activity.ui.pub.presenter.CarListPresenter;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarListPresenter.class)
@NBSInstrumented
public class CarListFragment extends BaseFragment<CarListPresenter> implements Cache<CarSeries>,
        Refresh<CarSeries>, DrawerHelper, OnItemClickListener<Object> {
    /*
     * id        - 车系id
     * path_source
     * checked_id - 选中id
     * chosen_ids - 已选中id
     * filter_type
     * data
     */
    protected static final String KEY_CHOSEN_IDS = "chosen_ids";
    /**
     * onItemClick treats this path source like 1, 2, 3 and 5 and posts the picked car back instead
     * of opening its details, while needLoad still loads for it because it is not 0.
     */
    public static final int SOURCE_DIRECTLY = -1;
    @BindView(R.id.msv)
    MultiStateView             mMsv;
    @BindView(R.id.rv)
    RecyclerView               mRv;
    @BindView(com.dorrorel.activity.R.id.tool_bar_title)
    TextView                   mTvTitle;
    @BindView(R.id.cl)
    CoordinatorLayout          mCl;

    /**
     * Read from "path_source". The value 0, which is also what getInt gives when the key is
     * absent, means the list came in the arguments and nothing is loaded.
     */
    private int  sourceType;
    private long seriesId;
    /**
     * Set only for path sources 1, 2, 3 and 5, and decides whether initViews shows the close
     * button.
     */
    private boolean isSub;
    /**
     * Forms part of the cache key together with seriesId, and is passed to the presenter in
     * onCreate.
     */
    private int filterType;
    /**
     * Created on the first updateAdapter call and updated in place afterwards. Subclasses may
     * supply their own through createAdapter.
     */
    protected CarListAdapter mAdapter;

    /**
     * Opens with a ready list and no path source, so sourceType reads as 0: the given sub-series
     * are shown directly and nothing is loaded. The list is copied into an ArrayList because
     * putParcelableArrayList takes one.
     */
    public static void open(ContextHelper contextHelper, long serialId, List<CarSubSeries> subSeries) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", serialId);
        bundle.putParcelableArrayList("data", new ArrayList<>(subSeries));
        SlideActivity.open(contextHelper, CarListFragment.class.getName(), bundle);
    }

    public static void open(ContextHelper contextHelper, long serialId, int sourceType,
            int filterType, boolean isSingleSearch) {
        // Passes -1 as the checked id, the same default that updateAdapter uses when the key is
        // missing.
        open(contextHelper, serialId, sourceType, filterType, -1L, isSingleSearch);
    }

    public static void open(ContextHelper contextHelper, long serialId, int sourceType,
            int filterType, long checkedId, boolean isSingleSearch) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", serialId);
        bundle.putInt("path_source", sourceType);
        // Only this overload stores "from_use_car". The others leave it out, so Bundle.getBoolean
        // in loadData reads false for them.
        bundle.putBoolean("from_use_car", isSingleSearch);
        // Path sources 1, 2, 3 and 5 mark the screen as a sub-screen, which makes initViews add a
        // close button that calls closeAll.
        if (sourceType == 1
                || sourceType == 2
                || sourceType == 3
                || sourceType == 5) {
            bundle.putBoolean("sub", true);
        }
        bundle.putLong("checked_id", checkedId);
        bundle.putInt("filter_type", filterType);
        SlideActivity.open(contextHelper, CarListFragment.class.getName(), bundle);
    }

    public static void open(ContextHelper contextHelper, long serialId, int sourceType,
            int filterType, long[] chosenIds) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", serialId);
        bundle.putInt("path_source", sourceType);
        if (sourceType == 1
                || sourceType == 2
                || sourceType == 3
                || sourceType == 5) {
            bundle.putBoolean("sub", true);
        }

        // Chosen ids are accepted only when PathUtil says this path source needs a path. Passing
        // them for any other source throws before anything opens, while null passes in either
        // case.
        if (!PathUtil.checkIfNeedPath(sourceType) && chosenIds != null) {
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        }

        bundle.putLongArray(KEY_CHOSEN_IDS, chosenIds);
        bundle.putInt("filter_type", filterType);
        SlideActivity.open(contextHelper, CarListFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();

        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceType = arguments.getInt("path_source");
            seriesId = arguments.getLong("id");
            isSub = arguments.getBoolean("sub");
            filterType = arguments.getInt("filter_type");
            // The presenter gets the filter type here, before any load, because loads start only
            // later from onDrawerOpened or retry.
            getPresenter().setFilterType(filterType);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home button closes the hosting SlideActivity and still falls through to the
        // superclass, so the instrumentation enter and exit calls bracket every path.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity) {
                ((SlideActivity) activity).close();
            }
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_list, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onDrawerOpened() {
        // Loading waits until the drawer opens and is skipped for path source 0, whose list came
        // in the arguments.
        if (needLoad()) {
            loadData();
        }
    }

    @Override
    public void onCacheSuccess(CarSeries data) {
        // Cache and refresh results are handled alike: the sub-series are shown, and the whole
        // series is stored for the next visit with the same series and filter.
        updateAdapter(data.getSubSeries());
        cacheSeries(data);
    }

    @Override
    public void onRefreshSuccess(CarSeries data) {
        onCacheSuccess(data);
    }

    @Override
    public void onRefreshFailure(String message) {
        // When cached content is already on screen, a failed refresh leaves it showing and shows
        // no snack bar.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    @Override
    public void onRefreshStart() {
        // In the same way, the loading state only replaces the view when nothing was shown from
        // the cache.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_LOADING);
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        if (!click()) return;

        Car car = (Car) item;
        // Path sources 1, 2, 3, 5 and SOURCE_DIRECTLY post the car with its series id and path
        // source through CarResult, then close all slide screens and this one. Any other source
        // opens the car's detail page.
        if (sourceType == 1
                || sourceType == SOURCE_DIRECTLY
                || sourceType == 2
                || sourceType == 3
                || sourceType == 5) {
            CarResult.post(car, seriesId, sourceType);
            closeAll();
            finish();
        } else {
            if (car == null) {
                return;
            }

            TrackUtilKt.appClickTrack("car", car.getId(), null, view, getClass());
            CarInfoFragment.open(this, car.getId(), "条件找车");
        }
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        loadData();
    }

    private void loadData() {
        getPresenter().load(seriesId, getArguments().getBoolean("from_use_car"));
    }

    protected boolean needLoad() {
        // Any path source other than 0 loads from the presenter, SOURCE_DIRECTLY included.
        return sourceType != 0;
    }

    @NonNull
    protected CarListAdapter createAdapter(List<CarSubSeries> data) {
        return new CarListAdapter(data);
    }

    protected void closeAll() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }

    private void initViews() {
        allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        // The close button appears only when isSub is set, and unlike back it closes all slide
        // screens.
        allowClose(isSub, getDrawable(getContext(), com.dorrorel.activity.R.drawable.ic_back_selector),
                new AbsFragment.OnCloseClickListener() {
            @Override
            public void onClose() {
                closeAll();
            }
        });
        allowTitle(true);
        mTvTitle.setText(getString(com.dorrorel.activity.R.string.text_car_condition_result_car_title));
        mRv.setLayoutManager(new LayoutManager(getContext()));

        // no path source: the list was handed over in the arguments
        if (sourceType == 0) {
            updateAdapter(getArgumentsData());
            mMsv.setState(MultiStateView.STATE_CONTENT, false);
        } else if (needLoad()) {
            // A series cached by an earlier visit with the same series id and filter type is shown
            // at once. The presenter is told so, and a later refresh start or failure then leaves
            // it in place.
            CarSeries cachedData = getCachedSeries();
            if (cachedData != null) {
                updateAdapter(cachedData.getSubSeries());
                getPresenter().setCacheSuccess(true);
                mMsv.setState(MultiStateView.STATE_CONTENT, false);
            }
        }
    }

    private void updateAdapter(List<CarSubSeries> list) {
        if (mAdapter == null) {
            // Checked id, chosen ids and path source are applied only when the adapter is first
            // built, and later updates keep them. Missing keys give -1, null and 0.
            mAdapter = createAdapter(list);
            mAdapter.setOnItemClick(this);

            if (getArguments() != null) {
                mAdapter.setCheckedId(getArguments().getLong("checked_id", -1));
                mAdapter.setChosenIds(getArguments().getLongArray(KEY_CHOSEN_IDS));
                mAdapter.setPathSource(getArguments().getInt("path_source", 0));
            }

            mRv.setAdapter(mAdapter);
        } else {
            mAdapter.update(list);
        }

        // After every update the state follows the adapter count: 0 shows the empty state, and any
        // other count shows the content.
        if (mAdapter.getCount() == 0) {
            if (mMsv != null) {
                mMsv.setState(MultiStateView.STATE_EMPTY);
            }
        } else if (mMsv != null) {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }

        // Posted rather than run at once. It scrolls to one row before the checked one: index 5
        // scrolls to 4, while index 0 or anything below it scrolls to 0.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                int indexOfCheckedId = mAdapter.indexOfCheckedId(
                        getArguments().getLong("checked_id", -1));
                mRv.scrollToPosition(indexOfCheckedId > 0 ? --indexOfCheckedId : 0);
            }
        });
    }

    @Nullable
    private List<CarSubSeries> getArgumentsData() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getParcelableArrayList("data");
        }
        return null;
    }

    private void cacheSeries(CarSeries series) {
        if (series != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", series);
            // The key joins the class name, series id and filter type as text, so series 12 with
            // filter 3 gives "CarListFragment123".
            SlideActivity.put("CarListFragment" + seriesId + filterType, bundle);
        }
    }

    /**
     * Returns null when nothing was stored for this series id and filter type.
     */
    private CarSeries getCachedSeries() {
        Bundle cache = SlideActivity.get("CarListFragment" + seriesId + filterType);
        if (cache != null) {
            return cache.getParcelable("data");
        }
        return null;
    }
}

/*
 * Shows the car results of a keyword search in one city as a paged list, with loading, empty,
 * failure and content states. The first load happens on lazy init, and later loads happen on
 * search clicks, retry taps and return visits; each one goes through the presenter, which reports
 * back through the refresh and more callbacks. fillAdapter replaces the list and reports whether
 * there were results to the parent fragment's tracker, while addMore appends further pages. Every
 * tap handler sets clickLocked before it navigates, and onSupportVisible clears it, so a double
 * tap opens only one screen and coming back from that screen does not reload the list.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackerConstants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.CarImageGalleryFragment;
import com.dorrorel.activity.ui.cars.CarImageSummaryFragment;
import com.dorrorel.activity.ui.cars.CarSeriesCutPriceFragment;
import com.dorrorel.activity.ui.cars.CarSeriesVideoFragment;
import com.dorrorel.activity.ui.cars.CompareResultFragment;
import com.dorrorel.activity.ui.cars.DealerListFragment;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.pub.adapter.SearchCarResultAdapter;
import com.dorrorel.activity.ui.pub.adapter.SearchMultiResultAdapter;
import com.dorrorel.activity.ui.pub.presenter.SearchCarResultPresenter;
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface;
import com.dorrorel.activity.ui.pub.view.inter.SearchTrackerProxy;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.SearchBaseResult;
import com.dorrorel.data.entity.SearchCar;
import com.dorrorel.data.entity.SearchPicImages;
import com.dorrorel.data.entity.SearchSeriesInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;

@RequiresPresenter(SearchCarResultPresenter.class)
public class SearchCarResultFragment extends BaseFragment<SearchCarResultPresenter>
        implements SearchMultiResultAdapter.OnResultClickListener<Pair<Integer, Object>>,
        SearchResultInterface, LoadMoreInteractor<SearchBaseResult> {

    /**
     * Argument key for the search keyword; the city id is stored under the literal key "city_id".
     */
    public static final String KEY_CONTENT = "content";
    private String content;
    private long cityId;
    private SearchCarResultAdapter adapter;
    /**
     * The parent fragment, seen as a tracking sink. It is set in onAttach, cleared in onDetach,
     * and null-checked before each use.
     */
    private SearchTrackerProxy trackerProxy;
    /**
     * Set just before each navigation and cleared in onSupportVisible. While set, further taps are
     * ignored and a return to this page does not reload.
     */
    private boolean clickLocked;

    private CityMemory cityMemory;

    @BindView(R.id.msv_car)
    MultiStateLayout mMsv;
    @BindView(R.id.rv_car)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl_car)
    CoordinatorLayout mCl;

    /**
     * Becomes true once onLazyInitView has run. Before that, onSupportVisible does not load, so
     * the first load happens exactly once, from lazy init.
     */
    private boolean lazyInited = false;
    /**
     * Set in onPause and cleared on the next onSupportVisible, so becoming visible again after a
     * pause keeps the current results.
     */
    private boolean paused;

    public static SearchCarResultFragment newInstance(String content, long cityId) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        args.putLong("city_id", cityId);
        SearchCarResultFragment fragment = new SearchCarResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Without arguments, content stays null and cityId stays 0.
        Bundle arg = getArguments();
        if (arg != null) {
            content = arg.getString(KEY_CONTENT);
            cityId = arg.getLong("city_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_search_car_result, inflater, container);
        setup();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement SearchTrackerProxy, or this cast throws. With no
        // parent fragment, the field is null and tracking is skipped.
        trackerProxy = (SearchTrackerProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        trackerProxy = null;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        lazyInited = true;
        loadData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A reload happens only when all three hold: no pause came before, lazy init is done, and
        // no tap-driven navigation is coming back. Both flags are then reset for the next visit.
        if (!paused && lazyInited && !clickLocked) {
            // paused时返回不再onRefresh
            loadData();
        }
        paused = false;
        clickLocked = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    public void setup() {
        cityMemory = new CityMemory();
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When the user scrolls to the end of the list, the endless list asks for the next page
        // through loadMore.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });
    }

    public void fillAdapter(SearchBaseResult result) {
        if (result != null) {
            List<SearchSeriesInfo> series = result.getSeriesList();
            // The first result creates the adapter and wires the taps to this fragment. Later
            // results replace its contents and scroll back to the top.
            if (null == adapter) {
                adapter = new SearchCarResultAdapter(series, result.getSeriesInfo(), result.getCarList());
                adapter.setOnItemClick(this);
                mRv.setAdapter(adapter);
            } else {
                adapter.update(series, result.getSeriesInfo(), result.getCarList());
                mRv.scrollToPosition(0);
            }
        }

        // With an adapter present, zero rows show the empty state and track the search as having
        // no result; otherwise the content state shows and the search is tracked as having
        // results, always under the "carfinder" category.
        if (null != adapter && adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
            if (null != trackerProxy)
                trackerProxy.trackerSearchEvent("carfinder", content, TrackerConstants.NO_RESULT, "");
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
            if (null != trackerProxy)
                trackerProxy.trackerSearchEvent("carfinder", content, TrackerConstants.HAS_RESULT, "");
        }
    }

    public void addMore(SearchBaseResult result) {
        // Null pages are skipped. The adapter is used without a null check, so a page can only be
        // added after fillAdapter has created it.
        if (result != null) {
            adapter.add(result.getSeriesList(), result.getSeriesInfo(), result.getCarList());
        }
    }

    @SuppressWarnings("unused")
    @OnClick(com.dorrorel.bbs.R.id.layout_failure)
    protected void onRetryClick() {
        loadData();
    }

    private void loadData() {
        if (getPresenter().isLoadMore())
            mRv.setIdle();// reset the load-more footer before a fresh load
        // The loading state is shown before the request is sent, so a retry from the failure
        // layout switches straight to the spinner.
        onRefreshStart();
        //加载数据
        getPresenter().load(content, cityId);
    }

    private void loadMore() {
        // The footer is put in its loading state, then the presenter is asked for the next page
        // for the same keyword and city.
        onMoreStart();
        getPresenter().next(content, cityId);
    }

    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    /**
     * Cached results are ignored; the list is filled only by onRefreshSuccess.
     */
    @Override
    public void onCacheSuccess(@Nullable SearchBaseResult searchBaseResult, @Nullable Boolean hasMore) {
    }

    @Override
    public void updateContent(String search, int item) {
        // Only the keyword is stored; item is unused, and nothing reloads until onSearchClicked or
        // another load path runs.
        content = search;
    }

    @Override
    public void onSearchClicked() {
        loadData();
    }

    @Override
    public void onRefreshSuccess(@Nullable SearchBaseResult searchBaseResult, @Nullable Boolean more) {
        fillAdapter(searchBaseResult);
        mRv.setLoadMoreEnable(more != null && !more);
    }

    @Override
    public void onRefreshFailure(@NotNull String message) {
        // The whole page switches to the failure layout, whose tap runs onRetryClick, and the
        // message appears in a snackbar on the coordinator layout.
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onMoreStart() {
        mRv.setLoading();
    }

    @Override
    public void onMoreSuccess(@Nullable SearchBaseResult searchBaseResult, @Nullable Boolean more) {
        // The new page is appended and the footer returns to idle before the load-more flag is
        // updated.
        addMore(searchBaseResult);
        mRv.setIdle();
        mRv.setLoadMoreEnable(more != null && !more);
    }

    @Override
    public void onMoreFailure(@NotNull String message) {
        // Only the footer switches to failure; rows that were already loaded stay visible.
        UIUtils.showFailSnackBar(mCl, message);
        mRv.setFailure();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Pair<Integer, Object> data) {
        // data.first selects the row kind. Types 1 and 2 both carry a SearchSeriesInfo and open
        // series info, types 3 and 4 both carry a SearchCar and open car info, and any other type
        // does nothing. A null payload returns before the lock is set.
        if (clickLocked)
            return;
        int type = data.first;
        switch (type) {
            case 1: {//车款信息
                SearchSeriesInfo seriesInfo = (SearchSeriesInfo) data.second;
                if (seriesInfo == null)
                    return;
                clickLocked = true;
                ImagePathsKt.toCarSeriesInfo(getContext(), seriesInfo.getSeriesId(), seriesInfo.getSeriesName());
                break;
            }
            case 2: {//车款信息
                SearchSeriesInfo seriesInfo = (SearchSeriesInfo) data.second;
                if (seriesInfo == null)
                    return;
                clickLocked = true;
                ImagePathsKt.toCarSeriesInfo(getContext(), seriesInfo.getSeriesId(), seriesInfo.getSeriesName());
                break;
            }
            case 3: {
                SearchCar car = (SearchCar) data.second;
                if (car == null)
                    return;
                clickLocked = true;
                CarInfoFragment.open(this, car.getId());
                break;
            }
            case 4: {
                SearchCar car = (SearchCar) data.second;
                if (car == null)
                    return;
                clickLocked = true;
                CarInfoFragment.open(this, car.getId());
                break;
            }
        }
    }

    @Override
    public void toForum(View view, SearchSeriesInfo info) {
        // The lock is checked before the null check here, and the forum id is narrowed to int for
        // the opener.
        if (clickLocked)
            return;
        if (info == null)
            return;
        clickLocked = true;
        PostListActivity.open(this, (int) info.getForumId());
    }

    @Override
    public void toCutPrice(View view, SearchSeriesInfo info) {
        if (clickLocked)
            return;
        if (info == null)
            return;
        clickLocked = true;
        // The series name may contain HTML, so it is converted to plain text before it is passed
        // on; toDealer does the same.
        String seriesName = TextExtensionKt.fromHtml(info.getSeriesName()).toString();
        CarSeriesCutPriceFragment.open(this, info.getSeriesId(), seriesName);
    }

    @Override
    public void toDealer(View view, SearchSeriesInfo info) {
        if (clickLocked)
            return;
        if (info == null)
            return;
        clickLocked = true;
        String seriesName = TextExtensionKt.fromHtml(info.getSeriesName()).toString();
        DealerListFragment.open(this, info.getSeriesId(), seriesName);
    }

    @Override
    public void toConfig(View view, SearchSeriesInfo info) {
        // Nothing happens when the series has no ids. For example, "12_34" is split into the longs
        // 12 and 34 and opened in the comparison screen with mode 2; a part that is not a number
        // makes Long.parseLong throw NumberFormatException.
        if (info == null)
            return;
        String ids = info.getMids();
        if (TextExtensionKt.isEmpty(ids))
            return;

        if (clickLocked)
            return;
        clickLocked = true;
        String[] strings = ids.split("_");
        if (strings.length > 0) {
            long[] mIds = new long[strings.length];
            for (int i = 0; i < strings.length; i++) {
                mIds[i] = Long.parseLong(strings[i]);
            }
            CompareResultFragment.open(this, info.getSeriesId(), mIds, 2);
        }
    }

    @Override
    public void toCar(View view, SearchSeriesInfo info) {
        if (info == null)
            return;
        if (clickLocked)
            return;
        clickLocked = true;
        ImagePathsKt.toCarSeriesInfo(getContext(), info.getSeriesId(), info.getSeriesName());
    }

    @Override
    public void toSeriesImages(View view, SearchSeriesInfo info, SearchPicImages image) {
        if (clickLocked)
            return;
        clickLocked = true;
        // Image type 2 opens the gallery at the image's index and category, and type 4 opens the
        // series image summary. Any other type releases the lock again, because no screen was
        // opened.
        switch (image.getType()) {
            case 2: {
                CarImageGalleryFragment.open(this, 0,
                        info.getSeriesName(), info.getSeriesId(), 0, 0,
                        image.getCategoryId(), info.getSeriesName(),
                        getString(R.string.text_all_car_series),
                        getString(R.string.text_all_colors),
                        image.getImageIndex(), null);
                break;
            }
            case 4: {
                CarImageSummaryFragment.open(this, info.getSeriesId(), info.getSeriesName());
                break;
            }
            default:
                clickLocked = false;
        }
    }

    @Override
    public void toSeriesVideo(View view, SearchSeriesInfo info) {
        if (info == null)
            return;
        if (clickLocked)
            return;
        clickLocked = true;
        CarSeriesVideoFragment.open(this, info.getSeriesId(), info.getSeriesName());
    }

    @Override
    public void toAskPrice(View view, SearchCar car) {
        if (car == null)
            return;
        // The price request needs the remembered province and city, so nothing happens before
        // setup has created cityMemory.
        if (cityMemory == null)
            return;
        if (clickLocked)
            return;
        clickLocked = true;
        // The year and series name are joined with no space between them, then a space and the
        // car's name without the year follow.
        String name = car.getYear() + car.getSeriesName() + " " + car.getNameWithoutYear();
        AskPriceFragment.open(this, "search_carlist", car.getSeriesId(), car.getId(), name,
                cityMemory.getProvinceId(), cityMemory.getCityId(),
                cityMemory.getCityName(), car.getSeriesName());
    }

    @Override
    public void toCarImages(View view, SearchCar car, SearchPicImages image) {
        if (clickLocked)
            return;
        clickLocked = true;
        // Same dispatch as the series images, but with the car id and the car's own name. Type 4
        // builds the display name the same way as toAskPrice.
        switch (image.getType()) {
            case 2: {
                CarImageGalleryFragment.open(this, 0,
                        car.getSeriesName(), car.getSeriesId(), car.getId(), 0,
                        image.getCategoryId(), car.getName(),
                        getString(R.string.text_all_car_series),
                        getString(R.string.text_all_colors),
                        image.getImageIndex(), null);
                break;
            }
            case 4: {
                String name = car.getYear() + car.getSeriesName() + " " + car.getNameWithoutYear();
                CarImageSummaryFragment.open(this, car.getSeriesId(), car.getId(), name, car.getName(), car.getSeriesName());
                break;
            }
            default:
                clickLocked = false;
        }
    }
}

/*
 * Shows the user's favourite cars under two tabs, series and car models, on top of
 * FavoriteBaseFragment's refresh layout, swipe-enabled list and edit mode. The first load and some
 * offline tab switches call the presenter with load(true, tab), and a pull refresh calls
 * load(false, tab). The results come back through the cache, refresh and more callbacks, and the
 * cache and refresh callbacks end in bindSeries, which creates or updates the adapter. Paging uses
 * mState: 1 while a page is requested, 3 after success or when a refresh cancels paging, and 2
 * after failure. Leaving edit mode, and finishing a deletion, are announced with
 * EventFavouriteStatus(3).
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.user.Event.EventFavouriteStatus;
import com.dorrorel.activity.ui.user.adapter.FavoriteBaseAdapter;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteCarAdapter;
import com.dorrorel.activity.ui.user.presenter.MyFavoriteCarPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.FavoriteCar;
import com.dorrorel.data.entity.FavoriteCarSeries;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏-车款
 */
@RequiresPresenter(MyFavoriteCarPresenter.class)
public class MyFavoriteCarInfoFragment extends FavoriteBaseFragment<MyFavoriteCarInfoFragment, MyFavoriteCarPresenter>
        implements Cache<FavoriteCarSeries>, More<FavoriteCarSeries>, Refresh<FavoriteCarSeries>, FavoriteBaseAdapter.SwipeListener {

    @BindViews({R.id.tv_car_series, com.dorrorel.activity.R.id.tv_car_type})
    List<TextView> mTvCarBtns;

    private MyFavoriteCarAdapter adapter;
    /**
     * Sent to the presenter with every load; selectTab always stores the tab index plus 1.
     */
    private int currentTab = 1;//1-车系，2-车型默认展示车系
    /**
     * These two flags record whether a load(true) has already been made for each tab, and the
     * offline tab clicks check them.
     */
    private boolean seriesLoaded = false;
    private boolean typeLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Override
    protected void setup() {
        super.setup();
        // Runs from onCreateView, so the series tab is requested as soon as the view exists, and
        // its flag is set.
        getPresenter().load(true, currentTab);
        seriesLoaded = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_my_favorite_carinfo, inflater, container);
        setup();
        return contentView;
    }

    @Override
    protected void loadMore(int lastVisibleItemPosition) {
        // Fetches the next page only when the last item is visible, for example position 19 of 20
        // items, and while onMoreFinal has not disabled paging. A pull refresh in progress is
        // cancelled first so only one request is running.
        if (adapter != null && lastVisibleItemPosition == adapter.getItemCount() - 1) {
            if (isLoadMoreEnable) {
                mState = 1;
                adapter.setLoading();
                if(mRefreshLayout.isRefresh()){
                    getPresenter().cancelRequest();
                    mRefreshLayout.stopRefresh();
                }
                getPresenter().loadNextPage();
            }
        }
    }

    @Override
    protected void refresh() {
        //加载更多的状态下刷新，把加载更多取消
        if (getPresenter().isLoadMore()) {
            getPresenter().cancelRequest();
            mState = 3;
            if (adapter != null)
                adapter.setIdle();
        }
        getPresenter().load(false, currentTab);
    }

    @OnClick(R.id.layout_failure)
    public void retryClick(View view) {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onItemDeleteClicked(final int position) {
        showClearAlert(new ClearConfirmListener() {
            @Override
            public void onConfirm() {
                // The item is removed from the list before the server call, using its id and type;
                // the state update afterwards shows the empty view if that was the last item.
                FavoriteCar car = adapter.remove(position);
                if (car != null)
                    getPresenter().delete(String.valueOf(car.getId()), car.getType());
                dismissClearAlert();
            }
        });
    }

    @OnClick(R.id.tv_car_series)
    public void onSeriesClick(View view) {
        selectTab(0);
        // The old tab's items are cleared before the new tab loads, so they never show under the
        // new tab.
        if (adapter != null && adapter.mData != null) {
            adapter.mData.clear();
            adapter.notifyDataSetChanged();
        }
        // When offline, load(true) is also called if this tab has not been loaded yet or if the
        // cache succeeded earlier. load(false) runs in every case.
        if (!NetworkUtils.isConnected() && (!seriesLoaded || getPresenter().isCacheSuccess())) {
            getPresenter().load(true, currentTab);
            seriesLoaded = true;
        }
        getPresenter().load(false, currentTab);

    }

    @OnClick(com.dorrorel.activity.R.id.tv_car_type)
    public void onTypeClick(View view) {
        selectTab(1);
        if (adapter != null && adapter.mData != null) {
            adapter.mData.clear();
            adapter.notifyDataSetChanged();
        }
        if (!NetworkUtils.isConnected() && (!typeLoaded || getPresenter().isCacheSuccess())) {
            getPresenter().load(true, currentTab);
            typeLoaded = true;
        }
        getPresenter().load(false, currentTab);
    }

    private void selectTab(int tabIndex) {
        // Only a real tab change leaves edit mode: it clears editable and select-all and posts
        // status 3. Tapping the current tab keeps the selection.
        if (adapter != null && currentTab!=tabIndex+1) {
            adapter.setEditable(false);
            adapter.setSelectAll(false);
            EventBus.getDefault().post(new EventFavouriteStatus(3));
        }
        currentTab = tabIndex + 1;
        // Button 0 is series and button 1 is models; the selected one becomes blue with white text
        // and the other goes back to the secondary background with primary text.
        mTvCarBtns.get(tabIndex == 0 ? 0 : 1)
                  .setBackgroundColor(getColor(getContext(), com.dorrorel.activity.R.color.color_blue_normal));
        mTvCarBtns.get(tabIndex == 0 ? 0 : 1).setTextColor(getColor(getContext(), com.dorrorel.activity.R.color.color_text_white));
        mTvCarBtns.get(tabIndex == 0 ? 1 : 0)
                  .setBackgroundColor(getColor(getContext(), com.dorrorel.activity.R.color.color_background_secondary_normal));
        mTvCarBtns.get(tabIndex == 0 ? 1 : 0)
                  .setTextColor(getColor(getContext(), com.dorrorel.activity.R.color.color_text_primary));

    }

    @Override
    public void onItemClick(View view, Object data) {
        // In edit mode a tap only refreshes the selection status; it never opens a detail page.
        if (adapter.getListEditable()) {
            setListStatus(adapter);
        } else {
            if (data instanceof FavoriteCar) {
                click(view);
                FavoriteCar car = (FavoriteCar) data;

                // Type 1 opens the series page; any other type opens the car info page with the
                // favourites label as its source. A click is tracked only when a view is given.
                if (car.getType() == 1) {
                    if (view != null) {
                        TrackUtilKt.appClickTrack("series", car.getId(), null, view, getClass());
                    }
                    ImagePathsKt.toCarSeriesInfo(getContext(), car.getId(), car.getName());
                } else {
                    if (view != null) {
                        TrackUtilKt.appClickTrack("car", car.getId(), null, view, getClass());
                    }
                    CarInfoFragment.open(this, car.getId(), "我的收藏");
                }
            }
        }
    }

    @Override
    public void onLoadMoreClick() {
        // The footer's manual load-more passes the last visible position, so loadMore still
        // applies its last-item check; layouts other than LinearLayoutManager are ignored.
        RecyclerView.LayoutManager manager = mRv.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager l = (LinearLayoutManager) manager;
            int position = l.findLastVisibleItemPosition();
            loadMore(position);
        }
    }

    @Override
    public void onCacheSuccess(FavoriteCarSeries data) {
        bindSeries(data);
    }

    @Override
    public void onRefreshSuccess(FavoriteCarSeries favoriteCarSeries) {
        // Stops the spinner and marks the fragment initialized, then reuses the cache path to bind
        // the fresh data.
        mRefreshLayout.stopRefresh();
        setInitialized();
        onCacheSuccess(favoriteCarSeries);
    }

    @Override
    public void onRefreshFailure(String msg) {
        mRefreshLayout.stopRefresh();
        // The failure screen appears only when no cached list is showing, but the error snackbar
        // is shown in both cases.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_FAILURE);
        }

        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void onRefreshStart() {
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public void onMoreSuccess(FavoriteCarSeries data) {
        //加载成功
        mState = 3;
        // Appends the page; isFinal tells the adapter whether this was the last page.
        adapter.addData(data.getCarList(), data.isFinal());
    }

    @Override
    public void onMoreFailure(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
        mState = 2;
        if (adapter != null) {
            adapter.setFailure();
        }
    }

    @Override
    public void onMoreFinal(boolean end) {
        // Disables further paging once the presenter reports the end.
        isLoadMoreEnable = !end;
    }

    private void bindSeries(FavoriteCarSeries data) {
        // On the first data the adapter is created, wrapped by the swipe manager and attached, and
        // its edit flag is taken from isCanEdit only once, guarded by isInitAdapter. Later data
        // replaces the list and scrolls back to the top.
        if (adapter == null) {
            adapter = new MyFavoriteCarAdapter(data.getCarList(), data.isFinal());
            mWrappedAdapter = mRvSwipeManager.createWrappedAdapter(adapter);
            adapter.setListener(this);
            mRv.setAdapter(mWrappedAdapter);
            mRvSwipeManager.attachRecyclerView(mRv);
            if (!isInitAdapter()) {
                adapter.setEditable(isCanEdit());
                setInitAdapter(true);
            }
        } else {
            adapter.update(data.getCarList(), data.isFinal());
            mRv.scrollToPosition(0);
        }

        // Status 1 is posted whenever the list can be edited, and the adapter is handed to the
        // base class for its edit and selection handling.
        if (isCanEdit())
            EventBus.getDefault().post(new EventFavouriteStatus(1));
        setBaseAdapter(adapter);

        dismissClearAlert();
    }

    private void dismissClearAlert() {
        // Chooses the empty or content state only from the adapter's item count.
        if (adapter.getItemCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public void onSelect(boolean select) {
        // Selection mode turns off pull-to-refresh so a reload cannot replace the list while items
        // are being picked.
        super.onSelect(select);
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshEnable(!select);
        if (adapter != null)
            adapter.setEditable(select);
    }

    @Override
    public void onSelectAll(boolean isSelect) {
        if (adapter != null) {
            adapter.setSelectAll(isSelect);
            setListStatus(adapter);
        }
    }

    @Override
    public void onDelete() {
        // Collects selected items with a non-zero id and joins their ids with underscores, for
        // example ids 12 and 34 give "12_34_", trimmed to "12_34". With nothing selected the
        // buffer is empty and no request is sent.
        List<FavoriteCar> list = new ArrayList<>();
        StringBuffer ids = new StringBuffer();
        for (FavoriteCar car : adapter.getData()) {
            if (car.isSelect() && car.getId() != 0) {
                list.add(car);
                ids.append(car.getId() + "_");
            }
        }
        if (ids.length() > 1) {
            ids = new StringBuffer(ids.substring(0, ids.length() - 1));
            getPresenter().deleteMulti(ids.toString(), currentTab, list);
        }
    }

    @Override
    public boolean isEditable() {
        // Edit mode is offered only when the adapter holds at least one item.
        return adapter != null && adapter.mData != null && adapter.mData.size() > 0;
    }

    public void onDeleteMultiSuccess(List<FavoriteCar> cars) {
        // Removes the deleted items from the list, confirms with a snackbar and posts status 3 to
        // leave edit mode. It reloads the tab when the list is null, empty, or starts with an item
        // whose id is 0, which onDelete never sends for deletion.
        adapter.onDelete(cars);
        UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_del_success));
        EventBus.getDefault().post(new EventFavouriteStatus(3));
        if (adapter != null && adapter.getData() == null
                || adapter != null && adapter.getData().size() == 0
                || adapter != null && adapter.getItem(0).getId() == 0) {
            getPresenter().load(false, currentTab);
        }
    }

    /**
     * The single-item delete has already removed the item from the list in onItemDeleteClicked, so
     * only the edit status and the confirmation remain.
     */
    public void onDeleteSuccess() {
        EventBus.getDefault().post(new EventFavouriteStatus(3));
        UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_del_success));
    }
}

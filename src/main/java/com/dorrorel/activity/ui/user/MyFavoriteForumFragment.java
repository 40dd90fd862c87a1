/*
 * Shows the user's favourite forums in a swipeable list. The presenter loads the first page at
 * setup, and further pages load when the last row is reached. Results come back through the cache,
 * refresh and more callbacks: the first delivery builds the adapter in bindAdapter and later
 * deliveries replace or append its data. Items can be removed one at a time after a confirmation,
 * or several at once through onDelete while in edit mode. Edit-mode changes reach the hosting
 * MyFavoriteFragment as EventFavouriteStatus events on the EventBus.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.user.Event.EventFavouriteStatus;
import com.dorrorel.activity.ui.user.adapter.FavoriteBaseAdapter;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteForumAdapter;
import com.dorrorel.activity.ui.user.presenter.MyFavoriteForumPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.data.entity.FavoriteForum;
import com.dorrorel.data.entity.FavoriteForumEntity;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(MyFavoriteForumPresenter.class)
public class MyFavoriteForumFragment extends FavoriteBaseFragment<MyFavoriteForumFragment, MyFavoriteForumPresenter> implements Cache<FavoriteForumEntity>,
        More<FavoriteForumEntity>,
        Refresh<FavoriteForumEntity>,FavoriteBaseAdapter.SwipeListener{

    /**
     * Stays null until the first cache or refresh result reaches bindAdapter, which is why most
     * callbacks check it before use.
     */
    private MyFavoriteForumAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Override
    protected void setup() {
        super.setup();
        // 初始化数据
        getPresenter().load(true);
    }

    @Override
    protected void loadMore(int lastCompletedPosition) {
        if (adapter != null) {
            // Paging starts only when the last fully visible row is the adapter's last index (for
            // example row 19 of 20) and onMoreFinal has not turned paging off.
            if (lastCompletedPosition == adapter.getItemCount() - 1 && isLoadMoreEnable) {
                mState = 1;
                adapter.setLoading();
                // A running pull-to-refresh is cancelled and stopped first, so only the next-page
                // request can update the list.
                if (mRefreshLayout.isRefresh()) {
                    getPresenter().cancelRequest();
                    mRefreshLayout.stopRefresh();
                }
                getPresenter().loadNextPage();
            }
        }
    }

    @Override
    protected void refresh() {
        // This is the mirror case: a refresh cancels an unfinished page load and resets the footer
        // to idle before reloading.
        if (getPresenter().isLoadMore()){
            getPresenter().cancelRequest();
            mState = 3;
            if (adapter != null)
                adapter.setIdle();
        }
        getPresenter().load(false);
    }

    @OnClick(R.id.layout_failure)
    public void retryClick(View v){
        // The retry goes through the refresh layout's own refresh rather than calling the
        // presenter directly.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onItemDeleteClicked(final int position) {
        
        showClearAlert(new ClearConfirmListener() {
            @Override
            public void onConfirm() {
                // The row leaves the adapter before the server delete is sent, and only a non-null
                // removed item has its id sent.
                FavoriteForum forum = adapter.remove(position);
                if (forum != null){
                    getPresenter().delete(String.valueOf(forum.getId()));
                }
                // Despite its name, this only switches the page between the empty and content
                // states, based on how many rows remain.
                dismissClearAlert();
            }
        });
    }

    @Override
    public void onItemClick(View v, Object t) {
        // In edit mode a tap only updates the selection status through setListStatus, and the
        // forum is not opened.
        if (adapter.getListEditable()){
            setListStatus(adapter);
            return;
        }
        if (t instanceof FavoriteForum) {
            click(v);
            FavoriteForum forum = (FavoriteForum) t;
            PostSensorUtil.postAppClickTrack(getContext(), v, String.valueOf(forum.getId()));
            PostListActivity.open(this, forum.getId(), forum.getName());
        }
    }

    @Override
    public void onLoadMoreClick() {
        // Only a LinearLayoutManager is handled; its last visible position still has to pass the
        // last-index check in loadMore.
        RecyclerView.LayoutManager manager = mRv.getLayoutManager();
        int lastVisiblePosition;
        if (manager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            loadMore(lastVisiblePosition);
        }
    }

    @Override
    public void onCacheSuccess(FavoriteForumEntity data) {
        bindAdapter(data);
    }

    @Override
    public void onRefreshSuccess(FavoriteForumEntity data) {
        mRefreshLayout.stopRefresh();
        setInitialized();
        onCacheSuccess(data);
    }

    @Override
    public void onRefreshFailure(String error) {
        mRefreshLayout.stopRefresh();
        // If cached data was already shown it stays on screen, and the failure only produces a
        // snackbar.
        if (!getPresenter().isCacheSuccess())
            mMsv.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, error);
    }

    @Override
    public void onRefreshStart() {
        if (!getPresenter().isCacheSuccess())
            mMsv.setState(MultiStateView.STATE_CONTENT);
    }

    @Override
    public void onMoreSuccess(FavoriteForumEntity favoriteEntity) {
        mState = 3;
        appendData(favoriteEntity);
    }

    @Override
    public void onMoreFailure(String error) {
        UIUtils.showFailSnackBar(mCl, error);
        if (adapter != null)
            adapter.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // Once the presenter reports the final page, loadMore does nothing until this is set
        // again.
        isLoadMoreEnable = !isFinal;
    }

    /**
     * The first call wraps the adapter for swiping and attaches it; later calls replace the list
     * and scroll to the top. The editable flag is applied once, guarded by isInitAdapter. When
     * editing is allowed, status 1 is posted, and the host then shows its edit bar with delete
     * disabled.
     */
    private void bindAdapter(FavoriteForumEntity data) {

        if (adapter == null) {
            adapter = new MyFavoriteForumAdapter(data.getForumList(), data.isFinal());
            adapter.setListener(this);
            mWrappedAdapter = mRvSwipeManager.createWrappedAdapter(adapter);
            mRv.setAdapter(mWrappedAdapter);
            mRvSwipeManager.attachRecyclerView(mRv);
            if (!isInitAdapter()) {
                adapter.setEditable(isCanEdit());
                setInitAdapter(true);
            }
        } else {
            adapter.update(data.getForumList(), data.isFinal());
            mRv.scrollToPosition(0);
        }
        if (isCanEdit()) {
            EventBus.getDefault().post(new EventFavouriteStatus(1));
        }
        setBaseAdapter(adapter);
        dismissClearAlert();

    }

    private void appendData(FavoriteForumEntity record) {
        // This assumes an adapter exists, which holds because loadMore only requests a page when
        // the adapter is non-null.
        adapter.addData(record.getForumList(), record.isFinal());
    }

    private void dismissClearAlert() {
        if (adapter == null || adapter.getItemCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }
    @Override
    public void onSelect(boolean editMode) {
        super.onSelect(editMode);
        // Pull-to-refresh is off while editing, so a reload cannot replace the list during a
        // selection.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshEnable(!editMode);
        }
        if (adapter != null) {
            adapter.setEditable(editMode);
        }
    }

    @Override
    public void onSelectAll(boolean isCheck) {
        if (adapter != null) {
            adapter.setSelectAll(isCheck);
            setListStatus(adapter);
        }
    }

    @Override
    public void onDelete() {
        List<FavoriteForum> deleteItemList = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        for (FavoriteForum item : adapter.getData()){
            // Rows with id 0 are never sent. The ids are joined with underscores and the trailing
            // one is cut off, so ids 5 and 9 give "5_9_" and then "5_9".
            if ( item.isSelect() && item.getId() != 0){
                deleteItemList.add(item);
                buffer.append(item.getId() + "_");
            }
        }
        getPresenter().deleteMulti(buffer.substring(0, buffer.length() -1), deleteItemList);
    }

    @Override
    public boolean isEditable() {
        // Editing is offered only when at least one row is loaded.
        return adapter != null && adapter.mData != null && adapter.mData.size() > 0;
    }

    public void onDeleteMultiSuccess(List<FavoriteForum> deleteItemList) {
        adapter.onDelete(deleteItemList);
        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_del_success));
        EventBus.getDefault().post(new EventFavouriteStatus(3));
        // Status 3 takes the host out of edit mode. The list is reloaded when no rows remain or
        // when the first remaining row has id 0.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0 || adapter.getItem(0).getId() == 0)
            getPresenter().load(false);
    }

    public void onDeleteSuccess() {
        EventBus.getDefault().post(new EventFavouriteStatus(3));
        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_del_success));
    }

}

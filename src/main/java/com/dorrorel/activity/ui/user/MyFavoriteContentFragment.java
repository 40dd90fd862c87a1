/*
 * Shows the user's favorited content in a swipeable list and routes taps to the matching detail
 * screen. The presenter delivers data through the Cache, Refresh and More callbacks. Cached and
 * refreshed data both end in bindContents, which creates the adapter on first use and replaces its
 * data later, while extra pages are appended. Pull-to-refresh and paging cancel each other's
 * request so they do not run together. A shared clicking flag stops a second tap from opening
 * another screen until onResume clears it or a branch opens nothing.
 */
package com.dorrorel.activity.ui.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.images.CommentImagesFragment;
import com.dorrorel.activity.ui.user.Event.EventFavouriteStatus;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.activity.ui.user.presenter.MyFavoriteContentPresenter;
import com.dorrorel.activity.ui.user.util.HomePageSensorUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.data.entity.FavoriteContents;
import com.dorrorel.data.entity.FavoriteXbbInfo;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@RequiresPresenter(MyFavoriteContentPresenter.class)
@NBSInstrumented
public class MyFavoriteContentFragment extends
        FavoriteBaseFragment<MyFavoriteContentFragment, MyFavoriteContentPresenter>
        implements Cache<FavoriteContents>,
        More<FavoriteContents>, Refresh<FavoriteContents>,
        MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> {

    /**
     * Created by the first bindContents call, so it is null until data arrives; several callers
     * check for null before using it.
     */
    private MyFavoriteContentAdapter adapter;

    /**
     * Guards against opening two screens from quick repeated taps. It is set when a navigation
     * starts, cleared in onResume, and cleared in place by any branch that ends up opening
     * nothing.
     */
    private boolean clicking;

    public MyFavoriteContentFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.injectorPresenter();
    }

    @Override
    protected void setup() {
        super.setup();
        // The presenter loads first, then autoRefresh starts the refresh indicator; results come
        // back through the cache and refresh callbacks below.
        getPresenter().load(true);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        // Returning to this fragment re-enables taps that the clicking lock blocked.
        clicking = false;
        super.onResume();
    }

    @Override
    protected void loadMore(int lastVisibleItemPosition) {
        // Paging starts only when the last visible position is the adapter's final index (with 20
        // items, position 19) and only while the presenter has not reported the last page.
        if (adapter != null && lastVisibleItemPosition == adapter.getItemCount() - 1 && isLoadMoreEnable) {
            mState = 1;
            adapter.setLoading();
            // A running refresh is cancelled so that the refresh and the page request do not run
            // together.
            if (mRefreshLayout.isRefresh()) {
                getPresenter().cancelRequest();
                mRefreshLayout.stopRefresh();
            }
            getPresenter().loadNextPage();
        }
    }

    @Override
    protected void refresh() {
        // This is the reverse case: an in-flight page request is cancelled and the adapter is set
        // back to idle before the full reload.
        if (getPresenter().isLoadMore()) {
            getPresenter().cancelRequest();
            mState = 3;
            if (adapter != null) {
                adapter.setIdle();
            }
        }
        getPresenter().load(false);
    }

    @OnClick(R.id.layout_failure)
    public void retryClick(View view) {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onItemDeleteClicked(final int position) {
        showClearAlert(new FavoriteBaseFragment.ClearConfirmListener() {
            @Override
            public void onConfirm() {
                // The row leaves the adapter immediately, before the server delete, so
                // onDeleteSuccess only posts the event and the snackbar.
                FavoriteContent favoriteContent = adapter.remove(position);
                trackCancelFavorite(favoriteContent);
                if (favoriteContent != null) {
                    String fid = "";
                    // Items with xbbType 24 are keyed as type 3 whatever their own type, so id
                    // "55" gives "3:55". Otherwise a type 2 item with id "55" gives "2:55".
                    // onDelete uses the same rule.
                    if (favoriteContent.getXbbType() == 24) {
                        fid = "3:" + favoriteContent.getId();
                    } else {
                        fid = favoriteContent.getType() + ":" + favoriteContent.getId();
                    }
                    getPresenter().delete(fid);
                }
                // Re-checks empty versus content, so removing the last row shows the empty view.
                dismissClearAlert();
            }
        });
    }

    @Override
    public void onItemClick(View view, FavoriteContent data) {
        // In selection mode a tap only updates the selection status and never navigates.
        if (adapter.getListEditable()) {
            setListStatus(adapter);
            return;
        }
        // A quoted item that is not deleted, is in state 2 and whose quoted info has a showstatus
        // other than 2 is ignored before the lock is taken.
        if (data.isQuote() && !data.isDel()
                && data.getState() == 2
                && data.getXbbInfo().getShowstatus() != 2) {
            return;
        }
        if (clicking) return;
        clicking = true;
        // Routing is by type. For types 1, 2, 4 and 19, a deleted item releases the lock and opens
        // nothing. Ids go through Long.parseLong, which throws NumberFormatException for a
        // non-numeric id.
        int state = data.getState();
        int _type = data.getType();
        if (_type == 1) {// 资讯
            if (data.isDel()) {
                clicking = false;
                return;
            }
            // Image-set items open the comment image viewer with argument 1 instead of the article
            // page.
            if (data.isImages()) {
                CommentImagesFragment.open(this, Long.parseLong(data.getId()), null, 1, true);
            } else {
                ArticlePathsKt.toArticleDetail(getContext(), Long.parseLong(data.getId()));
            }

        } else if (_type == 2) {// 论坛
            if (data.isDel()) {
                clicking = false;
                return;
            }
            PostSensorUtil.bbsPostAppClickTrack(getContext(), view, String.valueOf(data.getId()));
            PostDetailPathsKt.toPostDetail(getContext(), Long.parseLong(data.getId()));
        } else if (_type == 4) {// 视频
            if (data.isDel()) {
                clicking = false;
                return;
            }
            VideoDetailPathsKt.toVideoDetail(getContext(), Long.parseLong(data.getId()), 4, false);
        } else if (_type == 17) { // 自媒体
            // For xbbType 24, both the footprint and the detail screen use the id of the attached
            // xbb info rather than the item's own id.
            if (data.getXbbType() == 24) {
                FootprintManager.INSTANCE.put(17, data.getXbbInfo().getId());
                SelfMediaPathsKt.toSelfMediaDetail(this, data.getXbbInfo().getId());
            } else {
                FootprintManager.INSTANCE.put(17, data.getId());
                SelfMediaPathsKt.toSelfMediaDetail(this, Long.parseLong(data.getId()));
            }
        } else if (_type == 18) {//看看单图
            CommentImagesFragment.open(this, Long.parseLong(data.getId()), null, 15, true);
        } else if (_type == 19) {//看看视频
            if (data.isDel()) {
                clicking = false;
                return;
            }
            VideoDetailPathsKt.toVideoDetail(getContext(), Long.parseLong(data.getId()), 19, false);
        } else {
            // Any other type opens the xbb detail only in state 2, passing the item's uid; other
            // states open nothing and release the lock.
            if (state == 2) {// 看看
                XBBPathsKt.toXBBDetail(getContext(), Long.parseLong(data.getId()), data.getUid());
            } else {
                clicking = false;
            }

        }


    }

    @Override
    public void toUserHomePage(View view, FavoriteContent data) {
        // Shares the clicking lock with item taps, so a profile tap right after an item tap is
        // ignored until onResume.
        if (clicking) return;

        clicking = true;
        HomePageSensorUtil.appClickTrack(getContext(), view, String.valueOf(data.getUid()));
        HomePageFragment.open(this, String.valueOf(data.getUid()), data.getUsername());

    }

    @Override
    public void toOriginalData(View view, FavoriteContent data) {
        FavoriteXbbInfo contentBean = data.getXbbInfo();
        int xbbType = data.getXbbType();
        int state = data.getState();

        // 不能打开
        if (state == 3 || state == 1) {
            return;
        }
        // The lock is taken only after the state check, so the rejected states 1 and 3 leave it
        // free.
        if (clicking) return;
        clicking = true;
        // These ten xbbType values open the forum post detail, tracked with the quoted info's id.
        if (xbbType == 1 || xbbType == 8 || xbbType == 6 ||
                xbbType == 4 || xbbType == 10 || xbbType == 9 || xbbType == 5 ||
                xbbType == 17 || xbbType == 18 || xbbType == 19) {
            PostSensorUtil.bbsPostAppClickTrack(getContext(), view, String.valueOf(contentBean.getId()));
            PostDetailPathsKt.toPostDetail(getContext(), contentBean.getId());
        } else if (xbbType == 11 || xbbType == 16) { // 单视频
            // Missing quoted info releases the lock without opening anything.
            if (contentBean == null) {
                clicking = false;
                return;
            }
            VideoDetailPathsKt.toVideoDetail(getContext(), contentBean.getId(), 4, false);
        } else if (xbbType == 7 || xbbType == 15) {
            ArticlePathsKt.toArticleDetail(getContext(), contentBean.getId());
        } else if (xbbType == 13 || xbbType == 14 || xbbType == 20) {
            ArticleXAttitudeDetailFragment.open(this, contentBean.getId());
        } else if (xbbType == 12 || xbbType == 3 || xbbType == 2) {
            XBBPathsKt.toXBBDetail(getContext(), contentBean.getId(), 0);
        } else if (xbbType == 22) {
            // The live route takes an int, so the long id is cast down.
            LivePathsKt.toLiveDetail(getContext(), (int) contentBean.getId());
        } else {
            // Unlisted xbbTypes, such as 21 or 24, open nothing, so the lock is released.
            clicking = false;
        }
    }


    @Override
    public void onParseUri(View v, String url) {
        // Only personal-page links are handled. If the params JSON is malformed, the exception is
        // printed and clicking is released because nothing opens.
        if (url.contains("appxcar://m.dorrorel.com.cn.personal")) {
            if (clicking) return;
            clicking = true;
            // normalizeScheme lowercases the scheme, and getQueryParameter returns the decoded
            // params value, or null when the link has none.
            Uri uri = Uri.parse(url);
            Uri normalizeScheme = uri.normalizeScheme();
            String paramsJson = normalizeScheme.getQueryParameter("params");
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(paramsJson);
                // getString throws JSONException when uid or uname is missing, which also reaches
                // the catch below.
                HomePageSensorUtil.appClickTrack(getContext(), v, object.getString("uid"));
                HomePageFragment.open(this, object.getString("uid"), object.getString("uname"));
            } catch (JSONException e) {
                e.printStackTrace();
                clicking = false;
            }
        }
    }

    @Override
    public void onScaleImages(View v, @NonNull List<String> images) {
        if (clicking) return;

        clicking = true;
        // images must hold at least one entry: get(0) throws IndexOutOfBoundsException on an empty
        // list, and the first image is passed along with the whole list.
        AuthorImagesFragment.open(this, images, images.get(0));
    }

    @Override
    public void onQuoteClickListener(View v, long fid, long authorId) {
        // Opens directly with the given ids and does not use the clicking lock.
        XBBPathsKt.toXBBDetail(getContext(), fid, authorId);
    }

    @Override
    public void onLoadMoreClick() {
        // Reuses the scroll-based paging check with the last visible position. GridLayoutManager
        // also passes because it extends LinearLayoutManager; any other layout manager does
        // nothing.
        if (mRv.getLayoutManager() instanceof LinearLayoutManager) {
            loadMore(((LinearLayoutManager) mRv.getLayoutManager()).findLastVisibleItemPosition());
        }
    }

    @Override
    public void onCacheSuccess(FavoriteContents data) {
        // Cached and refreshed data share this one binding path.
        bindContents(data);
    }

    @Override
    public void onMoreSuccess(FavoriteContents data) {
        // This is the same mState value that refresh sets after cancelling a page request.
        mState = 3;
        appendContents(data);
    }

    @Override
    public void onMoreFailure(String msg) {
        // Rows already shown stay in place; only the adapter's paging state becomes failure.
        UIUtils.showFailSnackBar(mCl, msg);
        if (adapter != null) {
            adapter.setFailure();
        }
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // Once the presenter reports the final page, loadMore stops requesting until a later call
        // reports otherwise.
        isLoadMoreEnable = !isFinal;
    }

    @Override
    public void onRefreshSuccess(FavoriteContents data) {
        mRefreshLayout.stopRefresh();

        // The fragment is marked initialized before the fresh data is bound through
        // onCacheSuccess.
        setInitialized();
        onCacheSuccess(data);
    }

    @Override
    public void onRefreshFailure(String msg) {
        mRefreshLayout.stopRefresh();
        // The failure screen appears only when no cached data was shown; otherwise the cached list
        // stays and only the snackbar appears.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_FAILURE);
        }

        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void onRefreshStart() {
        // The state is switched to content only when no cache was shown; with cached data the
        // current state is left alone.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    private void bindContents(FavoriteContents data) {
        // On the first data, the adapter is wrapped by the swipe manager before it is set on the
        // RecyclerView. Edit mode is applied once, guarded by the isInitAdapter flag.
        if (adapter == null) {
            adapter = new MyFavoriteContentAdapter(data.getDataList(), data.isFinal());
            adapter.setListener(this);
            mWrappedAdapter = mRvSwipeManager.createWrappedAdapter(adapter);
            mRv.setAdapter(mWrappedAdapter);
            mRvSwipeManager.attachRecyclerView(mRv);
            if (!isInitAdapter()) {
                adapter.setEditable(isCanEdit());
                setInitAdapter(true);
            }
        } else {
            // Later data replaces the list and scrolls back to the top.
            adapter.update(data.getDataList(), data.isFinal());
            if (mRv != null)
                mRv.scrollToPosition(0);
        }

        // Posts status 1 whenever the list is editable after binding; deletes post status 3.
        if (isCanEdit()) {
            EventBus.getDefault().post(new EventFavouriteStatus(1));
        }
        setBaseAdapter(adapter);
        dismissClearAlert();
    }

    private void appendContents(FavoriteContents data) {
        adapter.addData(data.getDataList(), data.isFinal());
    }

    private void dismissClearAlert() {
        // Despite its name, this chooses between the empty and content states: a null adapter or
        // zero items shows empty.
        if (adapter == null || adapter.getItemCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    private void trackCancelFavorite(FavoriteContent favoriteContent) {
        String type = null;
        // For example, type 17 with xbbType 24 falls through to the last else and is tracked as
        // xbb_dynamic, while type 1 is always news whatever its xbbType.
        if (favoriteContent.getType() == 1) {
            type = "news";
        } else if (favoriteContent.getType() == 2) {
            type = "bbs_post";
        } else if (favoriteContent.getType() == 4) {
            type = "video";
        } else {
            if (favoriteContent.getXbbType() == 3) {
                type = "xbb_complex";
            } else if (favoriteContent.getXbbType() == 2) {
                type = "xbb_video";
            } else if (favoriteContent.getXbbType() == 12) {
                type = "xbb_light";
            } else {
                type = "xbb_dynamic";
            }
        }
        // false marks this as a cancel event, with myfavorite as the source.
        TrackUtilKt.favoriteOrCancelTrack(false,type, favoriteContent.getId(), "myfavorite");
    }

    @Override
    public void onSelect(boolean boo) {
        super.onSelect(boo);
        // Pull-to-refresh is disabled while selecting so the list cannot reload underneath the
        // selection.
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshEnable(!boo);
        if (adapter != null)
            adapter.setEditable(boo);
    }

    @Override
    public void onSelectAll(boolean boo) {
        if (adapter != null) {
            adapter.setSelectAll(boo);
            setListStatus(adapter);
        }
    }

    @Override
    public boolean isEditable() {
        // Editing is offered only when the adapter holds at least one item.
        return adapter != null && adapter.mData != null && adapter.mData.size() > 0;
    }

    @Override
    public void onDelete() {
        List<FavoriteContent> selectedContent = new ArrayList<>();
        List<FavoriteContent> data = adapter.getData();
        StringBuffer ids = new StringBuffer();
        for (FavoriteContent favoriteContent : data) {
            // Only selected items with a non-null id that is not "0" after trimming are sent.
            if (favoriteContent.isSelect() && favoriteContent.getId() != null  && !favoriteContent.getId().trim().equals("0")) {
                selectedContent.add(favoriteContent);
                if (favoriteContent.getXbbType() == 24) {
                    ids.append("3:" + favoriteContent.getId() + "_");
                } else {
                    ids.append(favoriteContent.getType() + ":" + favoriteContent.getId() + "_");
                }

            }
        }
        // Nothing selected means no request is made.
        if (ids.length() == 0) {
            return;
        }
        // The trailing underscore is cut off. For example, type 1 id "10" and xbbType 24 id "7"
        // build "1:10_3:7_" and send "1:10_3:7", together with the selected items.
        getPresenter().deleteMulti(ids.substring(0, ids.length() - 1), selectedContent);
    }

    /**
     * Removes the deleted rows, then reloads from the presenter when nothing is left or the first
     * row has a null or "0" id.
     */
    public void onDeleteMultiSuccess(List<FavoriteContent> data) {
        adapter.onDelete(data);
        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_del_success));
        EventBus.getDefault().post(new EventFavouriteStatus(3));

        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0 || adapter.getItem(0).getId() == null || adapter.getItem(0).getId().equals("0")) {
            getPresenter().load(false);
        }
    }

    /**
     * The row was already removed in the confirm handler, so this only notifies listeners and
     * shows the snackbar.
     */
    public void onDeleteSuccess() {
        EventBus.getDefault().post(new EventFavouriteStatus(3));
        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_del_success));

    }
}

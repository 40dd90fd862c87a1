/*
 * Shows mixed search results for one query in an endless list, driven by the presenter. The
 * presenter reports back through the refresh, more, collect and change-info callbacks. The first
 * load runs from onSupportVisible only while the presenter is not initialised; updateContent
 * stores a new query and clears that flag, so the next visible event reloads. Scrolling to the end
 * asks the presenter for the next page with the same content and changeError. Taps in the adapter
 * call the to... methods, and most of them share the navigating flag, so only the first tap opens
 * a page until the fragment is visible again.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.CarImageSummaryFragment;
import com.dorrorel.activity.ui.cars.DealerDetailFragment;
import com.dorrorel.activity.ui.cars.Interactor.UserAgreementListener;
import com.dorrorel.activity.ui.cars.UserAgreementDialogFragmentKt;
import com.dorrorel.activity.ui.cars.carconfig.CarConfigFragment;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.MoreConditionFragment;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.cars.util.CarConditionUtil;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.motorcycle.condition.morecondition.MotoMoreConditionFragment;
import com.dorrorel.activity.ui.motorcycle.config.MotoConfigurationFragment;
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment;
import com.dorrorel.activity.ui.pub.event.EventMultiResultChange;
import com.dorrorel.activity.ui.pub.presenter.SearchMultiResultPresenter;
import com.dorrorel.activity.ui.pub.search.adapter.SearchMultiResultNewAdapter;
import com.dorrorel.activity.ui.pub.search.entity.DealerItem;
import com.dorrorel.activity.ui.pub.search.entity.ForumInfo;
import com.dorrorel.activity.ui.pub.search.entity.MultiBaseData;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultNewInteractor;
import com.dorrorel.activity.ui.pub.view.inter.SearchChangeInfoInterface;
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.cars.activity.CarsDetailFragmentKt;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.data.entity.SearchChangeInfo;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

/**
 * getPresenter() returns an instance of the presenter class named here, and every load, paging and
 * collect call below goes through it.
 */
@RequiresPresenter(SearchMultiResultPresenter.class)
public class SearchMultiResultFragment extends BaseFragment<SearchMultiResultPresenter> implements
        UserAgreementListener,
        SearchMultiResultListener, SearchMultiResultNewInteractor,
        SearchResultInterface, PhoneUtil.OnCallPhoneClickListener {

    /**
     * Switches between the loading, failure, empty and content states for the first page only;
     * paging state is shown by mRv instead.
     */
    @BindView(R.id.msv_multi)
    MultiStateLayout mMsv;
    /**
     * Its onLoad callback requests the next page, and setIdle, setFailure and setLoadMoreEnable
     * report how that page ended.
     */
    @BindView(R.id.rv_multi)
    EndlessRecyclerView mRv;
    /**
     * Failure snackbars anchor here, while the collect success snackbar anchors on mMsv.
     */
    @BindView(R.id.cl_multi)
    CoordinatorLayout mCl;

    /**
     * newInstance writes these argument keys; onCreate reads the content back together with the
     * change-error value.
     */
    public static final String KEY_CONTENT = "content";
    public static final String KEY_CITY_ID = "cityId";
    private String content;
    private SearchMultiResultNewAdapter adapter;
    private CityMemory cityMemory;
    /**
     * Set by each guarded navigation method and cleared in onSupportVisible, so a second tap
     * before the fragment is visible again is ignored.
     */
    private boolean navigating = false;
    /**
     * These three views come from the latest onCollectClick and stay null until the first one; the
     * collect callbacks only touch them when all three are set.
     */
    private TextView collectText;
    private ProgressBar collectProgress;
    private RelativeLayout collectLayout;
    /**
     * Kept from toMakingCall so that callDealer still has the dealer when the agreement dialog
     * later reports onAgreeClick.
     */
    private DealerItem dealerItem;
    /**
     * Cached so that onSupportVisible can hand it to the parent again after the fragment comes
     * back into view.
     */
    private SearchChangeInfo changeInfo;
    /**
     * Passed to the adapter with every page; it stays null until the presenter calls
     * onLoadResourceListData.
     */
    private List<BaseFeedEntity> resourceList;
    /**
     * Sent with every load and next call; it starts at 1, and both the arguments and updateContent
     * can replace it.
     */
    private int changeError = 1;
    /**
     * Opens a tapped feed entity through toFeedDetail; inner clicks inside an item do nothing.
     */
    private BaseFeedListener<BaseFeedEntity> feedListener = new BaseFeedListener<BaseFeedEntity>() {
        @Override
        public void onItemClick(@Nullable RecyclerView.Adapter<?> adapter, @Nullable View view, int position, @Nullable BaseFeedEntity entity) {
            FeedExtensionKt.toFeedDetail(SearchMultiResultFragment.this, entity);
        }

        @Override
        public void onItemInnerClick(int position, @Nullable View view, @Nullable Integer viewCommand, @Nullable BaseFeedEntity entity, @Nullable Object... params) {
        }
    };

    public static SearchMultiResultFragment newInstance(String content, long cityId, int changeError) {
        SearchMultiResultFragment fragment = new SearchMultiResultFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        args.putLong(KEY_CITY_ID, cityId);
        args.putInt("key_change_error", changeError);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString(KEY_CONTENT);
            // The default of 1 matches the field's initial value, so a missing argument leaves the
            // state unchanged.
            changeError = args.getInt("key_change_error", 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs only after the layout is set up, because it configures mRv from this
        // layout.
        View view = setContentView(R.layout.fragment_search_multi_result, inflater, container);
        initView();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Re-enables navigation once the user is back on this page.
        navigating = false;
        // Loads only when the presenter is not initialised, for example on first display or after
        // updateContent has cleared the flag.
        if (!getPresenter().isInit()) {
            onRefreshStart();
            getPresenter().load(content, changeError);
        }
        // Re-sends the change info that an earlier onChangeInfoSuccess cached, because the parent
        // may have replaced it while this fragment was hidden.
        if (changeInfo != null && getParentFragment() instanceof SearchChangeInfoInterface) {
            ((SearchChangeInfoInterface) getParentFragment()).setChangeInfo(changeInfo);
        }
        // A city change only updates the presenter's city name and id, so the new city takes
        // effect on the next load or page request rather than reloading now.
        cityMemory.isChange(new CityMemory.Listener() {

            @Override
            public void onChange(boolean change, CurrentCity city) {
                if (change) {
                    getPresenter().setCityName(cityMemory.getCityName());
                    getPresenter().setCityId(cityMemory.getCityId());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Disposes the CityMemory that initView created for this view before the base class tears
        // the view down.
        disposeCityMemory();
        super.onDestroyView();
    }

    private void initView() {
        // A new CityMemory is made for each view creation, and onDestroyView disposes it; the
        // presenter is seeded with its current city before any load.
        cityMemory = new CityMemory();
        getPresenter().setCityName(cityMemory.getCityName());
        getPresenter().setCityId(cityMemory.getCityId());
        adapter = new SearchMultiResultNewAdapter(this);
        adapter.setBaseFeedListener(feedListener);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When the list reaches its end, it shows the loading footer and then asks for the next
        // page with the current query.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                showLoadingMore();
                getPresenter().next(content, changeError);
            }
        });
        mRv.addOnScrollListener(new XbbVideoListScrollListener(mRv.getLayoutManager(), this));
    }

    private void disposeCityMemory() {
        if (cityMemory != null) {
            cityMemory.dispose();
        }
    }

    /**
     * This does not load by itself: it stores the query and clears the presenter's init flag, so
     * the next onSupportVisible performs the reload.
     */
    @Override
    public void updateContent(String content, int changeError) {
        this.content = content;
        this.changeError = changeError;
        getPresenter().setInit(false);
    }

    /**
     * Unlike updateContent, this reloads at once with the stored content and changeError.
     */
    @Override
    public void onSearchClicked() {
        onRefreshStart();
        getPresenter().load(content, changeError);
    }

    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onRefreshFailure(String error) {
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, error);
    }

    @Override
    public void onRefreshSuccess(List<MultiBaseData> data) {
        // Resets exposure tracking before the old rows are replaced.
        ExposureTools.getInstance().setRefresh();
        // Replaces all rows and passes resourceList along, which is still null if the presenter
        // has not delivered it yet.
        adapter.replaceAll(data, resourceList);
        mRv.scrollToPosition(0);
        // Scrolling to the top makes the new results start at their first row; an empty list shows
        // the empty state instead of content.
        mMsv.setState(data.size() == 0 ? MultiStateLayout.STATE_EMPTY : MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onMoreSuccess(List<MultiBaseData> data) {
        // A null page leaves the rows unchanged but still returns the list to idle, so scrolling
        // can trigger another load.
        if (data != null) {
            adapter.addMore(data, resourceList);
        }
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String error) {
        UIUtils.showFailSnackBar(mCl, error);
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean hasNext) {
        // With hasNext false, reaching the end of the list no longer triggers onLoad.
        mRv.setLoadMoreEnable(hasNext);
    }

    private void showLoadingMore() {
        mRv.setLoading();
    }

    @Override
    public void onLoadResourceListData(List<BaseFeedEntity> data) {
        resourceList = data;
    }

    @Override
    public void onCollectSuccess(int id, boolean collect, String message) {
        // Does nothing until an onCollectClick has stored the views, since the method has no other
        // way to find the forum's button.
        if (collectText != null && collectProgress != null && collectLayout != null) {
            collectText.setVisibility(View.VISIBLE);
            collectProgress.setVisibility(View.GONE);
            // true applies the collected colours and label; false applies the not-collected ones.
            if (collect) {
                collectLayout.setBackgroundColor(getResources().getColor(R.color.color_search_community_collect_bg));
                collectText.setTextColor(getResources().getColor(R.color.color_search_community_collect_txt));
                collectText.setText(getResources().getString(R.string.text_collection_already_label));
            } else {
                collectLayout.setBackgroundColor(getResources().getColor(R.color.color_search_community_no_collect_bg));
                collectText.setTextColor(getResources().getColor(R.color.color_search_community_no_collect_txt));
                collectText.setText(getResources().getString(R.string.text_forum_collection));
            }
            UIUtils.showSuccessSnackBar(mMsv, message);
        }
    }

    @Override
    public void onCollectFailed(String message) {
        // When the presenter's data holds exactly one forum, its collection flag is inverted; with
        // zero or several forums, the data is left as it is.
        if (getPresenter().getmData().getForums() != null && getPresenter().getmData().getForums().size() == 1) {
            boolean isCollect = getPresenter().getmData().getForums().get(0).getIsCollection();
            getPresenter().getmData().getForums().get(0).setIsCollection(!isCollect);
        }
        // Only restores the label and hides the spinner, keeping whatever colours were shown
        // before the request.
        if (collectText != null && collectProgress != null && collectLayout != null) {
            collectText.setVisibility(View.VISIBLE);
            collectProgress.setVisibility(View.GONE);
        }
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onChangeInfoSuccess(SearchChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
        // Without a parent implementing SearchChangeInfoInterface, the info is only cached for
        // later.
        if (getParentFragment() instanceof SearchChangeInfoInterface) {
            ((SearchChangeInfoInterface) getParentFragment()).setChangeInfo(changeInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one toCarConditionPage passes to openForResult, so returning from
        // that page clears CarConditionUtil's stored data.
        if (requestCode == 0) {
            CarConditionUtil.getInstance().clearAllData();
        }
    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View view) {
        onRefreshStart();
        getPresenter().load(content, changeError);
    }

    @Override
    public void toSearchFragment(int type) {
        // Switching tabs is left to whoever subscribes to EventMultiResultChange, so this call
        // does not check or set navigating.
        EventBus.getDefault().post(new EventMultiResultChange(type));
    }

    @Override
    public void toCarConditionPage(int conditionId, String name) {
        if (navigating) return;
        navigating = true;

        TrackUtilKt.trackAppClick("search_carsellect");
        // The tapped brand becomes the only preselected condition on the condition page.
        List<CarCondition> carConditions = buildCarConditions(conditionId, name);
        MoreConditionFragment.openForResult(this, 0, 1, carConditions);
    }

    /**
     * Builds a one-element list: a condition with the given id and name, tagged with the "brand"
     * attribute. The car and motorcycle condition pages both use it.
     */
    private List<CarCondition> buildCarConditions(int conditionId, String name) {
        List<CarCondition> carConditions = new ArrayList<>();
        CarCondition carCondition = new CarCondition();
        carCondition.setId(conditionId);
        carCondition.setValue(name);
        carCondition.setAttribute("brand");
        carConditions.add(carCondition);
        return carConditions;
    }

    @Override
    public void toCarSeriesPage(long id, String name) {
        if (navigating) return;
        navigating = true;

        ImagePathsKt.toCarSeriesInfo(getContext(), id, name);
    }

    @Override
    public void toVideoDetailPage(int urlId, int focusId, int position) {
        if (navigating) return;
        navigating = true;

        // The footprint is recorded after navigating; only a true result from put rebinds the
        // tapped row, so the row is redrawn only when that put reports true.
        VideoDetailPathsKt.toVideoDetail(this, urlId, focusId, false);
        if (FootprintManager.INSTANCE.put(focusId, urlId)) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void toNewsDetailsPgae(int urlId, int position, boolean isSelfMedia) {
        if (navigating) return;
        navigating = true;

        // isSelfMedia picks both the detail page and the footprint category recorded for the row.
        if (isSelfMedia) {
            SelfMediaPathsKt.toSelfMediaDetail(this, urlId);
            if (FootprintManager.INSTANCE.put(17, urlId)) {
                adapter.notifyItemChanged(position);
            }
        } else {
            ArticlePathsKt.toArticleDetail(this, urlId);
            if (FootprintManager.INSTANCE.put(1, urlId)) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void toForumsListPgae(int forumId) {
        if (navigating) return;
        navigating = true;

        PostListActivity.open(this, forumId);
    }

    @Override
    public void toPostDetailPgae(int urlId, int position) {
        if (navigating) return;
        navigating = true;

        PostDetailPathsKt.toPostDetail(getContext(), urlId);
        if (FootprintManager.INSTANCE.put(2, urlId)) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void toDealersDetailsPgae(long id, long brandId, String name, int isOnline) {
        if (navigating) return;
        navigating = true;

        DealerDetailFragment.open(this, id, brandId, getDealerTypeText(isOnline), name);
    }

    /**
     * Only 1 maps to the text_type_4s string; any other value, including 0 or negative values,
     * gets text_type_compre.
     */
    private String getDealerTypeText(int isOnline) {
        if (isOnline == 1) {
            return getString(R.string.text_type_4s);
        } else {
            return getString(R.string.text_type_compre);
        }
    }

    @Override
    public void toCarsDetail(long id, String name) {
        if (navigating) return;
        navigating = true;

        CarsDetailFragmentKt.carsDetailFragmentOpen(this, id, name);
    }

    @Override
    public void onCollectClick(boolean collect, int position, int forumId, ProgressBar progressBar, TextView textView, RelativeLayout relativeLayout, ForumInfo forumInfo) {
        collectText = textView;
        collectProgress = progressBar;
        collectLayout = relativeLayout;
        UIRunnable uiRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // initCollect always runs, but the request is only sent when the user is logged in
                // at the moment the runnable runs.
                getPresenter().initCollect(forumId, collect, position, forumInfo);
                if (LoginUtil.getInstance().checkLogin()) {
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    getPresenter().collect();
                }
            }
        };

        // If the login check passes, the runnable runs at once; otherwise it is handed to post,
        // and when it runs it checks login again before sending anything.
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            uiRunnable.run();
        } else {
            post(uiRunnable);
        }
    }

    @Override
    public void toMakingCall(View view, DealerItem dealerItem) {
        // A null result from ClickUtilsKt.click ends the call before dealerItem is replaced.
        if (ClickUtilsKt.click(view) == null) return;
        this.dealerItem = dealerItem;
        //拨打电话前弹隐私协议弹窗
        if (this.dealerItem.isHidden()) {
            // If the dialog call returns false, the dealer is called directly; if it returns true,
            // the call is left to onAgreeClick.
            boolean result = UserAgreementDialogFragmentKt.showUserAgreementDialog(getChildFragmentManager());
            if (!result) {
                callDealer();
            }
        } else {
            callDealer();
        }
    }

    @Override
    public void toXBBDetailsPgae(long xbbId, int carId, int position) {
        if (navigating) return;
        navigating = true;

        //link to XBB detail.
        XBBPathsKt.toXBBDetail(getContext(), xbbId, carId);
        // The footprint key here is the long xbbId, not the int carId used for navigation.
        if (FootprintManager.INSTANCE.put(8, xbbId)) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void toImageListPage(long id, String title, String dicName) {
        if (navigating) return;
        navigating = true;

        CarImageSummaryFragment.open(this, id, title, dicName);
    }

    @Override
    public void toReducedParameterPage(long seriesId, List<Long> ids) {
        if (navigating) return;
        navigating = true;

        CarConfigFragment.Companion.open(this, seriesId);

    }

    @Override
    public void toCarDetailsPgae(long id) {
        if (navigating) return;
        navigating = true;

        CarInfoFragment.open(this, id);
    }

    @Override
    public void onVrClick(String url, long id) {
        if (navigating) return;
        navigating = true;

        TrackUtilKt.trackAppClick("searchResult_comVR");
        // The id is turned into a string for the page's second argument.
        VrWebViewFragment.open(this, url, "" + id);
    }

    @Override
    public void toCommentImages(long pid, int position) {
        ImagePathsKt.navigateXViewImages(getContext(), pid, null);
        // Records a footprint under the image group id pid and rebinds the row only when put
        // returns true.
        if (FootprintManager.INSTANCE.put(18, pid)) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void toMotoConditionPage(int conditionId, String name) {
        if (navigating) return;
        navigating = true;

        List<CarCondition> carConditions = buildCarConditions(conditionId, name);
        // Request code 10001 is not 0, so onActivityResult does not clear CarConditionUtil when
        // this page returns.
        MotoMoreConditionFragment.openForResult(this, 10001, carConditions);
    }

    @Override
    public void toMotoSearchFragment(int id) {
        EventBus.getDefault().post(new EventMultiResultChange(id));
    }

    @Override
    public void toMotoHomePage(int motoId) {
        if (navigating) return;
        navigating = true;

        MotoInfoFragment.open(this, motoId, 0L);
    }

    @Override
    public void toMotoConfigurationPage(long[] modelIds) {
        MotoConfigurationFragment.open(this, modelIds);
    }

    /**
     * Called when the user accepts the agreement dialog that toMakingCall showed, and it places
     * the call for the stored dealer.
     */
    @Override
    public void onAgreeClick() {
        callDealer();
    }

    private void callDealer() {
        // With no dealer stored yet, nothing happens; otherwise the phone dialog uses the dealer's
        // extension and number, and reports back to this fragment's onConfirmPhoneClick.
        if (dealerItem != null) {
            PhoneUtil.showPhoneDialog(getActivity(), dealerItem.getExt(), dealerItem.getTel(), "7dianhua", "车型经销商列表", this);
        }
    }

    @Override
    public void onConfirmPhoneClick() {
    }
}

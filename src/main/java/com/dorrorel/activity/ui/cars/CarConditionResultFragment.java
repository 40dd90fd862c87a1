/*
 * Shows the car series that match the filter conditions held in the shared CarConditionUtil store.
 * It also shows a horizontal strip of the active conditions, each of which can be removed. Every
 * load goes through the presenter with the current sortType. Results come back through the Refresh
 * and More callbacks, which drive the MultiStateLayout states and the result adapter. The sort
 * popup, chip removal, the retry button and a return from the condition page with request code
 * 10011 each restart a full refresh. Paging appends further pages to the same adapter.
 */
package com.dorrorel.activity.ui.cars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.adapter.CarConditionResultAdapter;
import com.dorrorel.activity.ui.cars.adapter.CarSelectConditionAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarResultPagerPresenter;
import com.dorrorel.activity.ui.cars.util.CarConditionUtil;
import com.dorrorel.activity.ui.pub.CarListFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.data.entity.CarConditionSeries;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The presenter is created from the annotation. The Refresh and More interfaces are its way of
 * reporting first-page and next-page outcomes back to this fragment.
 */
@NBSInstrumented
@RequiresPresenter(CarResultPagerPresenter.class)
public class CarConditionResultFragment extends BaseFragment<CarResultPagerPresenter> implements More<List<CarConditionSeries>>,
        Refresh<List<CarConditionSeries>>, CarConditionResultAdapter.ClickListener, CarSelectConditionAdapter.ConditionRemoveListener {

    @BindView(R.id.rv_condition)
    RecyclerView mConditionRv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMsv;
    @BindView(R.id.pv)
    PopupView mPv;
    @BindView(R.id.tv_hot)
    TextView mTvHot;
    @BindView(R.id.image_radio)
    ImageView mIvRadioHot;
    @BindView(R.id.tv_price_low)
    TextView mTvLow;
    @BindView(R.id.image_radio_price_low)
    ImageView mIvRadioLow;
    @BindView(R.id.tv_price_high)
    TextView mTvHigh;
    @BindView(R.id.image_radio_price_high)
    ImageView mIvRadioHigh;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Rebuilt in place by loadSelectedConditions. The same list instance is handed to
     * conditionAdapter.
     */
    private final List<CarCondition> selectedConditions = new ArrayList<>();
    private CarConditionResultAdapter resultAdapter;
    private CarSelectConditionAdapter conditionAdapter;
    /**
     * Sort code sent with every load. The click handlers set 1 for hot, 3 for price low and 2 for
     * price high. It starts at 1, so the hot option is selected on first display.
     */
    private int sortType = 1;

    /**
     * Opens this fragment inside the container activity so the caller receives a result for
     * requestCode. onDestroyView sets that result.
     */
    public static void openForResult(ContextHelper helper, int requestCode) {
        FragmentContainerActivity.openForResult(helper, requestCode, CarConditionResultFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never gets onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    private void refreshOnResume() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must follow setContentView because it uses the bound view fields.
        View root = setContentView(com.dorrorel.activity.R.layout.fragment_car_condition_result, inflater, container);
        initViews();
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_cars_result, menu);
    }


    /**
     * Prepares the views, then performs the first load. The sort highlight and chip list are set
     * up before onRefreshStart, and the presenter is called only after the loading state is
     * showing.
     */
    private void initViews() {
        setTitle(com.dorrorel.activity.R.string.text_car_condition_result_title);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        mConditionRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The sort popup starts hidden. togglePopup later opens and closes it.
        mPv.dismiss();
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only the text of the empty state's tv child is replaced. The null checks skip this when
        // the layout supplies no empty view.
        if (mMsv != null) {
            View empty = mMsv.getEmptyView();
            if (empty != null) {
                TextView tv = (TextView) empty.findViewById(R.id.tv);
                tv.setText(getString(com.dorrorel.activity.R.string.text_car_result_empty));
            }
        }

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack("carresult", "2");
                // If a page load is still running, it is cancelled and the list is reset to idle.
                // A new request for the next page is issued in either case.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelAllRequest(this);
                    mRv.setIdle();
                }
                getPresenter().loadMoreData(sortType);
            }
        });
        updateSortSelection();
        loadSelectedConditions();
        onRefreshStart();
        getPresenter().loadData(sortType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls the exit hook after the enter hook, so the two instrumentation
        // calls stay paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_car_select) {
            click(item);
            // The sort popup is closed before navigating away, so it is not left open over the
            // list on return.
            if(mPv != null && mPv.isShowing()){
                mPv.dismiss();
            }
            openConditionPage();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_car_sort) {
            togglePopup();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }
    
    @Override
    public void onDestroyView() {
        // The host activity gets RESULT_OK whenever this view is destroyed, regardless of what the
        // user did.
        getActivity().setResult(Activity.RESULT_OK);
        super.onDestroyView();
    }

    @OnClick(R.id.tv_error)
    public void retry(View view) {
        onRefreshStart();
        getPresenter().loadData(sortType);
    }


    @Override
    public void onRefreshStart() {
        // The chip strip is hidden during loading. onRefreshSuccess shows it again through
        // updateConditionVisibility, so after a failure it stays hidden until the next successful
        // load.
        mConditionRv.setVisibility(View.GONE);
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onRefreshFailure(String msg) {
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
    }

    @Override
    public void onMoreSuccess(List<CarConditionSeries> data) {
        // The list is set idle before appending, so the endless list can ask for the following
        // page.
        mRv.setIdle();
        resultAdapter.addMore(data);
    }

    @Override
    public void onMoreFailure(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // Once the presenter reports the last page, the list stops triggering onLoad.
        mRv.setLoadMoreEnable(!isFinal);
    }

    /**
     * The adapter and its click listener are created on the first success only. Later successes
     * replace the data in the existing adapter.
     */
    @Override
    public void onRefreshSuccess(List<CarConditionSeries> data) {
        updateConditionVisibility();
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        if (resultAdapter == null) {
            resultAdapter = new CarConditionResultAdapter(data);
            mRv.setAdapter(resultAdapter);
            resultAdapter.setOnItemClick(this);
        } else {
            resultAdapter.update(data);
        }
        // Any refresh comes from a new sort or filter, so the list returns to the top.
        if (mRv != null) {
            mRv.scrollToPosition(0);
        }
        // Content is shown first and then replaced by the empty state when nothing matched. For
        // example, zero series ends in STATE_EMPTY with the custom empty text.
        if (resultAdapter.getItemCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, CarConditionSeries item) {
        // Returns without navigating whenever click() returns false.
        if (!click()) return;

        TrackUtilKt.appClickTrack("series", item.getId(), null, itemView, getClass());
        ImagePathsKt.toCarSeriesInfo(getContext(), item.getId(), item.getName());
    }

    @Override
    public void onCarClick(View v, CarConditionSeries item) {
        click(v);
        List<CarSubSeries> data = item.getSubSeries();
        // The car list opens only when the series carries sub series. A null list does nothing.
        if (data != null) CarListFragment.open(CarConditionResultFragment.this, item.getId(), data);
    }

    @Override
    public void remove(CarCondition item) {
        if (conditionAdapter != null) {
            // The condition is also removed from the shared store, so the next
            // loadSelectedConditions does not bring the chip back.
            CarConditionUtil.getInstance().removeCondition(item);
            conditionAdapter.remove(item);
        }
        // Hides the strip once its last chip is gone, then reloads results for the reduced filter.
        updateConditionVisibility();
        onRefreshStart();
        getPresenter().loadData(sortType);
    }

    @OnClick(R.id.tv_hot)
    public void onHotClick(View view) {
        changeSort(1);

    }

    @OnClick(R.id.tv_price_low)
    public void onPriceLowClick(View view) {
        changeSort(3);
    }

    @OnClick(R.id.tv_price_high)
    public void onPriceHighClick(View view) {
        changeSort(2);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            loadSelectedConditions();
            onRefreshStart();
            getPresenter().loadData(sortType);
        }
    }

    /**
     * Closes the popup, stores the new code, updates the highlight and reloads from the first
     * page.
     */
    private void changeSort(int s) {
        mPv.dismiss();
        sortType = s;
        updateSortSelection();
        onRefreshStart();
        getPresenter().loadData(sortType);
    }

    private void updateSortSelection() {
        // Any code other than 1 or 3 highlights the high price option.
        if (sortType == 1) {
            updateSortViews(true, false, false);
        } else if (sortType == 3) {
            updateSortViews(false, true, false);
        } else {
            updateSortViews(false, false, true);
        }
    }

    private void updateSortViews(boolean hotSelected, boolean lowSelected, boolean highSelected) {
        mTvHot.setSelected(hotSelected);
        // INVISIBLE rather than GONE keeps each radio's space, so the labels do not shift when the
        // selection changes.
        mIvRadioHot.setVisibility(hotSelected ? View.VISIBLE : View.INVISIBLE);

        mTvLow.setSelected(lowSelected);
        mIvRadioLow.setVisibility(lowSelected ? View.VISIBLE : View.INVISIBLE);
        mTvHigh.setSelected(highSelected);
        mIvRadioHigh.setVisibility(highSelected ? View.VISIBLE : View.INVISIBLE);
    }

    private void togglePopup() {
        if (!mPv.isShowing()) {
            mPv.show();
        } else {
            mPv.dismiss();
        }
    }

    private void openConditionPage() {
        // Request code 10011 is the one onActivityResult checks before reloading conditions and
        // results.
        CarConditionFragment.openForResult(this, 10011, CarConditionFragment.KEY_FROM_CONDITION_RESULT);
    }

    /**
     * Rebuilds the chips from the shared store in a fixed order: price, brand, level, country,
     * displacement, seat, air, energy, transmission, structure, config.
     */
    private void loadSelectedConditions() {
        CarConditionUtil tool = CarConditionUtil.getInstance();
        selectedConditions.clear();
        String price = tool.getPrice();
        // A non-empty price string becomes one synthetic chip typed with KEY_PRICE_CODE.
        if (!TextUtil.isEmpty(price)) {
            CarCondition p = new CarCondition();
            p.setType(CarConditionFragment.KEY_PRICE_CODE);
            p.setValue(price);
            selectedConditions.add(p);
        }
        if(!tool.getSelectBrandModel().isEmpty()){
            selectedConditions.addAll(tool.getSelectBrandModel());
        }
        if(!tool.isSelectLevelEmpty()){
            for(CarCondition c : tool.getSelectLevelModel()){
                // A level with id -1 stands for the SUV group and is expanded into its sub levels
                if(c.getId() == -1){
                    List suv = tool.getSelectSuvModel();
                    int size = suv.size();
                    int index = 0;
                    // With exactly six SUV entries the first is skipped. For example, size 6 adds
                    // indices 1 to 5 (five chips), while size 4 adds all four.
                    if(size == 6){
                        index = 1;
                    }
                    for(int i = index, l = size; i< l; i++){
                        ((List) selectedConditions).add(suv.get(i));
                    }
                }else {
                    selectedConditions.add(c);
                }
            }
        }
        if(!tool.getSelectCountryModel().isEmpty()){
            selectedConditions.addAll(tool.getSelectCountryModel());
        }
        if(!tool.getSelDisplacementModel().isEmpty()){
            selectedConditions.addAll(tool.getSelDisplacementModel());
        }
        if(!tool.getSelectSeatModel().isEmpty()){
            selectedConditions.addAll(tool.getSelectSeatModel());
        }
        if(!tool.getSelectAirModel().isEmpty()){
            selectedConditions.addAll(tool.getSelectAirModel());
        }
        if(!tool.getSelectEnergyModel().isEmpty()){
            selectedConditions.addAll(tool.getSelectEnergyModel());
        }
        if(!tool.getSelectTransModel().isEmpty()){
            selectedConditions.addAll(tool.getSelectTransModel());
        }
        if(!tool.getSelectStructureModel().isEmpty()){
            selectedConditions.addAll(tool.getSelectStructureModel());
        }
        if(!tool.getSelectConfigModel().isEmpty()){
            selectedConditions.addAll(tool.getSelectConfigModel());
        }
        // The adapter is created once and attached to the strip. Later calls pass the rebuilt list
        // to update.
        if(conditionAdapter == null){
            conditionAdapter = new CarSelectConditionAdapter(selectedConditions);
            conditionAdapter.setListener(this);
            mConditionRv.setAdapter(conditionAdapter);
        }else {
            conditionAdapter.update(selectedConditions);
        }
        updateConditionVisibility();
    }

    /**
     * Requires conditionAdapter to exist. In initViews, loadSelectedConditions creates it before
     * any refresh callback can arrive.
     */
    private void updateConditionVisibility(){
        if(conditionAdapter.getItemCount() == 0){
            mConditionRv.setVisibility(View.GONE);
        }else {
            mConditionRv.setVisibility(View.VISIBLE);
        }
    }
}

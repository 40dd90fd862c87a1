/*
 * Shows the car series that match the user's chosen conditions, with a horizontal strip of those
 * conditions, sort tabs and a paging result list. onViewCreated builds the lists and starts the
 * first load. CarConditionResultPresenter holds the conditions, price and sort type, and answers
 * through the CarConditionResultInteractor callbacks, which switch the MultiStateLayout between
 * loading, content, empty and failure. Every refresh path calls onRefreshStart before loadData.
 * Editing goes to MoreConditionFragment under request code 10011, and the answer comes back in
 * onActivityResult; leaving by home or back returns the current conditions with RESULT_OK.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.adapter.CarConditionResultAdapter;
import com.dorrorel.activity.ui.cars.adapter.CarSelectConditionAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.SortItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.MoreConditionFragment;
import com.dorrorel.activity.ui.pub.CarListFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.data.entity.CarConditionSeries;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarConditionResultPresenter.class)
@NBSInstrumented
public class CarConditionResultNewFragment extends BaseFragment<CarConditionResultPresenter> implements CarConditionResultAdapter.ClickListener, CarSelectConditionAdapter.ConditionRemoveListener, CarConditionResultInteractor {

    /**
     * KEY_SELECT_CONDITION and KEY_REQUEST_PRICE serve both as argument keys and as the extra keys
     * read back from MoreConditionFragment's result.
     */
    public static final String KEY_SELECT_CONDITION = "select_condition";
    public static final String KEY_CAR_CONDITION_REQ = "car_condition_req";
    public static final String KEY_REQUEST_TYPE = "req_type";
    public static final String KEY_REQUEST_PRICE = "req_price";
    public static final String KEY_IS_RESULT_PAGE = "is_result_page";

    @BindView(R.id.multi_state_view)
    MultiStateLayout mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.rv_condition)
    RecyclerView mConditionRv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.ll_sort_tab)
    LimitedListView llSortTab;

    private CarSelectConditionAdapter selectConditionAdapter;
    private CarConditionResultAdapter resultAdapter;

    /**
     * Packs type, price and conditions into the arguments that initArguments reads; because of the
     * cast, selectConditions must be an ArrayList or null. The bundle goes with this class's name
     * to FragmentContainerActivity.
     */
    public static void openForResult(ContextHelper helper, int requestCode, int
            requestCarType, String carPrice, List<CarCondition> selectConditions) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REQUEST_TYPE, requestCarType);
        bundle.putString(KEY_REQUEST_PRICE, carPrice);
        bundle.putParcelableArrayList(KEY_SELECT_CONDITION, (ArrayList<? extends Parcelable>) selectConditions);
        FragmentContainerActivity.openForResult(helper, requestCode, CarConditionResultNewFragment.class
                .getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Without this, onCreateOptionsMenu and the edit item are never offered to this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_car_condition_result_new, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        // Order matters: initConditionList creates selectConditionAdapter before initArguments
        // calls update on it, and the result list and sort tabs exist before loadData starts.
        initEmptyView();
        initConditionList();
        initArguments();
        initResultList();
        initSortTab();
        onRefreshStart();//刷新列表
        getPresenter().loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_mine_car_list_edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(com.dorrorel.activity.R.id.action_edit);
        // Each time the menu is prepared, the edit item from the menu resource is retitled to the
        // change-condition text.
        item.setTitle(getString(com.dorrorel.activity.R.string.text_change_condition));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit, so the NBS enter and exit calls stay
        // paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                finishWithResult();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (item.getItemId() == com.dorrorel.activity.R.id.action_edit) {

            TrackUtilKt.trackAppClick("carsellect_carsellect");

            openMoreCondition();
        }
        boolean superRet = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return superRet;
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Returns the presenter's current selection, which removals and edits may have changed
        // since the screen opened.
        intent.putParcelableArrayListExtra(KEY_SELECT_CONDITION, (ArrayList<? extends Parcelable>) getPresenter().getSelectConditions());
        // RESULT_OK is the only result code onActivityResult acts on.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void initArguments() {
        if (getArguments() != null) {
            int requestCarType = getArguments().getInt(KEY_REQUEST_TYPE);
            ArrayList<CarCondition> conditions = getArguments().getParcelableArrayList(KEY_SELECT_CONDITION);
            String reqPrice = getArguments().getString(KEY_REQUEST_PRICE);
            // The presenter takes the arguments first, then the strip is redrawn from
            // getSelectConditions, so it shows what the presenter holds rather than the raw
            // argument list.
            getPresenter().setIntenData(requestCarType, reqPrice, conditions);
            //准备开始先将筛选条件填充到listview里面
            selectConditionAdapter.update(getPresenter().getSelectConditions());

        }
    }

    private void initSortTab() {
        // Each tab shows its title; the selected tab shows its underline and blue text, the others
        // hide the line and use the secondary text colour.
        PowerAdapter sortTabAdapter = new PowerAdapter(getActivity(), com.dorrorel.activity.R.layout.item_sort_tab_item, getPresenter().getSortTabList()) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindSortItem(helper, (SortItem) item);
            }

            protected void bindSortItem(BaseViewHolder holder, final SortItem sortItem) {
                holder.setText(R.id.tv_title, sortItem.getTitle());
                if (sortItem.isSelected()) {
                    holder.setVisible(com.dorrorel.activity.R.id.view_line, true);
                    holder.setTextColor(R.id.tv_title, getResources().getColor(com.dorrorel.activity.R.color.color_blue_normal));
                } else {
                    holder.setVisible(com.dorrorel.activity.R.id.view_line, false);
                    holder.setTextColor(R.id.tv_title, getResources().getColor(com.dorrorel.activity.R.color.color_text_secondary_dark));
                }
                holder.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping the tab that is already selected does nothing. Another tab moves
                        // the selection in the presenter, redraws the tabs, sets its id as the
                        // sort type and reloads.
                        if (sortItem.isSelected()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        } else {
                            getPresenter().resetSortTabSelect(sortItem);
                            notifyDataSetChanged();
                            getPresenter().setSortType(sortItem.getId());
                            onRefreshStart();
                            getPresenter().loadData();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        llSortTab.setAdapter(sortTabAdapter);
    }

    /**
     * Hides the condition strip while loading; onRefreshSuccess and onEmpty show it again when
     * conditions are selected, and onRefreshFailure leaves it hidden.
     */
    public void onRefreshStart() {
        mConditionRv.setVisibility(View.GONE);
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }


    private void initResultList() {
        resultAdapter = new CarConditionResultAdapter();
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(resultAdapter);
        resultAdapter.setOnItemClick(this);
        // Scrolling to the end marks the list as loading and asks the presenter for the next page,
        // which answers through onMoreSuccess or onMoreFailure.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                mRv.setLoading();
                getPresenter().next();
            }
        });
    }

    private void initConditionList() {
        selectConditionAdapter = new CarSelectConditionAdapter(getPresenter().getSelectConditions());
        mConditionRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        selectConditionAdapter.setListener(this);
        mConditionRv.setAdapter(selectConditionAdapter);
    }

    private void initEmptyView() {
        // When the layout has an empty view, its text is replaced with the no-results message.
        if (null != mMsv) {
            View emptyView = mMsv.getEmptyView();
            if (null != emptyView) {
                TextView tvEmpty = emptyView.findViewById(R.id.tv);
                tvEmpty.setText(getString(com.dorrorel.activity.R.string.text_car_result_empty));
            }
        }
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        onRefreshStart();
        getPresenter().loadData();
    }

    @Override
    public void remove(CarCondition carCondition) {
        // Removing a chip shows the loading state at once; the presenter updates the selection and
        // reports back through this interactor.
        onRefreshStart();
        getPresenter().removeSelects(carCondition, this);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, CarConditionSeries carConditionSeries) {
        // Opens the series detail page by the series id and name.
        ImagePathsKt.toCarSeriesInfo(getContext(), carConditionSeries.getId(), carConditionSeries.getName());
    }

    @Override
    public void onCarClick(View view, CarConditionSeries carConditionSeries) {
        List<CarSubSeries> carList = carConditionSeries.getSubSeries();
        // The sub-series button does nothing when the series has no sub-series list.
        if (null != carList) {
            CarListFragment.open(this, carConditionSeries.getId(), carList);
        }
    }

    @Override
    public void onRefreshFailure(String message) {
        // The title's count, the format argument of text_car_result_title, is 0 on failure and on
        // empty.
        setTitle(getString(com.dorrorel.activity.R.string.text_car_result_title, 0));
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onRefreshSuccess(List<CarConditionSeries> listCars, int allCount, boolean isNext) {
        setTitle(getString(com.dorrorel.activity.R.string.text_car_result_title, allCount));
        // The strip comes back only when at least one condition is selected; with 0 selected it
        // stays GONE.
        mConditionRv.setVisibility(getPresenter().getSelectConditions().size() > 0 ? View.VISIBLE : View.GONE);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        resultAdapter.update(listCars);
        if (null != mRv) {
            // A refresh replaces all rows, so the list jumps to the top; isNext decides whether
            // reaching the end triggers another load.
            mRv.scrollToPosition(0);
            mRv.setLoadMoreEnable(isNext);
        }
    }

    @Override
    public void onEmpty() {
        mConditionRv.setVisibility(getPresenter().getSelectConditions().size() > 0 ? View.VISIBLE : View.GONE);

        setTitle(getString(com.dorrorel.activity.R.string.text_car_result_title, 0));
        mMsv.setState(MultiStateLayout.STATE_EMPTY);
    }


    @Override
    public void onMoreSuccess(List<CarConditionSeries> listCars, boolean isNext) {
        // Appends the page, returns the list to idle, and turns off further loads once isNext is
        // false.
        resultAdapter.addMore(listCars);
        mRv.setIdle();
        mRv.setLoadMoreEnable(isNext);
    }

    @Override
    public void onMoreFailure(String message) {
        // Puts the list into its failure state and shows the message in a snackbar on the
        // coordinator layout.
        mRv.setFailure();
        UIUtils.showFailSnackBar(mCl, message);
    }

    private void openMoreCondition() {
        // 10011 is the request code that onActivityResult matches on to take the edited conditions
        // back.
        MoreConditionFragment.openForResult(this, 10011, getPresenter().getSelectConditions(),
                getPresenter().getCarConditionReq(), true);
    }

    @Override
    public void updateSelects(List<CarCondition> selects, boolean scrollToEnd) {
        // An empty selection hides the strip; scrollToEnd scrolls to the index equal to the list
        // size, for example 3 for three conditions.
        mConditionRv.setVisibility(selects.size() > 0 ? View.VISIBLE : View.GONE);
        if (selectConditionAdapter != null) {
            selectConditionAdapter.update(selects);
        }
        if (scrollToEnd) {
            mConditionRv.smoothScrollToPosition(selects.size());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10011:
                    // The new conditions and price from the result extras replace the presenter's,
                    // and the list reloads with them.
                    getPresenter().setSelectConditions(data.getParcelableArrayListExtra(KEY_SELECT_CONDITION), this);
                    getPresenter().setReqPrice(data.getStringExtra(KEY_REQUEST_PRICE));
                    onRefreshStart();
                    getPresenter().loadData();
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back returns the current conditions just as the home button does, and false is returned
        // after finishing.
        finishWithResult();
        return false;
    }


    /**
     * Maps two known sort-tab titles to tracker values; any other string yields "PriceDescending".
     */
    public String getSortTrackerValue(String str) {
        if (str.equals("热度最高")) {
            return "hot";
        } else if (str.equals("价格升序")) {
            return "PriceAscending";
        } else {
            return "PriceDescending";
        }
    }


}

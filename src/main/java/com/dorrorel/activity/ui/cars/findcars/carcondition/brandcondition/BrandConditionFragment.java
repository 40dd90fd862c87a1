/*
 * Shows a brand picker screen that lists car brands grouped by letter, lets the user toggle
 * brands, and returns the chosen brand conditions to the caller as an activity result. The
 * fragment is the view half of a presenter pair: onViewCreated hands the launch arguments to the
 * presenter and starts the cached and network loads, and the presenter answers through the
 * BrandConditionInteractor callbacks implemented here. Selection state lives in the presenter's
 * condition list, which feeds both the horizontal chip row and the returned intent, while each
 * brand row carries its own isSelected flag. A side letter indexer jumps the list to a section
 * header, and a count view shows how many results match.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.brandcondition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.dorrorel.activity.ui.cars.adapter.CarSelectConditionAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.ConditionHelper;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CarConditionReq;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.data.entity.CarBrand;
import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@NBSInstrumented
@RequiresPresenter(BrandConditionPresenter.class)
public class BrandConditionFragment extends BaseFragment<BrandConditionPresenter> implements
        CarSelectConditionAdapter.ConditionRemoveListener, BrandConditionInteractor, OnItemClickListener<Object> {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.rv_condition)
    RecyclerView mConditionRv;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.fi_index)
    FancyIndexer mIndexer;

    /**
     * Kept in a field because the letter indexer and toTop scroll the brand list through it.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Built from the presenter's selected conditions and refreshed through update after each
     * change.
     */
    private CarSelectConditionAdapter conditionAdapter;
    /**
     * Created on the first successful load only, so later loads call update instead of replacing
     * the adapter.
     */
    private CarBrandsAdapter brandAdapter;

    /**
     * The list must really be an ArrayList or the cast throws ClassCastException; the two keys
     * written here are the ones onViewCreated reads back, and select_condition is also the key of
     * the returned result.
     */
    public static void openForResult(ContextHelper context, int requestCode, List<CarCondition> selectArrayList,
                                     CarConditionReq req) {
        Bundle argument = new Bundle();
        argument.putParcelableArrayList("select_condition", (ArrayList<CarCondition>) selectArrayList);
        argument.putParcelable("car_condition_req", req);

        FragmentContainerActivity.openForResult(context, requestCode,
                BrandConditionFragment.class.getName(), argument, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Needed so the reset item inflated in onCreateOptionsMenu appears in the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_brand_condition, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(com.dorrorel.activity.R.string.text_search_filter_brand));
        allowBack(true, getResourcesId(getContext(),
                com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        // Arguments are applied before setupConditionList because the chip adapter is built from
        // getSelectConditions, so it starts with the preselected brand conditions.
        if (getArguments() != null) {
            getPresenter().setSelects(getArguments().getParcelableArrayList("select_condition"));
            getPresenter().setReq((CarConditionReq) getArguments().getParcelable("car_condition_req"));
        }

        layoutManager = new LinearLayoutManager(getActivity());
        mRv.setLayoutManager(layoutManager);

        setupConditionList();

        // Both loads deliver through onRefreshSuccess, so whichever arrives first shows the list
        // and a later one updates it.
        getPresenter().loadCache();
        getPresenter().loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_mine_car_list_edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Reuses the edit item of the shared menu but retitles it as the reset action.
        menu.findItem(com.dorrorel.activity.R.id.action_edit)
                .setTitle(getString(com.dorrorel.activity.R.string.text_car_condition_reset));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path must call the matching exit method, which is why the home branch calls
        // it before returning early.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null){
                getActivity().finish();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        // 重置操作
        if (item.getItemId() == com.dorrorel.activity.R.id.action_edit){
            // After resetting, control falls through to the superclass, unlike the home branch.
            getPresenter().resetSelects(this);
        }
        boolean isSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return isSelected;
    }

    private void setupConditionList() {

        conditionAdapter = new CarSelectConditionAdapter(getPresenter().getSelectConditions());
        mConditionRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // 列表绑定数据、监听
        conditionAdapter.setListener(this);
        mConditionRv.setAdapter(conditionAdapter);
    }

    @Override
    public void onRefreshSuccess(List<CarBrands.Letter> letters) {
        // Switching to content here also hides a failure page shown earlier, for example after a
        // retry succeeds.
        mMsv.setState(MultiStateLayout.STATE_CONTENT);

        if (brandAdapter == null) {
            brandAdapter = new CarBrandsAdapter(letters);
            mRv.setAdapter(brandAdapter);
            // 条目点击监听
            brandAdapter.setOnItemClick(this);
        } else {
            brandAdapter.update(letters);
        }
        // 右侧字母滚动效果实现
        mIndexer.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String alpha) {
                if (brandAdapter.getHeaders() == null || brandAdapter.getHeaders().isEmpty()) {
                    return;
                }
                for (int i = 0; i < brandAdapter.getHeaders().size(); i++) {
                    SectionHeader sectionHeader = brandAdapter.getHeaders().get(i);
                    if (sectionHeader != null && sectionHeader.text().equals(alpha)) {
                        layoutManager.scrollToPositionWithOffset(sectionHeader.getSectionPosition(), 0);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void updateSelects(List<CarCondition> conditions) {
        // The chip row is hidden when nothing is selected, so a reset or the last removal
        // collapses it.
        mConditionRv.setVisibility(conditions.size() > 0 ? View.VISIBLE : View.GONE);
        conditionAdapter.update(conditions);
    }

    @Override
    public void onResultNumSuccess(int number) {
        // Fills the count into the string resource's number placeholder, then gives the view its
        // enabled look.
        tvNum.setText(getResources().getString(com.dorrorel.activity.R.string.text_condition_result_number, number));
        updateResultNumStyle(true);
    }

    /**
     * True gives the pressed background with white text; false gives the disabled background with
     * secondary text, used when the count request fails.
     */
    private void updateResultNumStyle(boolean enable) {
        if (enable) {
            tvNum.setBackgroundColor(getResources().getColor(com.dorrorel.activity.R.color.color_button_result_check_pressed));
            tvNum.setTextColor(getResources().getColor(com.dorrorel.activity.R.color.color_text_white));
        } else {
            tvNum.setBackgroundColor(getResources().getColor(com.dorrorel.activity.R.color.color_button_disabled_80));
            tvNum.setTextColor(getResources().getColor(com.dorrorel.activity.R.color.color_text_secondary));
        }
    }

    @Override
    public void onResultNumFailure(String error) {
        // The error text takes the count's place; the click binding stays, so tapping still
        // returns the selection.
        tvNum.setText(error);
        updateResultNumStyle(false);
    }

    @Override
    public void updateData(List<CarBrands.Letter> letters) {
        // The letters argument is not read: the presenter has already changed isSelected on the
        // brand objects it passed to onRefreshSuccess, so only a redraw is asked for; before the
        // first load the adapter is null and nothing happens.
        if (brandAdapter != null) {
            brandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSelectsToPosition(List<CarCondition> conditions) {
        mConditionRv.setVisibility(conditions.size() > 0 ? View.VISIBLE : View.GONE);
        conditionAdapter.update(conditions);
        // Scrolls the chip row to its end so a newly added brand, which the presenter appends
        // last, comes into view.
        mConditionRv.smoothScrollToPosition(conditions.size());
    }

    @Override
    public void toTop() {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onRefreshFailure(String error) {
        // If the cached list already showed, the failure page is skipped so the user keeps the
        // cached brands and only sees the snackbar.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        UIUtils.showFailSnackBar(mCl, error);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object entity) {
        // The flag is flipped before calling the presenter because setSelectBrand adds or removes
        // based on the new value; tapping an unselected brand sets it true and the presenter
        // appends a brand condition for it.
        CarBrand item = (CarBrand) entity;
        item.isSelected = !item.isSelected;
        brandAdapter.notifyItemChanged(position);
        getPresenter().setSelectBrand(item, this);
    }

    @Override
    public void remove(CarCondition condition) {
        // The presenter drops the chip and clears the matching brand row's flag.
        getPresenter().removeSelects(condition, this);
    }

    @OnClick(R.id.tv_num)
    public void onNumClick(View view) {

        trackBrandSelection();

        Intent intent = new Intent();
        // Only the brand conditions held by the presenter are returned; the cast holds because the
        // presenter creates that list as an ArrayList and never reassigns it.
        intent.putParcelableArrayListExtra("select_condition",
                (ArrayList<CarCondition>) getPresenter().getSelectConditions());
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // Only the network load is restarted; the cached load is not retried.
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().loadData();
    }

    private void trackBrandSelection() {
        // A fresh request object is passed rather than the presenter's req, so the tracked content
        // comes from the selected conditions and a default request.
        CarConditionReq req = new CarConditionReq();
        TrackUtilKt.trackAppClickWithContent("CarSelectionBrand", ConditionHelper.bulidBrandTrack(getPresenter().getSelectConditions(), req));
    }

}

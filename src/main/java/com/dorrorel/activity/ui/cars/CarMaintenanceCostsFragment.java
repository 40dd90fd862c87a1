/*
 * Shows maintenance costs at one mileage: a fixed description, a price, a list of per-item costs
 * and a help popup with the mileage description. open packs all values into arguments, onCreate
 * copies them into fields, and initViews fills the views from those fields once the layout exists.
 * An ask-price button opens AskPriceFragment with the location and series data from the passed
 * entity. Clicks from the help icon, the popup and the button all go through one onClick switch.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.adapter.CarMaintenanceCostsAdapter;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CarMaintainceAskPriceEntity;
import com.dorrorel.data.entity.CarSeriesMileCosts;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CarMaintenanceCostsFragment extends BaseFragment {
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(com.dorrorel.bbs.R.id.tv_price)
    TextView mTvPrice;
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.rl_pop)
    RelativeLayout mRlPop;
    @BindView(R.id.tv_pop_des)
    TextView mTvPopDes;

    private String mileDes;
    private String mileCosts;
    private List<CarSeriesMileCosts> mileCostsList;
    private CarMaintainceAskPriceEntity askPriceData;

    public static void open(ContextHelper helper, String mileDes, String mileCosts,
                            List<CarSeriesMileCosts> mileCostsList, CarMaintainceAskPriceEntity askPriceData) {
        Bundle bundle = new Bundle();
        bundle.putString("key_mile_des", mileDes);
        bundle.putString("key_mile_costs", mileCosts);
        // A null or empty list is not stored, so getParcelableArrayList in onCreate returns null
        // and the adapter receives null.
        if (mileCostsList != null && !mileCostsList.isEmpty()) {
            bundle.putParcelableArrayList("key_data", new ArrayList<>(mileCostsList));
        }
        // The ask-price entity is optional; without it the ask-price button does nothing.
        if (askPriceData != null) {
            bundle.putParcelable("key_ask_price_data", askPriceData);
        }
        FragmentContainerActivity.open(helper, CarMaintenanceCostsFragment.class.getName(),
                bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mileDes = getArguments().getString("key_mile_des");
            mileCosts = getArguments().getString("key_mile_costs");
            mileCostsList = getArguments().getParcelableArrayList("key_data");
            askPriceData = getArguments().getParcelable("key_ask_price_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = setContentView(R.layout.fragment_car_maintenance_costs, inflater, container);
        initViews();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home finishes the whole hosting activity and returns true without passing the item to
        // super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @OnClick({R.id.iv_help, R.id.rl_pop, com.dorrorel.bbs.R.id.btn_ask_price})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_help:
                // The help icon toggles the popup, using the description's visibility as its
                // state; the description becomes invisible and its container gone together, so the
                // two never disagree.
                if (mTvPopDes.getVisibility() == View.VISIBLE) {
                    mTvPopDes.setVisibility(View.INVISIBLE);
                    mRlPop.setVisibility(View.GONE);
                } else {
                    mTvPopDes.setVisibility(View.VISIBLE);
                    mRlPop.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping the popup itself only hides it.
            case R.id.rl_pop:
                mTvPopDes.setVisibility(View.INVISIBLE);
                mRlPop.setVisibility(View.GONE);
                break;
            case com.dorrorel.bbs.R.id.btn_ask_price:
                // The tap is ignored when there is no ask-price data.
                if (askPriceData != null) {
                    click(view);
                    AskPriceFragment.open(this, askPriceData.getSourceUrl(), askPriceData.getSeriesId(), askPriceData.getSeriesName(),
                            askPriceData.getProvinceId(), askPriceData.getCityId(), askPriceData.getCityName(), askPriceData.getSeriesName());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initViews() {
        allowBack(true, getResourcesId(getContext(),
                R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setTitle(getString(R.string.text_maintenance_costs_title));
        mRv.setNestedScrollingEnabled(false);
        // Both popup views start hidden, which matches the visibility test the help toggle relies
        // on.
        mTvPopDes.setVisibility(View.INVISIBLE);
        mRlPop.setVisibility(View.GONE);
        mTvDes.setText(getString(R.string.text_maintenance_costs));
        mTvPopDes.setText(mileDes);
        // If the text contains "元" anywhere, its last character is dropped, which assumes the unit
        // sits at the end: "1200元" becomes "1200".
        if (mileCosts.contains("元")) {
            mileCosts = mileCosts.substring(0, mileCosts.length() - 1);
        }
        mTvPrice.setText(mileCosts);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is handed over as it is and may be null when open received no items.
        CarMaintenanceCostsAdapter adapter = new CarMaintenanceCostsAdapter(mileCostsList);
        mRv.setAdapter(adapter);
    }

}

/*
 * Shows an insurance fee breakdown screen. The static open method packs the description, total,
 * per-category sums and optional parcelable data into a Bundle and starts a container activity
 * that hosts this fragment. onCreate reads most of those arguments back into fields, and
 * onCreateView inflates the layout and calls initView to fill in the title, price, help text and
 * list. Clicks on the ask-price button, the help icon and the popup overlay all arrive at onClick,
 * which either opens the ask-price screen or shows and hides the help popup.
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
import com.dorrorel.activity.ui.cars.adapter.CarInsuranceFeeAdapter;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CarMaintainceAskPriceEntity;
import com.dorrorel.data.entity.CarSeriesCostsInsurance;

@NBSInstrumented
public class CarInsuranceFeeFragment extends BaseFragment {
    /**
     * These views are assigned by the generated binding class after inflation, so they are null
     * before onCreateView and again after unbinding.
     */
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
    /**
     * Argument values copied in onCreate; the commercial and vehicle sums are not kept here but
     * are read from the arguments again in initView.
     */
    private CarSeriesCostsInsurance insuranceData;
    private String insuranceDes;
    private String insuranceSum;
    private CarMaintainceAskPriceEntity askPriceData;

    public static void open(ContextHelper contextHelper, String insuranceDes, String insuranceSum, CarSeriesCostsInsurance data, String commercialSum, String vehiclesSum, CarMaintainceAskPriceEntity askPriceData) {
        Bundle bundle = new Bundle();
        bundle.putString("key_insurance_des", insuranceDes);
        bundle.putString("key_insurance_sum", insuranceSum);
        bundle.putString("commercial_sum", commercialSum);
        bundle.putString("vehicles_sum", vehiclesSum);

        // The parcelables are only added when present, so onCreate gets null back for a missing
        // one and later code checks for that.
        if (data != null)
            bundle.putParcelable("key_data", data);
        if (askPriceData != null)
            bundle.putParcelable("key_ask_price_data", askPriceData);
        FragmentContainerActivity.open(contextHelper, CarInsuranceFeeFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected is not called, and it is what handles the back arrow
        // enabled in initView.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            insuranceData = getArguments().getParcelable("key_data");
            insuranceDes = getArguments().getString("key_insurance_des");
            insuranceSum = getArguments().getString("key_insurance_sum");
            askPriceData = getArguments().getParcelable("key_ask_price_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_car_insurance_fee, inflater, container);
        initView();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the whole host activity, not just this fragment.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({com.dorrorel.bbs.R.id.btn_ask_price, R.id.iv_help, R.id.rl_pop})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.dorrorel.bbs.R.id.btn_ask_price:
                // Does nothing when open was called without ask-price data.
                if (askPriceData == null) return;
                click(view);
                AskPriceFragment.open(this,
                        askPriceData.getSourceUrl(),
                        askPriceData.getSeriesId(),
                        askPriceData.getSeriesName(),
                        askPriceData.getProvinceId(),
                        askPriceData.getCityId(),
                        askPriceData.getCityName(),
                        askPriceData.getSeriesName()
                );
                break;
            case R.id.iv_help:
                // The description's visibility serves as the popup's open state; it and the
                // overlay are always switched together, so checking one is enough.
                if (mTvPopDes.getVisibility() == View.VISIBLE) {
                    mTvPopDes.setVisibility(View.INVISIBLE);
                    mRlPop.setVisibility(View.GONE);
                } else {
                    mTvPopDes.setVisibility(View.VISIBLE);
                    mRlPop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_pop:
                // Tapping the overlay only closes the popup, never opens it.
                mTvPopDes.setVisibility(View.INVISIBLE);
                mRlPop.setVisibility(View.GONE);
                break;
        }
    }

    private void initView() {
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setTitle(getString(R.string.text_insurance_fee_title));
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setNestedScrollingEnabled(false);

        // Start closed so that the first tap on the help icon opens the popup.
        mTvPopDes.setVisibility(View.INVISIBLE);
        mRlPop.setVisibility(View.GONE);
        mTvDes.setText(getString(R.string.text_insurance_fee));
        mTvPopDes.setText(insuranceDes);
        // Drops the last character whenever the text contains 元 anywhere, so "1200元" is shown as
        // "1200".
        if ((insuranceSum.contains("元"))) {
            insuranceSum = insuranceSum.substring(0, insuranceSum.length() - 1);
        }
        mTvPrice.setText(insuranceSum);

        // Without insurance data no adapter is set and the list stays empty.
        if (insuranceData != null) {
            CarInsuranceFeeAdapter adapter = new CarInsuranceFeeAdapter(insuranceData.getCommercial(), insuranceData.getVehicles(), getArguments().getString("commercial_sum"), getArguments().getString("vehicles_sum"));
            mRv.setAdapter(adapter);
        }
    }
}

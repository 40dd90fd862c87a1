/*
 * Screen listing the base fee items from the calculator response held by CalculatorFragmentNew's
 * companion, with the response's description above the list. Tapping a row that has a remark
 * toggles a popup text together with a cover view; tapping the cover hides both. The popup's top
 * margin and background depend on where the row sits relative to half the screen height. That
 * threshold is computed in setup and computed again on click if it is still 0.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dorrorel.activity.ui.cars.adapter.CalculatorBaseFeeAdapter;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CalculatorBaseFee;
import com.dorrorel.data.entity.CalculatorResp;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;

@NBSInstrumented
public class CalculatorBaseFeeFragment extends BaseFragment implements OnItemClickListener<CalculatorBaseFee> {

    @BindView(R.id.tv_fee)
    TextView mTvTaxDefault;
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.rl_cover)
    RelativeLayout mRlCover;
    @BindView(R.id.tv_pop_des)
    TextView mTvPopDes;

    /**
     * Half the screen height in pixels; it stays 0 when no context was available during setup, and
     * onItemClick then retries.
     */
    private int popMaxHeight = 0;

    public static void open(ContextHelper contextHelper) {
        // Hosts this fragment in FragmentContainerActivity, identified by its class name.
        FragmentContainerActivity.open(contextHelper, CalculatorBaseFeeFragment.class.getName(), null, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = setContentView(R.layout.fragment_calculator_base_fee_new, inflater, container);
        setupViews();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls the matching exit hook, so any new branch must do the same.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // The activity is null when the fragment is detached.
            if (getActivity() != null)
                getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean returnValue = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return returnValue;
    }

    private void setupViews() {
        // Without this, the home arrow would not reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        setTitle(R.string.text_base_fee);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Example: a 1920 px screen gives 960.
        if(getContext() != null) popMaxHeight = ContextExtensionKt.getScreenHeight(getContext()) / 2;
        CalculatorResp calculatorResp = CalculatorFragmentNew.Companion.getMCalculatorResp();
        // With no cached response, the list gets no adapter and the fee text keeps its layout
        // value.
        if(calculatorResp != null) {
            mTvTaxDefault.setText(calculatorResp.getDesc());
            ArrayList<CalculatorBaseFee> list = calculatorResp.getBaseFee();
            CalculatorBaseFeeAdapter adapter = new CalculatorBaseFeeAdapter(list);
            mRv.setAdapter(adapter);
            adapter.setOnItemClick(this);
        }
    }

    @OnClick(R.id.rl_cover)
    public void onTipCoverClick(View view) {
        if(mTvPopDes.getVisibility() == View.VISIBLE) {
            // The popup goes INVISIBLE and keeps its layout space, while the cover goes GONE.
            mTvPopDes.setVisibility(View.INVISIBLE);
            mRlCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter source, View view, int position, CalculatorBaseFee item) {
        if(null == item) return;

        // Rows without a remark leave the popup as it is.
        if(TextUtils.isEmpty(item.getRemark())) return;

        // Tapping any remark row while the popup is showing hides it rather than switching its
        // text.
        if(mTvPopDes.getVisibility() == View.VISIBLE) {
            mTvPopDes.setVisibility(View.INVISIBLE);
            mRlCover.setVisibility(View.GONE);
        } else {
            mTvPopDes.setVisibility(View.VISIBLE);
            mRlCover.setVisibility(View.VISIBLE);
            mTvPopDes.setText(item.getRemark());
            // A negative position shows the text with the previous background and margins.
            if (position < 0) return;
            // Row 0 changes only the background and keeps whatever margins were last set.
            if (position == 0) {
                // 设置弹窗在按钮的下方
                mTvPopDes.setBackgroundResource(R.drawable.bg_calculator_offer);
            } else {
                // Assumes equal row heights; for example, a row height of 120 px at position 5
                // gives 600.
                int top = position * getResources().getDimensionPixelOffset(R.dimen.calculator_item_height_dp);// 设置弹窗的上边距
                if (popMaxHeight == 0 && getContext() != null) {
                    popMaxHeight = ContextExtensionKt.getScreenHeight(getContext()) / 2;
                }
                // Past the threshold, the popup's top margin is the row's own top, for example
                // 1200 at position 10 against 960, with the same side margin on the left and
                // right.
                if (top > popMaxHeight) {
                    mTvPopDes.setBackgroundResource(R.drawable.bg_calculator_offer_top);
                    ((RelativeLayout.LayoutParams) mTvPopDes.getLayoutParams()).
                            setMargins(getResources().getDimensionPixelOffset(R.dimen.calculator_margin_top), top, getResources().getDimensionPixelOffset(R.dimen.calculator_margin_top), 0);
                } else {
                    mTvPopDes.setBackgroundResource(R.drawable.bg_calculator_offer);
                    // Otherwise the popup starts just below the tapped row: position 5 gives 720.
                    top = (position + 1) * getResources().getDimensionPixelOffset(R.dimen.calculator_item_height_dp);// 设置弹窗的上边距
                    ((RelativeLayout.LayoutParams) mTvPopDes.getLayoutParams()).
                            setMargins(getResources().getDimensionPixelOffset(R.dimen.calculator_margin_top), top, getResources().getDimensionPixelOffset(R.dimen.calculator_margin_top), 0);
                }
            }
        }
    }
}

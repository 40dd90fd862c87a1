/*
 * Shows a slide-in list of commercial sub-insurance options for one insurance type and reports the
 * picked option to the rest of the app. open packs the title, type and sub-title into arguments
 * and starts the fragment in a SlideActivity, and onCreate reads them back. initView finds the
 * options for that type in the calculator response held by CalculatorFragmentNew and binds them to
 * the list. A click posts the chosen description on the default EventBus as a
 * CalculatorSelectedModel and closes every slide.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.cars.adapter.CalculatorsSlideAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CalculatorBaseFee;
import com.dorrorel.data.entity.CalculatorResp;
import com.dorrorel.data.entity.CalculatorSelectedModel;
import com.dorrorel.data.entity.CommercialSubInsurance;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class CalculatorSlideFragment extends BaseFragment
        implements OnItemClickListener<CommercialSubInsurance> {

    @BindView(com.dorrorel.activity.R.id.tool_bar_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private String title;
    /**
     * Insurance type to look up; it is compared with CalculatorBaseFee.getType() to pick the
     * option list, and stays 0 when no arguments are present.
     */
    private int type;
    private String subTitle = "";
    /**
     * Options of the matched type; it stays null when there is no response, no fee list or no
     * matching type, and then no adapter is set.
     */
    private ArrayList<CommercialSubInsurance> subInsurances;

    public static void open(ContextHelper helper, String title, int type,
                            String subTitle) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("sub_title", subTitle);
        SlideActivity.open(helper, CalculatorSlideFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the title stays null, the type stays 0 and the sub-title stays empty.
        if (bundle != null) {
            title = bundle.getString("title");
            type = bundle.getInt("type");
            subTitle = bundle.getString("sub_title", "");
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_calculator_slide, inflater, container);
        initView();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instrumentation enter and exit calls bracket the handling, so each enter has its
        // matching exit before the method returns.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            // Home closes this slide, but the item is still passed to super afterwards and super's
            // result is returned.
            if (activity instanceof SlideActivity) {
                ((SlideActivity) activity).close();
            }
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, CommercialSubInsurance item) {
        CalculatorSelectedModel model = new CalculatorSelectedModel();
        // Only the option's description travels in the event.
        model.setValue(item.getDesc());
        EventBus.getDefault().post(model);
        // closeAll is used rather than close, so the whole slide stack goes away after a choice.
        closeSlides();
    }

    private void initView() {
        // The back icon is resolved from the theme attribute, with ic_back_selector as the
        // fallback drawable; this needs a context, so it is skipped when there is none.
        if (getContext() != null) {
            allowBack(true, ThemeUtil.getResourcesId(
                    getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                    com.dorrorel.activity.R.drawable.ic_back_selector));
        }
        allowTitle(true);
        mTvTitle.setText(title);

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The response is read from a static holder on CalculatorFragmentNew, so that screen must
        // have loaded it before this one opens; otherwise the list is left without an adapter.
        CalculatorResp calculatorResp = CalculatorFragmentNew.Companion.getMCalculatorResp();
        if (calculatorResp != null) {
            ArrayList<CalculatorBaseFee> baseFees = calculatorResp.getCommercialInsurance();
            if (baseFees != null) {
                // The loop stops at the first fee whose type matches; for example, with fees of
                // types 1, 2, 2 and a type of 2, the sub-insurances of the second entry are used.
                for (int i = 0, size = baseFees.size(); i < size; i++) {
                    CalculatorBaseFee calculatorBaseFee = baseFees.get(i);
                    if (calculatorBaseFee.getType() == type) {
                        this.subInsurances = calculatorBaseFee.getSubInsurance();
                        break;
                    }
                }
            }
        }

        if (!(subInsurances == null || subInsurances.isEmpty())) {
            // The sub-title is handed to the adapter along with the options.
            CalculatorsSlideAdapter adapter = new CalculatorsSlideAdapter(subInsurances, this.subTitle);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        }
    }

    private void closeSlides() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }
}

/*
 * Shows the commercial insurance items, and in calculator mode the compulsory ones too, from the
 * CalculatorResp shared through CalculatorFragmentNew's companion, and edits those item objects in
 * place as the user works. Radio clicks toggle an item's selection and recompute which items are
 * enabled. Tapping a commercial row records its type and opens CalculatorSlideFragment. A
 * CalculatorSelectedModel event received between onStart and onStop is applied to the item of that
 * recorded type, and the dependent prices are recomputed. Both paths end in updateTotalInsurance,
 * which stores the new total and posts a CalculatorEvent.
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
import com.dorrorel.activity.ui.cars.adapter.CalculatorInsuranceAdapter;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CalculatorBaseFee;
import com.dorrorel.data.entity.CalculatorResp;
import com.dorrorel.data.entity.CalculatorSelectedModel;
import com.dorrorel.data.entity.CommercialSubInsurance;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CalculatorCarInsuranceSetFragment extends BaseFragment
        implements CalculatorInsuranceAdapter.OnRadioCheckedInterface<CalculatorBaseFee> {
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_fee)
    TextView mTvFee;
    @BindView(R.id.rl_cover)
    RelativeLayout mRlCover;
    @BindView(R.id.tv_pop_des)
    TextView mTvPopDes;
    private CalculatorInsuranceAdapter adapter;
    private CalculatorResp calculatorResp;
    /**
     * Type of the commercial row tapped last, or -1 before any tap; upDateInsurance applies an
     * incoming choice only to the item whose type equals this.
     */
    private int selectedType = -1;
    /**
     * Set when the slide screen is opened and cleared in onResume, so repeated taps cannot open it
     * twice before the user comes back.
     */
    private boolean slideOpened = false;
    /**
     * Half the screen height in pixels, which showPopup uses to choose between placing the popup
     * above or below a row; 0 means it has not been measured yet.
     */
    private int halfScreenHeight = 0;
    /**
     * 1 selects calculator mode, with both lists and the fee text; any other value shows only the
     * commercial list and hides the fee text.
     */
    private int from = 0;

    /**
     * Starts the host container activity for this fragment and passes from under "key_from", the
     * key that initView reads back.
     */
    public static void open(ContextHelper helper, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_from", from);
        FragmentContainerActivity.open(helper, CalculatorCarInsuranceSetFragment.class.getName(), bundle, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_calculator_car_insurance_set, inflater, container);
        initView();
        return view;
    }

    private void initView() {
        if (getArguments() != null) {
            from = getArguments().getInt("key_from");
        }
        setHasOptionsMenu(true);
        // May be null; in that case the fee text keeps its layout state and updateAdapter builds
        // no adapter.
        calculatorResp = CalculatorFragmentNew.Companion.getMCalculatorResp();
        if (from == 1) {//车险计算器
            setTitle(R.string.text_calculator_title_insurance_calculation);
            if (null != calculatorResp) {
                mTvFee.setVisibility(View.VISIBLE);
                mTvFee.setText(calculatorResp.getDesc());
            }
        } else {//险费金额
            mTvFee.setVisibility(View.GONE);
            setTitle(R.string.text_premium_fee);
        }
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // Measured here once; showPopup measures it again if the context was missing at this
        // point.
        if (getContext() != null)
            halfScreenHeight = ContextExtensionKt.getScreenHeight(getContext()) / 2;
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setNestedScrollingEnabled(false);
        updateAdapter();
    }

    /**
     * Reads the shared response again on every call. The adapter is built only on the first call
     * that sees a non-null response; every later call only redraws the rows from the fee objects
     * that the other methods have changed in place.
     */
    private void updateAdapter() {
        calculatorResp = CalculatorFragmentNew.Companion.getMCalculatorResp();
        if (null == adapter) {
            if (null != calculatorResp) {
                ArrayList<CalculatorBaseFee> businessInsurance = calculatorResp.getCommercialInsurance();
                ArrayList<CalculatorBaseFee> carInsurance = calculatorResp.getCompulsoryInsurance();
                if (from == 1)
                    adapter = new CalculatorInsuranceAdapter(businessInsurance, carInsurance);
                else {
                    // Premium mode gives the adapter no compulsory list.
                    adapter = new CalculatorInsuranceAdapter(businessInsurance, null);
                }
                adapter.setOnItemClick(this);
                mRv.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path must call the matching onOptionsItemSelectedExit after this enter
        // call, which is why each branch exits on its own.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        boolean result = false;
        // The home button finishes the whole host activity, since this fragment is its only
        // content.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            result = true;
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return result;
        }
        result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events arrive only while the fragment is
        // started; greenrobot EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Allows the slide screen to be opened again once the user has come back from it.
        slideOpened = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes one pass in index order over the commercial list. The item of selectedType takes the
     * price and description of the sub-insurance whose description equals the chosen value. Then
     * each item that has a special list gets a price equal to a percentage of the summed prices of
     * the items it refers to. Because the pass runs in order, a reference to a later index still
     * reads that item's old price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateInsurance(CalculatorSelectedModel insurance) {
        if (calculatorResp == null)
            return;
        String value = insurance.getValue();
        ArrayList<CalculatorBaseFee> baseFees = calculatorResp.getCommercialInsurance();
        if (null != baseFees) {
            int baseFeeSize = baseFees.size();
            for (int i = 0; i < baseFeeSize; i++) {
                CalculatorBaseFee baseFee = baseFees.get(i);
                if (baseFee.getType() == selectedType) {//更新倾斜部分数据
                    ArrayList<CommercialSubInsurance> subInsurances = baseFee.getSubInsurance();
                    if (null != subInsurances && !subInsurances.isEmpty()) {
                        int subInsuranceSize = subInsurances.size();
                        for (int j = 0; j < subInsuranceSize; j++) {
                            CommercialSubInsurance subInsurance = subInsurances.get(j);
                            String desc = subInsurance.getDesc();
                            // Sub-insurances without a description are skipped before the
                            // comparison with the chosen value.
                            if (TextExtensionKt.isEmpty(desc))
                                continue;
                            if (desc.equals(value)) {
                                baseFee.setbPrice(subInsurance.getPrice());//更新主险数据
                                baseFee.setSubtitle(desc);
                                // Only the first matching description is applied.
                                break;
                            }
                        }
                    }
                }
                //更新车损险等数据
                ArrayList<Integer> selectIndex = baseFee.getSpecial();
                if (null == selectIndex || selectIndex.isEmpty())
                    continue;
                int selectSize = selectIndex.size();
                double commerialFee = 0;
                for (int k = 0; k < selectSize; k++) {
                    Integer positionInteger = selectIndex.get(k);
                    // Entries in special are 1-based positions in the commercial list; positions
                    // below 1 or past the end are ignored.
                    int position = positionInteger - 1;
                    if (position < 0 || position >= baseFeeSize)
                        continue;
                    CalculatorBaseFee saParentBaseFee = baseFees.get(position);
                    if (null != saParentBaseFee) {
                        commerialFee += saParentBaseFee.getbPrice();
                    }
                }
                // For example, special [1,2] with prices 1000 and 500 and a specialRisks of 15
                // gives 1500 * 15 / 100 = 225.
                double carLossPrice = commerialFee * baseFee.getSpecialRisks() / 100.0;
                // The value is passed through NumberUtils.getRoundDouble with 0, then intValue
                // turns it into the stored int price.
                baseFee.setbPrice(NumberUtils.getRoundDouble(carLossPrice, 0).intValue());
            }
        }
        // The rows are redrawn before the total is recomputed and the event is posted.
        updateAdapter();
        updateTotalInsurance();
    }

    @OnClick(R.id.rl_cover)
    public void onTipCoverClick(View view) {
        if (mTvPopDes.getVisibility() == View.VISIBLE) {
            mTvPopDes.setVisibility(View.INVISIBLE);
            mRlCover.setVisibility(View.GONE);
        }
    }

    /**
     * Commercial rows open the slide screen and base-fee rows toggle the description popup; rows
     * of any other view type, and null items, are ignored.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View holder, int position, CalculatorBaseFee baseFee) {
        if (baseFee == null) return;
        int viewType = baseFee.getViewType();
        if (viewType == CalculatorInsuranceAdapter.VIEW_TYPE_COMMERICAL) {
            if (slideOpened) return;
            slideOpened = true;
            String title = baseFee.getTitle();
            selectedType = baseFee.getType();
            String subTitle = baseFee.getSubtitle();
            CalculatorSlideFragment.open(this, title, selectedType, subTitle);
        } else if (viewType == CalculatorInsuranceAdapter.VIEW_TYPE_BASEFEE) {
            showPopup(baseFee, position);
        }
    }

    @Override
    public void onRadioClicked(View radioButtonView) {
        // The radio view's tag must hold its CalculatorBaseFee, or the cast fails.
        CalculatorBaseFee baseFee = (CalculatorBaseFee) radioButtonView.getTag();
        baseFee.setSelected(!baseFee.isSelected());
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        if (calculatorResp != null) {
            ArrayList<CalculatorBaseFee> insurances = calculatorResp.getCommercialInsurance();
            // An empty commercial list returns here, before the second refresh, the total update
            // and the event.
            if (null == insurances || insurances.isEmpty())
                return;
            int insurancesSize = insurances.size();
            // An item is enabled only if every in-range item in its special list is selected;
            // items with no special list are always enabled. For example, with special [1] and
            // item 1 deselected, the item becomes disabled, and updateTotalInsurance then leaves
            // its price out of the total.
            for (int i = 0; i < insurancesSize; i++) {
                CalculatorBaseFee baseFee1 = insurances.get(i);
                ArrayList<Integer> selectIndex = baseFee1.getSpecial();
                boolean showEnable = true;
                if (null != selectIndex && !selectIndex.isEmpty()) {
                    int selectSize = selectIndex.size();
                    for (int j = 0; j < selectSize; j++) {
                        Integer positionInteger = selectIndex.get(j);
                        int position = positionInteger - 1;
                        if (position < 0 || position >= insurancesSize)
                            continue;
                        CalculatorBaseFee saParentBaseFee = insurances.get(position);
                        if (null != saParentBaseFee && !saParentBaseFee.isSelected()) {
                            showEnable = false;
                        }
                    }
                }
                baseFee1.setEnable(showEnable);
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            updateTotalInsurance();
        }
    }

    /**
     * Adds up bPrice over the items that are both selected and enabled, and stores the sum only
     * when the list has items. The CalculatorEvent is posted in every case, so listeners are told
     * even when no total was stored.
     */
    private void updateTotalInsurance() {
        ArrayList<CalculatorBaseFee> insurances = null;
        int totalInsurance = 0;
        if (calculatorResp != null) {
            insurances = calculatorResp.getCommercialInsurance();
            if (null == insurances || insurances.isEmpty()) {
            } else {
                int insuranceSize = insurances.size();
                for (int i = 0; i < insuranceSize; i++) {
                    CalculatorBaseFee baseFee1 = insurances.get(i);
                    if (baseFee1.isSelected() && baseFee1.isEnable()) {
                        totalInsurance += baseFee1.getbPrice();
                    }
                }
                calculatorResp.setTotalInsurance(totalInsurance);
            }
        }
        EventBus.getDefault().post(new CalculatorFragmentNew.CalculatorEvent());
    }

    /**
     * Each call hides a visible popup, or else shows it with the item's remark. A row whose top
     * edge, position times the item height, is below half the screen gets the popup drawn above
     * it; other rows get it drawn below. For example, with 100px rows and a 800px half height,
     * position 5 has a top of 500, so the popup is placed below at (5+1)*100 = 600. Position 10
     * has a top of 1000, so the popup is placed above.
     */
    private void showPopup(CalculatorBaseFee baseFee, int position) {
        if (mTvPopDes.getVisibility() == View.VISIBLE) {
            mTvPopDes.setVisibility(View.INVISIBLE);
            mRlCover.setVisibility(View.GONE);
        } else {
            mTvPopDes.setVisibility(View.VISIBLE);
            mRlCover.setVisibility(View.VISIBLE);
            mTvPopDes.setText(baseFee.getRemark());
            // A negative position shows the popup with its text set but leaves its background and
            // margins as they were.
            if (position < 0) return;
            // The first row keeps the popup's current margins and only changes the background.
            if (position == 0) {
                mTvPopDes.setBackgroundResource(R.drawable.bg_calculator_offer);
            } else {
                int businessSize = 0;
                if (null != calculatorResp) {
                    ArrayList<CalculatorBaseFee> insurances = calculatorResp.getCommercialInsurance();
                    if (null != insurances)
                        businessSize = insurances.size();
                }
                int topHeight = position * getResources().getDimensionPixelOffset(R.dimen.calculator_item_height_dp);
                if (halfScreenHeight == 0 && getContext() != null)
                    halfScreenHeight = ContextExtensionKt.getScreenHeight(getContext()) / 2;
                if (topHeight > halfScreenHeight) {
                    mTvPopDes.setBackgroundResource(R.drawable.bg_calculator_offer_top);
                    // For positions past the number of commercial items, the top offset is rebuilt
                    // from two section heights plus item heights counted from position 3.
                    if (position > 3 && position > businessSize) {
                        topHeight = getResources().getDimensionPixelOffset(R.dimen.calculator_item_section_height) * 2 + (position - 3) * getResources().getDimensionPixelOffset(R.dimen.calculator_item_height_dp);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvPopDes.getLayoutParams();
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.calculator_margin_top), topHeight, getResources().getDimensionPixelOffset(R.dimen.calculator_margin_top), 0);
                } else {
                    mTvPopDes.setBackgroundResource(R.drawable.bg_calculator_offer);
                    topHeight = (position + 1) * getResources().getDimensionPixelOffset(R.dimen.calculator_item_height_dp);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvPopDes.getLayoutParams();
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.calculator_margin_top), topHeight, getResources().getDimensionPixelOffset(R.dimen.calculator_margin_top), 0);
                }
            }
        }

    }
}

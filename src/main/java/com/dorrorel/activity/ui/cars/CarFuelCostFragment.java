/*
 * Shows a car series' fuel-cost figures, two help popups and an ask-price button. open packs a
 * CarSeriesCosts and a CarMaintainceAskPriceEntity into arguments and shows the fragment inside
 * FragmentContainerActivity, and onCreate reads them back. onCreateView sets the layout, and
 * initView sets up the toolbar and copies the figures into the text views. Each help icon toggles
 * its own popup text together with a cover layout, a tap on the cover hides both popups, and the
 * cover starts hidden.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CarMaintainceAskPriceEntity;
import com.dorrorel.data.entity.CarSeriesCosts;
import com.dorrorel.data.entity.CarSeriesFuelInfo;

import java.util.List;

@NBSInstrumented
public class CarFuelCostFragment extends BaseFragment {
    /**
     * These views are assigned by CarFuelCostFragment_ViewBinding and are null before binding and
     * after unbind.
     */
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(com.dorrorel.activity.R.id.tv_price_unit)
    TextView mTvPriceUnit;
    @BindView(com.dorrorel.activity.R.id.iv_fuel_cost_help)
    ImageView mIvFuelCostHelp;
    @BindView(com.dorrorel.activity.R.id.tv_consume)
    TextView mTvConsume;
    @BindView(com.dorrorel.activity.R.id.tv_mileage)
    TextView mTvMileage;
    @BindView(com.dorrorel.activity.R.id.tv_oil_price)
    TextView mTvOilPrice;
    @BindView(com.dorrorel.activity.R.id.iv_oil_price_help)
    ImageView mIvOilPriceHelp;
    @BindView(com.dorrorel.activity.R.id.tv_pop_des)
    TextView mTvPopDes;
    @BindView(com.dorrorel.activity.R.id.tv_pop_oil_price_des)
    TextView mTvPopOilPriceDes;
    @BindView(com.dorrorel.activity.R.id.rl_cover)
    RelativeLayout mRlCover;
    @BindView(R.id.btn_ask_price)
    Button mBtnAskPrice;

    /**
     * Both are read from the arguments in onCreate and may stay null. fillData then writes
     * nothing, and an ask-price tap does nothing.
     */
    private CarSeriesCosts costs;
    private CarMaintainceAskPriceEntity askPriceEntity;

    /**
     * Stores both objects under KEY_DATA and KEY_ASK_PRICE, the same keys onCreate reads. The
     * fragment is passed by class name so the container activity can create it.
     */
    public static void open(ContextHelper helper, CarSeriesCosts costs, CarMaintainceAskPriceEntity entity) {
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_DATA, costs);
        arg.putParcelable(KEY_ASK_PRICE, entity);
        FragmentContainerActivity.open(helper, CarFuelCostFragment.class.getName(), arg, 1);
    }

    /**
     * open writes with these keys and onCreate reads with them, so both sides must see the same
     * value.
     */
    public static String KEY_DATA = "data";
    public static String KEY_ASK_PRICE = "ask_price_data";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            costs = getArguments().getParcelable(KEY_DATA);
            askPriceEntity = getArguments().getParcelable(KEY_ASK_PRICE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView uses the views this layout supplies, so it runs only after setContentView
        // returns.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_fuel_cost, inflater, container);
        initView();

        return view;
    }

    private void initView() {
        // The options menu flag lets onOptionsItemSelected receive the home item from the back
        // arrow that allowBack shows.
        setHasOptionsMenu(true);
        setTitle(com.dorrorel.activity.R.string.text_fuel_cost_title);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        // Only the cover is hidden here. The popup texts keep the visibility the layout gives
        // them, and the toggles in onViewClicked read that visibility.
        mRlCover.setVisibility(View.GONE);
        fillData();
    }

    private void fillData() {
        if (costs != null) {
            mTvPopDes.setText(costs.getFuelDes());
            mTvPopOilPriceDes.setText(costs.getFuelName());

            // The last character of the sum is dropped. For example, "350Y" shows as "350", and a
            // one-character sum shows as an empty text. When isEmpty reports the sum as empty, the
            // price reads "0".
            if (!TextExtensionKt.isEmpty(costs.getFuelSum())) {
                // drop the trailing unit character
                String price = costs.getFuelSum().substring(0, costs.getFuelSum().length() - 1);
                mTvPrice.setText(price);
            } else {
                mTvPrice.setText("0");
            }

            // Only the first fuel entry is shown. A null or empty list, or a null first entry,
            // leaves consumption, mileage and oil price as the layout set them.
            List<CarSeriesFuelInfo> infos = costs.getFuelInfo();
            if (infos != null && !infos.isEmpty()) {
                CarSeriesFuelInfo info = infos.get(0);
                if (info != null) {
                    mTvConsume.setText(info.getOilWear());
                    mTvMileage.setText(info.getMile());
                    mTvOilPrice.setText(info.getOilPrice());
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The exit call is made on both return paths, so each enter is paired with one exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home item finishes the whole host activity rather than popping a back-stack entry.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    /**
     * One handler serves four ids, and ViewBinding attaches it to each view. The switch tells them
     * apart by getId.
     */
    @OnClick({com.dorrorel.activity.R.id.iv_fuel_cost_help, com.dorrorel.activity.R.id.iv_oil_price_help, R.id.btn_ask_price, com.dorrorel.activity.R.id.rl_cover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.dorrorel.activity.R.id.iv_fuel_cost_help:
                // Each icon toggles its own popup and sets the cover to match. Opening one while
                // the other is visible leaves both shown, and closing one hides the cover even if
                // the other popup is still visible.
                if (mTvPopDes.getVisibility() == View.VISIBLE) {
                    // INVISIBLE keeps the popup's space in the layout, while the cover uses GONE
                    // and takes none.
                    mTvPopDes.setVisibility(View.INVISIBLE);
                    mRlCover.setVisibility(View.GONE);
                } else {
                    mTvPopDes.setVisibility(View.VISIBLE);
                    mRlCover.setVisibility(View.VISIBLE);
                }
                break;
            case com.dorrorel.activity.R.id.iv_oil_price_help:
                if (mTvPopOilPriceDes.getVisibility() == View.VISIBLE) {
                    mTvPopOilPriceDes.setVisibility(View.INVISIBLE);
                    mRlCover.setVisibility(View.GONE);
                } else {
                    mTvPopOilPriceDes.setVisibility(View.VISIBLE);
                    mRlCover.setVisibility(View.VISIBLE);
                }
                break;
            case com.dorrorel.activity.R.id.rl_cover:
                // The cover closes both popups at once; if neither is visible, the tap changes
                // nothing.
                if (mTvPopDes.getVisibility() == View.VISIBLE || mTvPopOilPriceDes.getVisibility() == View.VISIBLE) {
                    mTvPopDes.setVisibility(View.INVISIBLE);
                    mTvPopOilPriceDes.setVisibility(View.INVISIBLE);
                    mRlCover.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_ask_price:
                // Without ask-price data the tap is ignored. Otherwise click(view) runs first, and
                // the series name fills both the third and the last parameter.
                if(askPriceEntity != null){
                    click(view);
                    AskPriceFragment.open(this, askPriceEntity.getSourceUrl(), askPriceEntity.getSeriesId(), askPriceEntity.getSeriesName(),
                            askPriceEntity.getProvinceId(), askPriceEntity.getCityId(), askPriceEntity.getCityName(), askPriceEntity.getSeriesName());
                }
                break;
        }
    }
}

/*
 * open() puts a CarUse into the arguments, and onCreate reads it back. On first creation
 * onViewCreated shows the hottest order; after recreation it only restores the saved order and the
 * tab highlight. Each tab click goes through showOrder, which swaps the child list fragment.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.presenter.CarUseSelectionPresenter;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CarUse;

import nucleus5.factory.RequiresPresenter;

/**
 * The cars that fit one usage scenario, in three orders (hottest, cheapest, dearest): each order is a list page of its
 * own, shown below the order tabs.
 */
@RequiresPresenter(CarUseSelectionPresenter.class)
public class CarUseResultFragment extends BaseFragment<CarUseSelectionPresenter> {

    /**
     * Argument key for the CarUse that open() passes.
     */
    private static final String KEY_USE = "key_use";
    /**
     * Saved-state key of the active order.
     */
    private static final String KEY_ORDER = "key_order";
    /** The sort types the server knows: by heat, by price rising, by price falling. */
    private static final int ORDER_HOT = 1;
    private static final int ORDER_PRICE_LOW = 2;
    private static final int ORDER_PRICE_HIGH = 3;

    /**
     * Null when opened without arguments; showOrder then does nothing and no list appears.
     */
    private CarUse carUse;
    /**
     * Starts at 0, so the first showOrder(ORDER_HOT) is not mistaken for a repeat.
     */
    private int order;

    public static void open(ContextHelper helper, CarUse use) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_USE, use);
        FragmentContainerActivity.open(helper, CarUseResultFragment.class.getName(), args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) carUse = getArguments().getParcelable(KEY_USE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_car_use_result, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        if (carUse != null) setTitle(carUse.getUseName());
        // On recreation the child fragment manager brings the list back, so showOrder is not
        // called and only the highlight is set again.
        if (savedInstanceState == null) {
            showOrder(ORDER_HOT);
        } else {
            order = savedInstanceState.getInt(KEY_ORDER);
            view.findViewById(R.id.rl_hot).setSelected(order == ORDER_HOT);
            view.findViewById(R.id.rl_price_low).setSelected(order == ORDER_PRICE_LOW);
            view.findViewById(R.id.rl_price_high).setSelected(order == ORDER_PRICE_HIGH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ORDER, order);
    }

    @OnClick(R.id.rl_hot)
    void onHotClick(View v) {
        showOrder(ORDER_HOT);
    }

    @OnClick(R.id.rl_price_low)
    void onPriceLowClick(View v) {
        showOrder(ORDER_PRICE_LOW);
    }

    @OnClick(R.id.rl_price_high)
    void onPriceHighClick(View v) {
        showOrder(ORDER_PRICE_HIGH);
    }

    private void showOrder(int newOrder) {
        // Tapping the active tab again keeps the current list rather than reloading it.
        if (carUse == null || newOrder == order) return;
        order = newOrder;
        View root = requireView();
        root.findViewById(R.id.rl_hot).setSelected(order == ORDER_HOT);
        root.findViewById(R.id.rl_price_low).setSelected(order == ORDER_PRICE_LOW);
        root.findViewById(R.id.rl_price_high).setSelected(order == ORDER_PRICE_HIGH);
        // For example, the cheapest tab gives order 2 and a list built with (carUse, 2).
        // commitAllowingStateLoss avoids a crash on a tap after the state is saved, at the cost of
        // possibly losing that swap.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content, CarUseResultListFragment.Companion.newInstance(carUse, order))
                .commitAllowingStateLoss();
    }
}

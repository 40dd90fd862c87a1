/*
 * Shows a portrait-only screen where the user toggles car comparison conditions and sees how many
 * cars match. setupViews takes the conditions from the CarCompareUtil singleton and feeds them to
 * an adapter; each item click flips a value's selection and asks the presenter to filter again.
 * The presenter reports back through onSelectSuccess, which replaces selectedCars and updates the
 * confirm button. Confirming posts selectedCars on the default EventBus and closes the hosting
 * SlideActivity. The presenter is injected in onCreate, and setupViews calls getPresenter during
 * onCreateView.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.cars.adapter.CompareConditionFilterAdapter;
import com.dorrorel.activity.ui.cars.presenter.CompareConditionFilterPresenter;
import com.dorrorel.activity.ui.cars.util.CarCompareUtil;
import com.dorrorel.basic.ext.UIExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.ContrastCarCondition;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CompareConditionFilterPresenter.class)
@NBSInstrumented
public class CompareConditionFilterFragment extends BaseFragment<CompareConditionFilterPresenter>
        implements OnItemClickListener {

    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.btn_confirm) Button mBtnConfirm;

    /**
     * Null when CarCompareUtil has no instance; each presenter call is guarded on it, so in that
     * case no filter request is made and the button keeps its initial prompt.
     */
    private List<ContrastCarCondition> conditions;
    private CompareConditionFilterAdapter adapter;
    /**
     * Final and refilled in place, so every confirm posts this same list object, holding whatever
     * the latest onSelectSuccess delivered.
     */
    private final List<Car> selectedCars = new ArrayList<>();

    /**
     * Starts the fragment inside a SlideActivity by class name with no arguments; closeSelf only
     * closes the screen when that is the host.
     */
    public static void open(ContextHelper contextHelper) {
        SlideActivity.open(contextHelper, CompareConditionFilterFragment.class.getName(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In landscape the fragment finishes at once and skips both the options-menu setup and
        // presenter injection.
        if (!UIExtensionKt.isPortrait()) {
            finish(4);
        } else {
            setHasOptionsMenu(true);
            injectorPresenter();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_compare_condition_filter, inflater, container);
        setupViews();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home arrow enabled by allowBack in setupViews closes the host. Both return paths
        // call the exit hook to pair with the enter call above.
        if (item.getItemId() == android.R.id.home) {
            closeSelf();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Object data) {
        // The casts hold as long as this listener is set only on a CompareConditionFilterAdapter
        // whose items are ContrastCarValue; setupViews is where it is registered.
        CompareConditionFilterAdapter conditionAdapter = (CompareConditionFilterAdapter) adapter;
        ContrastCarCondition.ContrastCarValue value = (ContrastCarCondition.ContrastCarValue) data;
        // The value is flipped in place, so clicking the same item twice restores its earlier
        // state. The row is redrawn and checkIsOnSale gets the changed value before the presenter
        // refilters with all conditions.
        value.setSelected(!value.isSelected());
        adapter.notifyItemChanged(position);
        conditionAdapter.checkIsOnSale(value);
        if (conditions != null) {
            getPresenter().getFilterCars(conditions);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(View view) {
        EventBus.getDefault().post(selectedCars);
        closeSelf();
    }

    /**
     * Called with the cars matching the current selection. Clearing before addAll keeps the list
     * equal to the latest result: 3 cars arriving after a result of 5 leave exactly 3.
     */
    public void onSelectSuccess(List<Car> cars) {
        selectedCars.clear();
        selectedCars.addAll(cars);
        updateConfirmButton(cars.size());
    }

    private void updateConfirmButton(int count) {
        mBtnConfirm.setText(getString(com.dorrorel.activity.R.string.text_filter_car_result, count));
        // A zero count disables the button, so an empty result can't be confirmed. Any positive
        // count enables it again: 0 gives a disabled button, 2 gives an enabled one with 2 in its
        // text.
        if (count == 0) {
            mBtnConfirm.setClickable(false);
            mBtnConfirm.setEnabled(false);
        } else {
            mBtnConfirm.setClickable(true);
            mBtnConfirm.setEnabled(true);
        }
    }

    private void setupViews() {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(com.dorrorel.activity.R.string.text_faster_filter);
        mRv.setNestedScrollingEnabled(false);
        // getInstance may return null, in which case conditions stays null and the adapter is
        // built with null.
        CarCompareUtil util = CarCompareUtil.getInstance();
        if (util != null) {
            conditions = util.getAllConditions();
        }
        // The adapter is built only on the first view creation; a later onCreateView reuses it,
        // along with the conditions it was built with, on the new RecyclerView.
        if (null == adapter) {
            adapter = new CompareConditionFilterAdapter(conditions);
        }

        // Initial prompt; it is replaced by the count text when the first onSelectSuccess arrives.
        mBtnConfirm.setText(getString(com.dorrorel.activity.R.string.text_click_filter));
        mRv.setLayoutManager(adapter.createLayoutManager(getActivity()));
        mRv.setAdapter(adapter);
        adapter.setOnItemClick(this);
        // An initial filter request lets the button show a count before any item is clicked.
        if (conditions != null) {
            getPresenter().getFilterCars(conditions);
        }
    }

    private void closeSelf() {
        FragmentActivity activity = getActivity();
        // Under any other host, back and confirm leave the screen open; confirm still posts the
        // cars.
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).close();
        }
    }

}

/*
 * Drives the more-filters screen: arguments seed the presenter's request, request type and picked
 * conditions, then the groups are loaded (cache first, then network) into a catalogue list on the
 * left and a group list on the right that scroll together. Every pick, removal, price or SUV
 * choice goes through the presenter, which calls back through MoreConditionInteractor to redraw
 * the chip row and the right list and to refresh the count button. That button shows a searching
 * state while a count is pending and is enabled only for a positive count. Tapping it either
 * returns the picks and price to the result page that opened this screen or opens a new result
 * page, whose returned picks come back in onActivityResult along with those from the brand picker.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.adapter.CarSelectConditionAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.brandcondition.BrandConditionFragment;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.CarConditionResultNewFragment;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter.CarConditionSuvAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter.MoreConditionLeftAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter.MoreConditionRightAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CarConditionReq;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CatalogueItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.ConditionItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.Conditions;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.SubConditionItem;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * Screen for picking more car filters: a catalogue of the condition groups on the left, the groups on the right, the
 * picked conditions in a chip row and the live count of matching series, which opens (or, from the result page, hands
 * back) the result.
 */
@RequiresPresenter(MoreConditionPresenter.class)
public class MoreConditionFragment extends BaseFragment<MoreConditionPresenter>
        implements MoreConditionInteractor, MoreConditionSelectListener, CarSelectConditionAdapter.ConditionRemoveListener {

    /**
     * Argument keys; KEY_SELECT_CONDITION is also the extra under which picks are returned to a
     * result page and read back from the brand and result pages.
     */
    private static final String KEY_REQUEST_TYPE = "request_type";
    private static final String KEY_SELECT_CONDITION = "select_condition";
    private static final String KEY_CAR_CONDITION_REQ = "car_condition_req";
    private static final String KEY_RESULT_PAGE = "is_result_page";
    /**
     * The two request codes tell apart, in onActivityResult, picks returned by the result page and
     * by the brand picker.
     */
    private static final int REQUEST_RESULT = 10001;
    private static final int REQUEST_BRAND = 10002;

    private MoreConditionLeftAdapter leftAdapter;
    private MoreConditionRightAdapter rightAdapter;
    private CarSelectConditionAdapter selectAdapter;
    private CarConditionSuvAdapter suvAdapter;
    /**
     * Set from the arguments; decides whether the count button hands the picks back or opens a new
     * result page.
     */
    private boolean fromResultPage;
    /**
     * The car type passed on to the result page; 0 when the arguments carry none.
     */
    private int requestType;

    /**
     * Opens the filters for the car type requestType (the request's column), with the conditions already picked.
     */
    public static void openForResult(ContextHelper helper, int requestCode, int requestType, List<CarCondition> selectConditions) {
        // A null selectConditions leaves the key out, and onViewCreated then skips setSelects.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REQUEST_TYPE, requestType);
        if (selectConditions != null) {
            // putParcelableArrayList takes an ArrayList, so the list is copied into one.
            bundle.putParcelableArrayList(KEY_SELECT_CONDITION, new ArrayList<Parcelable>(selectConditions));
        }
        FragmentContainerActivity.openForResult(helper, requestCode, MoreConditionFragment.class.getName(), bundle, ActivityAnim.HORIZONTAL);
    }

    /**
     * Opens the filters from a result page, which gets the picked conditions back.
     */
    public static void openForResult(ContextHelper helper, int requestCode, List<CarCondition> selectConditions,
                                     CarConditionReq req, boolean isFromResultPage) {
        Bundle bundle = new Bundle();
        // Unlike the other overload, selectConditions is copied without a null check, so it must
        // not be null here.
        bundle.putParcelableArrayList(KEY_SELECT_CONDITION, new ArrayList<Parcelable>(selectConditions));
        bundle.putParcelable(KEY_CAR_CONDITION_REQ, req);
        bundle.putBoolean(KEY_RESULT_PAGE, isFromResultPage);
        // With a null req no type is stored, and onViewCreated reads the default 0.
        if (req != null) bundle.putInt(KEY_REQUEST_TYPE, req.column);
        FragmentContainerActivity.openForResult(helper, requestCode, MoreConditionFragment.class.getName(), bundle, ActivityAnim.HORIZONTAL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Without this the fragment's onCreateOptionsMenu is not called and the reset action never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_car_more_condition, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.text_car_condition));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // The presenter is seeded from the arguments before setupLists, which builds the chip row
        // from getSelectConditions.
        Bundle args = getArguments();
        if (args != null) {
            fromResultPage = args.getBoolean(KEY_RESULT_PAGE);
            // Bundle.getInt returns 0 when the key is absent.
            requestType = args.getInt(KEY_REQUEST_TYPE);
            CarConditionReq req = args.getParcelable(KEY_CAR_CONDITION_REQ);
            if (req != null) getPresenter().setReq(req);
            getPresenter().setReqType(requestType);
            List<CarCondition> selects = args.getParcelableArrayList(KEY_SELECT_CONDITION);
            if (selects != null) getPresenter().setSelects(selects);
        }
        setupLists(view);
        final MultiStateLayout msv = view.findViewById(R.id.multi_state_view);
        // Retrying from the failure view shows the loading state again and reloads the groups.
        msv.getFailureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msv.setState(MultiStateLayout.STATE_LOADING);
                getPresenter().loadData();
            }
        });
        view.findViewById(R.id.tv_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only while the button is enabled, which onResultNumSuccess allows only
                // for a positive count.
                showResult();
            }
        });
        // The cached groups are asked for first so the lists can fill before the network reply
        // arrives.
        getPresenter().loadCache();
        getPresenter().loadData();
        // The searching state is set before the count is requested, so a reply that came back at
        // once would not be overwritten by it.
        onStartRequestNum();
        getPresenter().loadNumber();
    }

    private void setupLists(View view) {
        selectAdapter = new CarSelectConditionAdapter(getPresenter().getSelectConditions());
        selectAdapter.setListener(this);
        RecyclerView rvCondition = view.findViewById(R.id.rv_condition);
        rvCondition.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvCondition.setAdapter(selectAdapter);
        // The chip row is hidden when nothing is picked yet.
        rvCondition.setVisibility(selectAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        final RecyclerView rvRight = view.findViewById(R.id.rv_right);
        final LinearLayoutManager rightManager = new LinearLayoutManager(getActivity());
        rvRight.setLayoutManager(rightManager);
        rightAdapter = new MoreConditionRightAdapter(this);
        rvRight.setAdapter(rightAdapter);

        RecyclerView rvLeft = view.findViewById(R.id.rv_left);
        rvLeft.setLayoutManager(new LinearLayoutManager(getActivity()));
        leftAdapter = new MoreConditionLeftAdapter(getActivity());
        leftAdapter.setOnItemClick(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Object item) {
                // A catalogue index is used directly as a right-list position, so both lists must
                // hold their groups in the same order.
                leftAdapter.selectItem(position);
                // An offset of 0 puts the chosen group at the top of the right list.
                rightManager.scrollToPositionWithOffset(position, 0);
            }
        });
        rvLeft.setAdapter(leftAdapter);
        // The catalogue follows the group at the top of the right list.
        rvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = rightManager.findFirstVisibleItemPosition();
                // RecyclerView also calls onScrolled with dy 0 after a layout, for example after
                // the jump above, so dy != 0 keeps that from moving the catalogue choice. first is
                // -1 when the list is empty and may exceed the catalogue size, hence both bounds.
                if (dy != 0 && first >= 0 && first < leftAdapter.getCount()) leftAdapter.selectItem(first);
            }
        });
    }

    private void showResult() {
        if (fromResultPage) {
            // Opened from a result page: the picks and the price go back under the keys that page
            // reads, and this screen closes.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(KEY_SELECT_CONDITION, new ArrayList<Parcelable>(getPresenter().getSelectConditions()));
            intent.putExtra(CarConditionResultNewFragment.KEY_REQUEST_PRICE, getPresenter().getCarConditionReq().price);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Otherwise a new result page opens, given a copy of the picks rather than the
            // presenter's own list; its answer arrives under REQUEST_RESULT.
            CarConditionResultNewFragment.openForResult(this, REQUEST_RESULT, requestType,
                    getPresenter().getCarConditionReq().price, new ArrayList<>(getPresenter().getSelectConditions()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mine_car_list_edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The edit menu is reused, with its action retitled as reset each time the menu is
        // prepared.
        menu.findItem(R.id.action_edit).setTitle(getString(R.string.text_car_condition_reset));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            getPresenter().resetSelects(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page, or one that sent no data, changes nothing. The returned list itself
        // may still be null and is passed on as it is.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        ArrayList<CarCondition> selects = data.getParcelableArrayListExtra(KEY_SELECT_CONDITION);
        if (requestCode == REQUEST_BRAND) {
            getPresenter().setBrandSelectConditions(selects, this);
        } else if (requestCode == REQUEST_RESULT) {
            getPresenter().setResultSelectConditions(selects, this);
        }
    }

    @Override
    public void onRefreshSuccess(List<Conditions> conditions, List<CatalogueItem> catalogue) {
        ((MultiStateLayout) requireView().findViewById(R.id.multi_state_view)).setState(MultiStateLayout.STATE_CONTENT);
        // The right list gets the groups only after the presenter has marked the current picks in
        // them, and the price data is requested last.
        leftAdapter.replaceAll(catalogue);
        rightAdapter.replaceAll(getPresenter().setSelectedStatus(conditions));
        getPresenter().getPriceData(this);
    }

    @Override
    public void onRefreshFailure(String message) {
        // The failure page replaces the lists only when nothing is shown yet; groups already
        // shown, such as from the cache, stay, and only the snack bar reports the error.
        if (rightAdapter.getCount() == 0) {
            ((MultiStateLayout) requireView().findViewById(R.id.multi_state_view)).setState(MultiStateLayout.STATE_FAILURE);
        }
        UIUtils.showFailSnackBar((CoordinatorLayout) requireView().findViewById(R.id.cl), message);
    }

    @Override
    public void onStartRequestNum() {
        TextView tv = requireView().findViewById(R.id.tv_num);
        tv.setText(getString(R.string.text_car_condition_searching));
        // Disabled so the result cannot be opened while the count is still pending.
        tv.setEnabled(false);
    }

    @Override
    public void onResultNumSuccess(int seriesNum) {
        TextView tv = requireView().findViewById(R.id.tv_num);
        tv.setText(getString(R.string.text_condition_result_list_item_number, String.valueOf(seriesNum)));
        // For example, a count of 0 still shows its number but leaves the button disabled.
        tv.setEnabled(seriesNum > 0);
    }

    @Override
    public void onResultNumFailure(String message) {
        TextView tv = requireView().findViewById(R.id.tv_num);
        tv.setText(message);
        // The error message takes the button's place, and the button stays disabled.
        tv.setEnabled(false);
    }

    @Override
    public void updateSelects(List<CarCondition> selects) {
        RecyclerView rv = requireView().findViewById(R.id.rv_condition);
        // Hidden when the last pick is removed and shown again with the first.
        rv.setVisibility(selects.size() > 0 ? View.VISIBLE : View.GONE);
        selectAdapter.update(selects);
    }

    @Override
    public void updateSelectsToPosition(List<CarCondition> selects) {
        // Same as updateSelects, followed by scrolling the chip row toward its end.
        updateSelects(selects);
        ((RecyclerView) requireView().findViewById(R.id.rv_condition)).smoothScrollToPosition(selects.size());
    }

    @Override
    public void updateRight(List<Conditions> conditions) {
        // Only redraws the items the adapter already holds; the list passed in is not read, so the
        // changes must have been made to those same objects.
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshPriceView(CarCondition carCondition) {
        rightAdapter.refreshPrice(carCondition);
    }

    @Override
    public void removePriceSelects() {
        rightAdapter.resetPrice();
    }

    @Override
    public void resetSuvSelect() {
        // suvAdapter stays null until the first SUV dialog has been opened.
        if (suvAdapter != null) suvAdapter.resetSuvSelect();
    }

    @Override
    public void toTop() {
        ((RecyclerView) requireView().findViewById(R.id.rv_right)).scrollToPosition(0);
        leftAdapter.selectItem(0);
    }

    @Override
    public void remove(CarCondition condition) {
        // Called by the chip row when a chip is removed; a null condition is ignored.
        if (condition != null) getPresenter().removeSelects(condition, this);
    }

    @Override
    public void onPriceClick(String carPrice, boolean isSelect, CarCondition carCondition) {
        // The count shows as searching before the new price goes to the presenter. The price
        // request is set before the selection is updated, so it is in place when that update runs.
        onStartRequestNum();
        getPresenter().setPriceRequest(carPrice);
        getPresenter().updatePriceConditionSelect(isSelect, carCondition, this);
    }

    @Override
    public void onBrandClick() {
        // The brand picker gets the current picks and request; its choice comes back through
        // onActivityResult under REQUEST_BRAND.
        BrandConditionFragment.openForResult(this, REQUEST_BRAND, getPresenter().getSelectConditions(),
                getPresenter().getCarConditionReq());
    }

    @Override
    public void onSelectClick(ConditionItem conditionItem) {
        if (conditionItem != null) getPresenter().setSelectData(conditionItem, this);
    }

    /**
     * The SUV item's sub-classes are picked in a dialog; confirming replaces the earlier SUV picks.
     */
    @Override
    public void showSuvDialog(ConditionItem conditionItem, int position) {
        // Without sub-classes no dialog opens.
        List<SubConditionItem> items = conditionItem.getSubConditions();
        if (items == null) return;
        // Every flag is cleared before the presenter marks the current SUV picks, so the dialog
        // shows those picks and no flags left over from an earlier dialog.
        for (SubConditionItem item : items) item.setSelected(false);
        // Each dialog gets a new adapter, kept in the field so that resetSuvSelect reaches the
        // latest one.
        suvAdapter = new CarConditionSuvAdapter(getPresenter().setSuvSelectedStatus(items));
        RecyclerView rv = new RecyclerView(getActivity());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(suvAdapter);
        new AlertDialog.Builder(getActivity())
                .setTitle(conditionItem.getName())
                .setView(rv)
                .setNegativeButton(R.string.text_cancel, null)
                .setPositiveButton(R.string.text_confirm, (dialog, which) -> {
                    // The earlier SUV picks are cleared before the confirmed ones are set, so the
                    // new picks replace the old ones instead of adding to them. Cancel only closes
                    // the dialog.
                    getPresenter().clearSuvSelectData(suvAdapter.getData());
                    getPresenter().setSuvSelect(suvAdapter.getSuvSelectsData(), MoreConditionFragment.this);
                })
                .show();
    }
}

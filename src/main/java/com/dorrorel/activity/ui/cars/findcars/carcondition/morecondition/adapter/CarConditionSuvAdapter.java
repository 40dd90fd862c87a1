/*
 * Shows the sub-options of one car condition as selectable rows and keeps a parallel list of
 * CarCondition records for the selected ones. Row 0 is the unlimited option. While it is on, the
 * record list holds every other item and unlimitedSelected is true, even though those rows are
 * drawn unselected. Taps go through toggleItem, which edits both the item flags and the records,
 * and then the whole list is redrawn. Callers read the records with getSuvSelectsData and can turn
 * the unlimited choice into explicit selections with updateSuvSelectStatus.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.SubConditionItem;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarConditionSuvAdapter extends SmartRecyclerAdapter<SubConditionItem, CarConditionSuvAdapter.CarConditionSuvHolder> {

    private List<SubConditionItem> items;
    /**
     * The same list object is kept for the adapter's whole life. collectSelectedConditions appends
     * to it and returns it, and the other methods only clear it, so a reference taken from
     * getSuvSelectsData stays live.
     */
    private List<CarCondition> selectedConditions = new ArrayList<>();
    /**
     * True while row 0 is selected and the records stand for all the other rows. A tap on any
     * other row must first discard those records.
     */
    private boolean unlimitedSelected;

    public CarConditionSuvAdapter(List<SubConditionItem> items) {
        this.items = items;
        // items must be assigned first, because collectSelectedConditions reads the rows through
        // getItem.
        selectedConditions = collectSelectedConditions(this.items);
    }

    /**
     * Appends one CarCondition (id, attribute, and name as value) for each selected item to the
     * existing list, or for every item except index 0 when item 0 is selected, then returns that
     * same list. Callers clear it first so entries are not duplicated. An empty list adds nothing.
     */
    private List<CarCondition> collectSelectedConditions(List<SubConditionItem> subConditionItems) {
        // Also records whether row 0 is on. An empty list leaves the flag false instead of failing
        // on get(0).
        unlimitedSelected = !subConditionItems.isEmpty() && subConditionItems.get(0).isSelected();
        if (unlimitedSelected) {
            selectAllSubConditions();
            return selectedConditions;
        }
        for (int index = 0; index < subConditionItems.size(); index++) {
            if (subConditionItems.get(index).isSelected()) {
                CarCondition carCondition = new CarCondition();
                carCondition.setId(getItem(index).getId());
                carCondition.setAttribute(getItem(index).getAttribute());
                carCondition.setValue(getItem(index).getName());
                selectedConditions.add(carCondition);
            }
        }
        return selectedConditions;
    }

    @Override
    protected CarConditionSuvHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_car_condition_suv, parent, false);
        return new CarConditionSuvHolder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, CarConditionSuvHolder carConditionSuvHolder, final int position) {

        carConditionSuvHolder.mTvItem.setText(getItem(position).getName());
        if (getItem(position).isSelected()) {
            carConditionSuvHolder.mFlItem.setBackgroundColor(context.getResources().getColor(R.color.color_tab_text_selected));
            carConditionSuvHolder.mTvItem.setTextColor(ThemeUtil.getColor(context, R.attr.color_snack_bar_text, R.color.color_text_white));
        } else {
            carConditionSuvHolder.mFlItem.setBackgroundColor(context.getResources().getColor(R.color.color_background_pressed));
            carConditionSuvHolder.mTvItem.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }

        // position is fixed when the row is bound. Each tap redraws every row, so each listener is
        // rebuilt with its current position.
        carConditionSuvHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toggleItem(position);
                // A full redraw is needed because one tap can change other rows, such as switching
                // row 0 off.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // The first item is the "不限" (unlimited) option; selecting it selects all other conditions.
    private void toggleItem(int position) {
        // The branch is chosen by the item's name, not its index. Example with rows [不限, A, B],
        // all off: tapping 不限 clears the records, turns row 0 on, adds A and B, and leaves A and B
        // drawn off. Tapping it again leaves the records empty and the flag false.
        if (getItem(position).getName().equals("不限")) {
            selectedConditions.clear();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        items.get(i).setSelected(!items.get(i).isSelected());
                        if (items.get(i).isSelected()) {
                            selectAllSubConditions();
                            unlimitedSelected = true;
                        } else {
                            unlimitedSelected = false;
                        }
                    } else {
                        items.get(i).setSelected(false);
                    }
                }
            }
        } else {
            if (items != null && items.size() > 0) {


                // Example: with 不限 on, the records are {A, B}. Tapping A clears them, turns row 0
                // off and selects A, which gives {A}.
                if (unlimitedSelected) {
                    selectedConditions.clear();
                    unlimitedSelected = false;
                }
                items.get(0).setSelected(false);
                getItem(position).setSelected(!getItem(position).isSelected());
                if (getItem(position).isSelected()) {
                    CarCondition carCondition = new CarCondition();
                    carCondition.setId(getItem(position).getId());
                    carCondition.setAttribute(getItem(position).getAttribute());
                    carCondition.setValue(getItem(position).getName());
                    selectedConditions.add(carCondition);
                } else {
                    for (int index = 0; index < selectedConditions.size(); index++) {
                        if (getItem(position).getId() == selectedConditions.get(index).getId()) {
                            // Stepping index back after a removal keeps the next entry from being
                            // skipped, so every record with this id is removed.
                            selectedConditions.remove(index--);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends a record for each row after row 0. It does not clear the list first and does not
     * change any row's selected flag, so callers clear the list when needed.
     */
    private void selectAllSubConditions() {
        for (int index = 0; index < items.size(); index++) {
            if (index != 0) {
                CarCondition carCondition = new CarCondition();
                carCondition.setId(items.get(index).getId());
                carCondition.setAttribute(items.get(index).getAttribute());
                carCondition.setValue(items.get(index).getName());
                selectedConditions.add(carCondition);
            }
        }
    }

    @Override
    public SubConditionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public void replaceAll(List<SubConditionItem> data) {
        items = data;
        // Clearing first stops collectSelectedConditions from appending the new records after the
        // old ones.
        if (selectedConditions != null) {
            selectedConditions.clear();
        }
        selectedConditions = collectSelectedConditions(items);
        notifyDataSetChanged();
    }

    public List<SubConditionItem> getData() {
        return items;
    }

    /**
     * Returns the live list, not a copy, so later taps and resets change what the caller holds.
     */
    public List<CarCondition> getSuvSelectsData() {
        return selectedConditions;
    }

    public void resetSuvSelect() {
        selectedConditions.clear();
        for (int index = 0; index < items.size(); index++) {
            items.get(index).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Turns an active unlimited choice into explicit selections: row 0 goes off and every other
     * row goes on. The records already list those rows, so they stay as they are. Clearing the
     * flag means a later tap on one row removes only its own record. A null or empty list does
     * nothing.
     */
    public void updateSuvSelectStatus() {
        if (items != null && items.size() > 0) {
            if (items.get(0).isSelected()) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        items.get(i).setSelected(false);
                    } else {
                        items.get(i).setSelected(true);
                    }
                }
            }
            unlimitedSelected = false;
            notifyDataSetChanged();
        }
    }

    public class CarConditionSuvHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.tv_item)
        TextView mTvItem;
        @BindView(com.dorrorel.bbs.R.id.fl_item)
        FrameLayout mFlItem;


        CarConditionSuvHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Presenter for a car filter screen: it loads the condition groups, keeps the user's selected
 * conditions and asks the server how many series match them. onCreate registers three restartable
 * requests under REQ_CACHE, REQ_REFRESH and REQ_NUMBER and fills the shared price list; the view
 * starts them later through loadCache, loadData and loadNumber. Loaded groups get local brand and
 * price groups in front, are marked from selectedConditions and are turned into a catalogue with
 * one entry per group. Each selection change edits selectedConditions, pushes the list to the
 * interactor and then calls loadNumber, which writes the selections into request before the count
 * request's factory reads its fields.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.findcars.carcondition.ConditionService;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.ConditionHelper;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.PopPriceItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CarConditionReq;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CatalogueItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.ConditionItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.Conditions;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.MoreConditionResp;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.SubConditionItem;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.data.entity.CarConditionResult;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nucleus5.presenter.Factory;

public class MoreConditionPresenter extends BasePresenter<MoreConditionInteractor> {
    /**
     * Restartable ids passed to produce and start; they must stay distinct, or one registration
     * would stand in for another.
     */
    private static final int REQ_REFRESH = -1;
    private static final int REQ_NUMBER = -2;
    private static final int REQ_CACHE = 3;

    /**
     * One Retrofit-backed service, created once with the presenter, serves all three requests.
     */
    private ConditionService conditionService = RetrofitManager.INSTANCE.getRetrofit().create(ConditionService.class);

    private List<CatalogueItem> catalogueItems = new ArrayList<>();
    private List<Conditions> conditionGroups = new ArrayList<>();
    /**
     * Source of truth for what the user picked; each entry pairs an attribute (a group key such as
     * "brand" or "price") with an id, and the view receives this same list object.
     */
    private List<CarCondition> selectedConditions = new ArrayList<>();
    /**
     * Shared by reference with the price group built in addPriceGroup, so items added by
     * getPriceList show up in that group too.
     */
    private List<PopPriceItem> priceItems = new ArrayList<>();
    private CarConditionReq request = new CarConditionReq();
    /**
     * Becomes true only in the cache success handler; a cache failure leaves it false.
     */
    private boolean cacheSucceeded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Registration only: these calls set up the factories and handlers, and nothing runs until
        // start is called with the matching id.
        requestMoreConditionsCache();
        requestMoreConditions();
        requestSeriesNum();
        // Runs after the registrations, which is fine because addPriceGroup runs only when a
        // response arrives and holds the list by reference.
        getPriceList();
    }

    /**
     * Local group with no server data: it has no group list, so code that walks group lists skips
     * the "price" key.
     */
    private void addPriceGroup() {
        Conditions conditions = new Conditions();
        conditions.setName("价格");
        conditions.setGroup_key("price");
        conditions.setPopPriceItems(priceItems);
        conditionGroups.add(conditions);
    }

    /**
     * Local placeholder group keyed "brand"; like the price group it is skipped when items are
     * reset or marked.
     */
    private void addBrandGroup() {
        Conditions conditions = new Conditions();
        conditions.setName("品牌");
        conditions.setGroup_key("brand");
        conditionGroups.add(conditions);
    }

    public void loadCache() {
        start(REQ_CACHE);
    }

    public void loadData() {
        start(REQ_REFRESH);
    }

    /**
     * Sets action to 1 and writes the current selections into request through ConditionHelper
     * before starting, because the REQ_NUMBER factory reads request fields each time it is
     * started.
     */
    public void loadNumber() {
        request.action = 1;
        ConditionHelper.bulidReq(selectedConditions, request);
        ConditionHelper.bulidBrandReq(selectedConditions, request);
        start(REQ_NUMBER);
    }

    private void requestSeriesNum() {
        produce(REQ_NUMBER, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<CarConditionResult>>() {
            @Override
            public Observable<CarConditionResult> create() {
                // Every filter value comes from the request field as it stands at start time, so
                // changing request later only affects the next start.
                return conditionService.getConditionResultData(request.action, request.column, request.sortType, request.offset, request.limit,
                        request.pbid, request.price, request.level, request.nation, request.producer, request.displacement, request.door, request.chair, request.working, request.drive,
                        request.energy, request.endurance_mileage, request.transmission, request.frame, request.config, false)
                        .map(new ResultFunc<CarConditionResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MoreConditionInteractor, CarConditionResult>() {
            @Override
            public void accept(MoreConditionInteractor moreConditionInteractor, CarConditionResult carConditionResult) throws Exception {
                // Only the series count from the result reaches the view.
                moreConditionInteractor.onResultNumSuccess(carConditionResult.getSeriesNum());
            }
        }, new BiConsumer<MoreConditionInteractor, Throwable>() {
            @Override
            public void accept(MoreConditionInteractor moreConditionInteractor, Throwable throwable) throws Exception {
                moreConditionInteractor.onResultNumFailure(XcarKt.sGetApplicationContext().getString(R.string.text_condition_result_failure));
            }
        });
    }

    private void requestMoreConditionsCache() {
        produce(REQ_CACHE, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<MoreConditionResp>>() {
            @Override
            public Observable<MoreConditionResp> create() {
                // Same endpoint as the refresh request, but the boolean argument is true here and
                // false there.
                return conditionService.getMoreConditionData(request.column, true)
                        .map(new ResultFunc<MoreConditionResp>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MoreConditionInteractor, MoreConditionResp>() {
            @Override
            public void accept(MoreConditionInteractor moreConditionInteractor, MoreConditionResp moreConditionResp) throws Exception {
                // Unlike the refresh handler this does not clear conditionGroups first, so the
                // brand and price groups are appended to whatever the list already holds.
                cacheSucceeded = true;
                addBrandGroup();
                addPriceGroup();
                conditionGroups.addAll(setSelectedStatus(moreConditionResp.getCondition_list()));
                moreConditionInteractor.onRefreshSuccess(conditionGroups, buildCatalogue(conditionGroups));
            }
        }, new BiConsumer<MoreConditionInteractor, Throwable>() {
            // Errors are ignored here: the view gets no failure callback and cacheSucceeded stays
            // false.
            @Override
            public void accept(MoreConditionInteractor moreConditionInteractor, Throwable throwable) throws Exception {

            }
        });
    }

    private void requestMoreConditions() {
        produce(REQ_REFRESH, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<MoreConditionResp>>() {
            @Override
            public Observable<MoreConditionResp> create() {
                return conditionService.getMoreConditionData(request.column, false)
                        .map(new ResultFunc<MoreConditionResp>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<MoreConditionInteractor, MoreConditionResp>() {
            @Override
            public void accept(MoreConditionInteractor moreConditionInteractor, MoreConditionResp moreConditionResp) throws Exception {
                // Clearing first keeps a refresh after the cache load from leaving the groups
                // there twice.
                if (conditionGroups != null) {
                    conditionGroups.clear();
                }
                addBrandGroup();
                addPriceGroup();
                // Server groups follow the brand and price groups, so brand sits at index 0 and
                // price at index 1.
                conditionGroups.addAll(setSelectedStatus(moreConditionResp.getCondition_list()));
                moreConditionInteractor.onRefreshSuccess(conditionGroups, buildCatalogue(conditionGroups));
            }
        }, new BiConsumer<MoreConditionInteractor, Throwable>() {
            @Override
            public void accept(MoreConditionInteractor moreConditionInteractor, Throwable throwable) throws Exception {
                moreConditionInteractor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    /**
     * Reuses one list, so the list from an earlier call is refilled in place. For groups [brand,
     * price, X] it yields three entries titled with those group names, and only the first is
     * selected.
     */
    private List<CatalogueItem> buildCatalogue(List<Conditions> conditions) {
        if (catalogueItems.size() > 0) {
            catalogueItems.clear();
        }

        for (int i = 0; i < conditions.size(); i++) {
            CatalogueItem catalogueItem = new CatalogueItem();
            catalogueItem.title = conditions.get(i).getName();
            catalogueItem.isSelected = (i == 0);
            catalogueItems.add(catalogueItem);
        }
        return catalogueItems;
    }

    /**
     * Adds the item as a CarCondition when it is now selected and otherwise removes every entry
     * with the same attribute and id; in both cases the match count is requested again.
     */
    public void setSelectData(ConditionItem conditionItem, MoreConditionInteractor interactor) {
        if (conditionItem.isSelected()) {
            CarCondition carCondition = new CarCondition();
            carCondition.setId(conditionItem.getId());
            carCondition.setAttribute(conditionItem.getAttribute());
            // The item's display name becomes the condition value.
            carCondition.setValue(conditionItem.getName());
            selectedConditions.add(carCondition);
            interactor.updateSelectsToPosition(selectedConditions);
        } else {
            for (int i = 0; i < selectedConditions.size(); i++) {
                if (conditionItem.getAttribute().equals(selectedConditions.get(i).getAttribute()) && conditionItem.getId() == selectedConditions.get(i).getId()) {
                    selectedConditions.remove(i);
                    // Steps back after a removal so the element that moved into index i is checked
                    // too; for [a, a] both copies are removed.
                    i--;
                }
            }
            interactor.updateSelects(selectedConditions);
        }
        interactor.onStartRequestNum();
        loadNumber();
    }

    /**
     * A price condition clears request.price and the price view; any other attribute resets every
     * item and then marks it again from the remaining selections.
     */
    public void removeSelects(CarCondition condition, MoreConditionInteractor interactor) {
        selectedConditions.remove(condition);
        interactor.updateSelects(selectedConditions);
        if (condition.getAttribute().equals("price")) {
            request.price = null;
            interactor.removePriceSelects();
        } else {
            // setSelectedStatus only ever sets flags to true, so clearing them first is what
            // unmarks the removed condition.
            resetGroupSelections(conditionGroups);
            setSelectedStatus(conditionGroups);
        }

        interactor.updateRight(conditionGroups);
        interactor.onStartRequestNum();
        loadNumber();
    }

    /**
     * Clears the selections, request.price and the selected flags, scrolls the view to the top and
     * resets its SUV choice before asking for a new count.
     */
    public void resetSelects(MoreConditionInteractor interactor) {
        selectedConditions.clear();
        request.price = null;
        interactor.updateSelects(selectedConditions);
        resetGroupSelections(conditionGroups);
        interactor.updateRight(conditionGroups);
        interactor.toTop();
        interactor.resetSuvSelect();
        interactor.onStartRequestNum();
        loadNumber();
    }

    /**
     * Clears the selected flag on every item outside the brand and price groups, and on an SUV
     * item also clears each of its sub-conditions.
     */
    private void resetGroupSelections(List<Conditions> conditions) {
        for (int i = 0; i < conditionGroups.size(); i++) {
            if (conditionGroups.get(i).getGroup_key().equals("brand") || conditionGroups.get(i).getGroup_key().equals("price")) {
                continue;
            }

            for (int j = 0; j < conditionGroups.get(i).getGroup_list().size(); j++) {
                // The name is read from the parameter list but the flag is written on
                // conditionGroups, so callers pass conditionGroups.
                if (conditions.get(i).getGroup_list().get(j).getName().equals("SUV")) {
                    conditionGroups.get(i).getGroup_list().get(j).setSelected(false);
                    for (int k = 0; k < conditions.get(i).getGroup_list().get(j).getSubConditions().size(); k++) {
                        conditions.get(i).getGroup_list().get(j).getSubConditions().get(k).setSelected(false);
                    }
                } else {
                    conditionGroups.get(i).getGroup_list().get(j).setSelected(false);
                }
            }
        }
    }

    /**
     * Marks items in place and returns the same list. Each selected condition is matched to the
     * group whose key equals its attribute; an SUV item is marked when any of its sub-conditions
     * has the selected id, and any other item when its own id matches.
     */
    public List<Conditions> setSelectedStatus(List<Conditions> conditions) {
        for (int i = 0; i < selectedConditions.size(); i++) {
            for (int j = 0; j < conditions.size(); j++) {
                if (selectedConditions.get(i).getAttribute().equals(conditions.get(j).getGroup_key())) {
                    // Brand and price groups have no group list to walk.
                    if (conditions.get(j).getGroup_key().equals("brand") || conditions.get(j).getGroup_key().equals("price")) {
                        continue;
                    }

                    for (int k = 0; k < conditions.get(j).getGroup_list().size(); k++) {
                        if (conditions.get(j).getGroup_list().get(k).getName().equals("SUV")) {
                            for (int l = 0; l < conditions.get(j).getGroup_list().get(k).getSubConditions().size(); l++) {
                                if (selectedConditions.get(i).getId() == conditions.get(j).getGroup_list().get(k).getSubConditions().get(l).getId()) {
                                    conditions.get(j).getGroup_list().get(k).setSelected(true);
                                    // One matching sub-condition is enough to mark the SUV item.
                                    break;
                                }
                            }
                        } else {
                            if (selectedConditions.get(i).getId() == conditions.get(j).getGroup_list().get(k).getId()) {
                                conditions.get(j).getGroup_list().get(k).setSelected(true);
                            }
                        }
                    }
                }
            }
        }
        return conditions;
    }

    /**
     * A null argument is ignored and the current request is kept.
     */
    public void setReq(CarConditionReq request) {
        if (request != null) {
            this.request = request;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CarCondition> getSelectConditions() {
        return selectedConditions;
    }

    /**
     * A null or empty list is ignored; otherwise the caller's list object becomes
     * selectedConditions.
     */
    public void setSelects(List<CarCondition> data) {
        if (data != null && data.size() > 0) {
            this.selectedConditions = data;
        }
    }

    /**
     * Marks each sub-item whose id equals the id of any selected condition; it never clears a
     * flag, and it returns the same list.
     */
    public List<SubConditionItem> setSuvSelectedStatus(List<SubConditionItem> subConditionItems) {
        for (int i = 0; i < selectedConditions.size(); i++) {
            for (int j = 0; j < subConditionItems.size(); j++) {
                if (selectedConditions.get(i).getId() == subConditionItems.get(j).getId()) {
                    subConditionItems.get(j).setSelected(true);
                }
            }
        }
        return subConditionItems;
    }

    public void setSuvSelect(List<CarCondition> data, MoreConditionInteractor interactor) {
        // The SUV sub-conditions are appended with no duplicate check.
        selectedConditions.addAll(data);
        interactor.updateSelectsToPosition(selectedConditions);
        interactor.onStartRequestNum();
        loadNumber();
    }

    /**
     * Drops every selected condition whose id equals the id of any given sub-item; attributes are
     * not compared.
     */
    public void clearSuvSelectData(List<SubConditionItem> data) {
        Iterator<CarCondition> iterator = selectedConditions.iterator();
        while (iterator.hasNext()) {
            CarCondition selectedCondition = iterator.next();
            for (int i = 0; i < data.size(); i++) {
                if (selectedCondition.getId() == data.get(i).getId()) {
                    iterator.remove();
                }
            }
        }
    }

    public boolean isCacheSuccess() {
        return cacheSucceeded;
    }

    /**
     * Reads three parallel resource arrays; both value arrays need at least as many entries as the
     * text array. Each call appends to priceItems, and the first item starts selected.
     */
    public List<PopPriceItem> getPriceList() {
        String items[] = XcarKt.sGetApplication().getResources().getStringArray(R.array.findcars_price_text);
        int[] minValues = XcarKt.sGetApplication().getResources().getIntArray(R.array.findcars_min_price_value);
        int[] maxValues = XcarKt.sGetApplication().getResources().getIntArray(R.array.findcars_max_price_value);

        for (int i = 0; i < items.length; i++) {
            PopPriceItem item = new PopPriceItem();
            item.text = items[i];
            item.minPrice = minValues[i];
            item.maxPrice = maxValues[i];
            item.isSelected = (i == 0);
            priceItems.add(item);
        }
        return priceItems;
    }

    public void setReqType(int column) {
        request.column = column;
    }

    public CarConditionReq getCarConditionReq() {
        return request;
    }

    /**
     * Starts the count request right away, without the ConditionHelper rebuild or the action
     * change done in loadNumber.
     */
    public void setPriceRequest(String carCondition) {
        request.price = carCondition;
        start(REQ_NUMBER);
    }

    /**
     * Removing all price conditions first leaves at most one in the list; the view gets the new
     * list either way.
     */
    public void updatePriceConditionSelect(boolean isSelect, CarCondition carCondition, MoreConditionInteractor interactor) {
        removePriceConditions();

        if (isSelect) {
            selectedConditions.add(carCondition);
            interactor.updateSelectsToPosition(selectedConditions);
        } else {
            interactor.updateSelects(selectedConditions);
        }
    }

    private void removePriceConditions() {
        for (int i = 0; i < selectedConditions.size(); i++) {
            // remove(i--) steps back after each removal so the next element is not skipped.
            if (selectedConditions.get(i).getAttribute().equals("price"))
                selectedConditions.remove(i--);
        }
    }

    public void setBrandSelectConditions(List<CarCondition> carBrandConditions, MoreConditionInteractor interactor) {

        if (carBrandConditions == null) {
            return;
        }

        //carBrandConditions 仅包含品牌选中的数据，需要先将 selectedConditions 中的品牌筛选删除
        Iterator<CarCondition> iterator = selectedConditions.iterator();
        while (iterator.hasNext()) {
            CarCondition carCondition = iterator.next();

            if (carCondition.getAttribute().equals("brand")) {
                iterator.remove();
            }
        }
        //重新添加品牌筛选
        selectedConditions.addAll(carBrandConditions);

        interactor.updateSelectsToPosition(selectedConditions);
        interactor.onStartRequestNum();
        loadNumber();
    }

    public void setResultSelectConditions(ArrayList<CarCondition> carConditions, MoreConditionInteractor interactor) {
        // Replaces the selections with the caller's list, or with a new empty list for null.
        selectedConditions = carConditions != null ? carConditions : new ArrayList<CarCondition>();

        if (selectedConditions != null && selectedConditions.size() > 0) {
            // Both branches clear the item flags; only a non-empty list marks them again and
            // refreshes the right-hand list.
            resetGroupSelections(conditionGroups);
            conditionGroups = setSelectedStatus(conditionGroups);
            interactor.updateRight(conditionGroups);
        } else {
            resetGroupSelections(conditionGroups);
        }

        // If no price condition was restored, the request and the price view are cleared so no
        // stale price stays in the count query.
        boolean isPriceSet = restorePriceSelection(interactor);
        if (!isPriceSet) {
            request.price = null;
            interactor.removePriceSelects();
        }

        interactor.updateSelectsToPosition(selectedConditions);
        interactor.onStartRequestNum();
        loadNumber();
    }

    //恢复价格选择状态
    private boolean restorePriceSelection(MoreConditionInteractor interactor) {
        // If there are several price conditions, the view is refreshed for each and request.price
        // keeps the last one's price.
        boolean isPriceSet = false;

        for (CarCondition condition : selectedConditions) {
            if (condition.getAttribute().equals("price")) {
                isPriceSet = true;
                request.price = condition.getPrice();
                interactor.refreshPriceView(condition);
            }
        }

        return isPriceSet;
    }

    /**
     * Refreshes the price view for each selected price condition without touching request.
     */
    public void getPriceData(MoreConditionInteractor interactor) {
        for (CarCondition condition : selectedConditions) {
            if (condition.getAttribute().equals("price")) {
                interactor.refreshPriceView(condition);
            }
        }
    }
}

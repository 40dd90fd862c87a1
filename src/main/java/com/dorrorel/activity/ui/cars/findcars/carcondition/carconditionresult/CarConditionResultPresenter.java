/*
 * Drives a car search result screen: it keeps the selected filter conditions and one request
 * object, turns the conditions into request fields, and pages through results from
 * ConditionService. Two nucleus restartables are registered in onCreate, one for a fresh load and
 * one for the next page. Both read the same req at the moment they start, so any setter called
 * before loadData or next shapes that request. Each successful non-empty page moves req.offset
 * forward by req.limit, while loadData puts it back to zero. Results and errors reach the view
 * only through CarConditionResultInteractor callbacks on the main thread.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.findcars.carcondition.ConditionService;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.SortItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CarConditionReq;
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
import java.util.Arrays;
import java.util.List;

import nucleus5.presenter.Factory;

public class CarConditionResultPresenter extends BasePresenter<CarConditionResultInteractor> {

    public static final String TYPE_CONDITION_BRAND = "brand";
    public static final String TYPE_CONDITION_PRICE = "price";

    /**
     * Restartable ids; each start call runs the producer registered under the same id in onCreate.
     */
    private final static int REQUEST_TYPE_REFRESH = -1;
    private final static int REQUEST_TYPE_NEXT = -2;

    /**
     * Conditions chosen by the user, turned into req fields by loadData; setIntenData and
     * setSelectConditions store the caller's list itself, so later changes to that list show up
     * here.
     */
    private List<CarCondition> selectConditions = new ArrayList<>();
    /**
     * Tagged with the price attribute in onCreate.
     */
    private CarCondition priceCondition = new CarCondition();

    private List<String> sortTexts;
    private List<SortItem> sortTabs = new ArrayList<>();

    /**
     * Single request shared by both producers and by callers of getCarConditionReq; every fetch
     * reads its fields as they are when it starts.
     */
    private CarConditionReq req = new CarConditionReq();
    private ConditionService conditionService = RetrofitManager.INSTANCE.getRetrofit().create(ConditionService.class);


    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        initRefreshProducer();
        initMoreProducer();
        initDefaultRequest();
        loadSortTexts();

        priceCondition.setAttribute(TYPE_CONDITION_PRICE);
    }

    /**
     * Replaces selectConditions only with a non-empty list; with null or an empty list the current
     * selection stays, while column and price are still overwritten.
     */
    public void setIntenData(int column, String price, List<CarCondition> dataList) {
        req.column = column;
        req.price = price;
        if (dataList != null && dataList.size() > 0) {
            selectConditions = dataList;
        }
    }

    private void loadSortTexts() {
        sortTexts = Arrays.asList(XcarKt.sGetApplication().getResources().getStringArray(R.array.findcars_sort_text));

    }

    /**
     * Defaults ask for the first page of 20 from offset 0; sortType 1 equals the id that
     * getSortTabList gives its first, preselected tab.
     */
    private void initDefaultRequest() {
        req.action = 2;
        req.column = 1;
        req.sortType = 1;
        req.offset = 0;
        req.limit = 20;
    }

    /**
     * Rebuilds the filter fields from selectConditions and asks for the first page: offset 0 with
     * limit 20 asks for rows 0 to 19, and a non-empty reply moves offset to 20 for next.
     */
    public void loadData() {
        req.action = 2;
        req.offset = 0;
        ConditionHelper.bulidReq(selectConditions, req);
        ConditionHelper.bulidBrandReq(selectConditions, req);
        start(REQUEST_TYPE_REFRESH);
    }

    /**
     * Keeps offset and the filter fields as the last reply left them, so it continues where the
     * previous page ended.
     */
    public void next() {
        req.action = 2;
        start(REQUEST_TYPE_NEXT);
    }

    private void initRefreshProducer() {
        // handle refresh
        produce(REQUEST_TYPE_REFRESH, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return fetchRefreshResult();
            }

            public Observable<CarConditionResult> fetchRefreshResult() {
                return conditionService.getConditionResultData(req.action, req.column, req.sortType, req.offset, req.limit, req.pbid, req.price, req.level,
                        req.nation, req.producer, req.displacement, req.door, req.chair, req.working, req.drive, req.energy,
                        req.endurance_mileage, req.transmission, req.frame, req.config, false)
                        .map(new ResultFunc<CarConditionResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<CarConditionResultInteractor, CarConditionResult>() {
            @Override
            public void accept(CarConditionResultInteractor _interactor, CarConditionResult _result) throws Exception {
                // A null or empty list is reported as onEmpty and leaves offset where it was.
                if (_result.getSeriesList() == null || _result.getSeriesList().size() <= 0) {
                    _interactor.onEmpty();
                } else {
                    // Offset moves before the callback, so a next() called from onRefreshSuccess
                    // already asks for the following page; hasMore is true only when the server
                    // sends 1.
                    req.offset = req.offset + req.limit;
                    _interactor.onRefreshSuccess(_result.getSeriesList(), _result.getSeriesNum(), _result.getHasMore() == 1);
                }
            }
        }, new BiConsumer<CarConditionResultInteractor, Throwable>() {
            @Override
            public void accept(CarConditionResultInteractor _interactor, Throwable _throwable) throws Exception {
                // Any error, whatever its cause, shows the same network error text.
                _interactor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    private void initMoreProducer() {
        // handle more
        produce(REQUEST_TYPE_NEXT, Strategy.DELIVER_ONLY_ONCE, new Factory() {
            @Override
            public Object create() {
                return fetchMoreResult();
            }

            public Observable<CarConditionResult> fetchMoreResult() {
                return conditionService.getConditionResultData(req.action, req.column, req.sortType, req.offset, req.limit, req.pbid, req.price, req.level,
                        req.nation, req.producer, req.displacement, req.door, req.chair, req.working, req.drive, req.energy,
                        req.endurance_mileage, req.transmission, req.frame, req.config, false)
                        .map(new ResultFunc<CarConditionResult>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<CarConditionResultInteractor, CarConditionResult>() {
            @Override
            public void accept(CarConditionResultInteractor _interactor, CarConditionResult _result) throws Exception {
                // An empty next page gives no callback at all and keeps offset, so the view gets
                // neither success nor failure.
                if (_result.getSeriesList() != null && _result.getSeriesList().size() > 0) {
                    req.offset = req.offset + req.limit;
                    _interactor.onMoreSuccess(_result.getSeriesList(), _result.getHasMore() == 1);
                }
            }
        }, new BiConsumer<CarConditionResultInteractor, Throwable>() {
            @Override
            public void accept(CarConditionResultInteractor _interactor, Throwable _throwable) throws Exception {
                _interactor.onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }


    /**
     * Removes by equals from the current list, which may be the caller's own list, and clears
     * req.price for a price condition, as bulidReq has no price case; then it reloads from offset
     * 0. getAttribute must not be null.
     */
    public void removeSelects(CarCondition condition, CarConditionResultInteractor interactor) {
        selectConditions.remove(condition);
        if (condition.getAttribute().equals(TYPE_CONDITION_PRICE)) {
            req.price = null;
        }
        interactor.updateSelects(selectConditions, false);
        loadData();
    }

    /**
     * Returns the live object, so changes made through it affect the next fetch.
     */
    public CarConditionReq getCarConditionReq() {
        return req;
    }

    public void setSortType(int sortType) {
        req.sortType = sortType;
    }

    public List<CarCondition> getSelectConditions() {
        return selectConditions;
    }

    /**
     * Stores the given list itself and tells the view with true, unlike removeSelects which passes
     * false; it does not reload, so req changes only when loadData runs.
     */
    public void setSelectConditions(List<CarCondition> dataList, CarConditionResultInteractor interactor) {
        selectConditions = dataList;
        interactor.updateSelects(selectConditions, true);
    }

    public String getPrice() {
        return req.price;
    }

    /**
     * Rebuilds sortTabs from sortTexts on each call and drops any earlier selection: three texts
     * give ids 1, 2 and 3, with only id 1 selected.
     */
    public List<SortItem> getSortTabList() {
        sortTabs.clear();
        for (int i = 0; i < sortTexts.size(); i++) {
            SortItem sortItem = new SortItem();
            sortItem.setSelected(i == 0);
            sortItem.setTitle(sortTexts.get(i));
            sortItem.setId(i + 1);
            sortTabs.add(sortItem);
        }
        return sortTabs;
    }

    /**
     * Matches by id, so the argument need not be one of the objects in sortTabs; getSortTabList
     * must run first or there is nothing to mark.
     */
    public void resetSortTabSelect(SortItem sortItem) {
        for (SortItem item : sortTabs) {
            item.setSelected(item.getId() == sortItem.getId());
        }
    }

    public void setReqPrice(String price) {
        req.price = price;
    }
}

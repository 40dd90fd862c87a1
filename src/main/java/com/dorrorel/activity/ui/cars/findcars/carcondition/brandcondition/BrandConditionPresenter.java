/*
 * Loads the brand list for the picker and keeps the list of selected brand conditions, reporting
 * each change to the view through BrandConditionInteractor. onCreate registers two one-shot loads,
 * a cached one under id -3 and a network one under id -1, which the view starts with loadCache and
 * loadData after setSelects and setReq have seeded the selection and request. Both loads mark
 * brands already in the selection as selected before showing them. Toggling, removing and
 * resetting edit selectConditions and the isSelected flags in brandLetters together so the chip
 * row and brand rows agree.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.brandcondition;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.findcars.carcondition.ConditionService;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CarConditionReq;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.CarBrand;
import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import nucleus5.presenter.Factory;

public class BrandConditionPresenter extends BasePresenter<BrandConditionInteractor> {
    private ConditionService conditionService;

    private List<CarCondition> appliedSelects;
    private List<CarCondition> selectConditions;
    private CarConditionReq req;
    /**
     * Starts empty so remove and reset before any load just loop over nothing.
     */
    private List<CarBrands.Letter> brandLetters;
    /**
     * Set only by a successful cached load; the view reads it to decide whether a network failure
     * should replace the list with the failure page.
     */
    private boolean cacheSuccess = false;

    public BrandConditionPresenter() {
        // Created in the constructor, before onCreate registers the loads whose factories call it.
        conditionService = RetrofitManager.INSTANCE.getRetrofit().create(ConditionService.class);
        selectConditions = new ArrayList<>();
        req = new CarConditionReq();
        brandLetters = new ArrayList<>();
    }

    /**
     * The loads are registered here, before the view calls start; the ids -3 and -1 tie loadCache
     * and loadData to these registrations.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        produceCachedBrands();
        produceBrands();
    }

    public void loadCache() {
        start(-3);
    }

    public void loadData() {
        this.start(-1);
    }

    private void produceCachedBrands() {
        produce(-3, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<CarBrands>>() {
            @Override
            public Observable<CarBrands> create() {
                return fetchCacheBrands();
            }

            public Observable<CarBrands> fetchCacheBrands() {
                // Differs from the network load only in passing true as the second argument.
                return conditionService
                        .getBrandData(req.column, true)
                        .map(new ResultFunc<CarBrands>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

        }, new BiConsumer<BrandConditionInteractor, CarBrands>() {
            @Override
            public void accept(BrandConditionInteractor carBrandsInteractor, CarBrands carBrands) throws Exception {
                onCacheLoaded(carBrandsInteractor, carBrands);
            }

            public void onCacheLoaded(BrandConditionInteractor carBrandsInteractor, CarBrands carBrands) throws Exception {
                // Set before notifying the view so a later network failure already finds it true.
                cacheSuccess = true;
                brandLetters = setSelectedStatus(carBrands.getLetters());
                carBrandsInteractor.onRefreshSuccess(brandLetters);
                carBrandsInteractor.updateSelects(selectConditions);
            }
        }, new BiConsumer<BrandConditionInteractor, Throwable>() {
            @Override
            public void accept(BrandConditionInteractor carBrandsInteractor, Throwable throwable) throws Exception {
                onCacheFailed(carBrandsInteractor, throwable);
            }

            // A failed cached load is ignored; the network load still decides what the view shows.
            public void onCacheFailed(BrandConditionInteractor carBrandsInteractor, Throwable throwable) throws Exception {

            }
        });
    }

    private void produceBrands() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<CarBrands>>() {
            @Override
            public Observable<CarBrands> create() {
                return fetchBrands();
            }

            public Observable<CarBrands> fetchBrands() {
                return conditionService
                        .getBrandData(req.column, false)
                        .map(new ResultFunc<CarBrands>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

        }, new BiConsumer<BrandConditionInteractor, CarBrands>() {
            @Override
            public void accept(BrandConditionInteractor carBrandsInteractor, CarBrands carBrands) throws Exception {
                onBrandsLoaded(carBrandsInteractor, carBrands);
            }

            public void onBrandsLoaded(BrandConditionInteractor carBrandsInteractor, CarBrands carBrands) throws Exception {
                // Overwrites any cached list, so later remove and reset act on the network brands.
                brandLetters = setSelectedStatus(carBrands.getLetters());
                carBrandsInteractor.onRefreshSuccess(brandLetters);
                carBrandsInteractor.updateSelects(selectConditions);
            }
        }, new BiConsumer<BrandConditionInteractor, Throwable>() {
            @Override
            public void accept(BrandConditionInteractor carBrandsInteractor, Throwable throwable) throws Exception {
                onBrandsFailed(carBrandsInteractor, throwable);
            }

            public void onBrandsFailed(BrandConditionInteractor carBrandsInteractor, Throwable throwable) throws Exception {
                // Only a generic network error string reaches the view; the throwable itself is
                // dropped.
                carBrandsInteractor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    /**
     * Null leaves the selection as it is; otherwise only conditions whose attribute is brand are
     * appended, so a list of a brand and a price range adds just the brand.
     */
    public void setSelects(List<CarCondition> conditions) {
        if (conditions != null) {
            appliedSelects = conditions;
            // 收集品牌分类下的选择条件
            collectBrandConditions(conditions);
        }
    }

    private List<CarCondition> collectBrandConditions(List<CarCondition> conditions) {
        for (CarCondition condition : conditions) {
            if (condition.getAttribute().equals("brand")) {
                selectConditions.add(condition);
            }
        }
        return selectConditions;
    }

    public void setReq(CarConditionReq req) {
        this.req = req;
    }

    /**
     * Reads the flag the view already flipped: true appends a new brand condition carrying the
     * brand's id and name, false removes every condition with that id.
     */
    public void setSelectBrand(CarBrand brand, BrandConditionInteractor interactor) {
        if (brand.isSelected) {
            CarCondition condition = new CarCondition();
            condition.setId(brand.getId());
            condition.setAttribute("brand");
            condition.setValue(brand.getName());
            selectConditions.add(condition);
            interactor.updateSelectsToPosition(selectConditions);
        } else {
            // Iterates backwards so removing index i does not shift entries still to be checked.
            for (int i = selectConditions.size() - 1; i >= 0; i--) {
                if (brand.getId() == selectConditions.get(i).getId()) {
                    selectConditions.remove(i);
                }
            }
            interactor.updateSelects(selectConditions);
        }
    }

    public List<CarCondition> getSelectConditions() {
        return selectConditions;
    }

    /**
     * List.remove uses equals and drops the first equal condition; brand flags are then cleared by
     * id across all letters, so removing a chip also unticks its row.
     */
    public void removeSelects(CarCondition condition, BrandConditionInteractor interactor) {
        selectConditions.remove(condition);
        interactor.updateSelects(selectConditions);

        // 移除某一项选项后，将品牌列表中对应品牌的选中状态重置
        for (int i = 0; i < brandLetters.size(); i++) {
            for (int j = 0; j < brandLetters.get(i).getBrands().size(); j++) {
                if (condition.getId() == brandLetters.get(i).getBrands().get(j).getId()) {
                    brandLetters.get(i).getBrands().get(j).isSelected = false;
                }
            }
        }
        interactor.updateData(brandLetters);
    }

    public void resetSelects(BrandConditionInteractor interactor) {
        selectConditions.clear();
        interactor.updateSelects(selectConditions);

        // Clears every brand's flag, not only the selected ones.
        for (int i = 0; i < brandLetters.size(); i++) {
            for (int j = 0; j < brandLetters.get(i).getBrands().size(); j++) {
                brandLetters.get(i).getBrands().get(j).isSelected = false;
            }
        }
        interactor.updateData(brandLetters);
        // Scrolls the brand list back to its first row after the reset.
        interactor.toTop();
    }

    /**
     * Only sets flags to true, never clears them, and changes the given list in place before
     * returning it; the cost is selections times brands, so 2 selections over 150 brands make 300
     * id comparisons.
     */
    public List<CarBrands.Letter> setSelectedStatus(List<CarBrands.Letter> letters) {
        for (int i = 0; i < selectConditions.size(); i++) {
            for (int j = 0; j < letters.size(); j++) {
                for (int k = 0; k < letters.get(j).getBrands().size(); k++) {
                    if (selectConditions.get(i).getId() == letters.get(j).getBrands().get(k).getId()) {
                        letters.get(j).getBrands().get(k).isSelected = true;
                    }
                }
            }
        }
        return letters;
    }

    public boolean isCacheSuccess() {
        return cacheSuccess;
    }
}

/*
 * Filters the cars held by CarCompareUtil by a list of conditions the user picked and hands the
 * remaining cars to the view. Each call copies the util's car list. Then, on an IO thread, it
 * refills the shared filteredCars list with that copy and narrows it one condition at a time. The
 * result reaches the view on the main thread through stashOrRun. Starting a new filter disposes
 * the previous subscription, and onDestroy disposes the current one.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.support.annotation.NonNull;

import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.cars.CompareConditionFilterFragment;
import com.dorrorel.activity.ui.cars.util.CarCompareUtil;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.ContrastCarCondition;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CompareConditionFilterPresenter extends BasePresenter<CompareConditionFilterFragment> {

    /**
     * Working list reused by every run; it is guarded by its own lock because runs execute on IO
     * threads.
     */
    private final List<Car> filteredCars = new ArrayList<>();
    private Disposable subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeSubscription();
    }

    private void disposeSubscription() {
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void getFilterCars(final List<ContrastCarCondition> conditions) {
        List<Car> allCars = CarCompareUtil.getInstance().getAllCars();
        // Copied on the calling thread so the filter works on a snapshot; a null list from the
        // util becomes an empty one.
        final List<Car> startCars = allCars != null ? new ArrayList<>(allCars) : new ArrayList<Car>();
        // With null conditions nothing is emitted and the view is not notified.
        if (conditions != null) {
            disposeSubscription();
            subscription = Observable.create(new ObservableOnSubscribe<List<Car>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Car>> emitter) throws Exception {
                    List<Car> result;
                    // Disposing an earlier subscription does not stop a run that is already inside
                    // subscribe, so the lock keeps two runs from clearing and filling the list at
                    // the same time.
                    synchronized (filteredCars) {
                        filteredCars.clear();
                        filteredCars.addAll(startCars);
                        applyConditions(conditions);
                        // The view receives a copy, so a later call that clears and refills the
                        // field list does not change the list the view was given.
                        result = new ArrayList<>(filteredCars);
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Car>>() {
                        @Override
                        public void accept(final List<Car> cars) throws Exception {
                            // The list arrives on the main thread, and stashOrRun passes it on to
                            // the view.
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull CompareConditionFilterFragment view) {
                                    view.onSelectSuccess(cars);
                                }
                            });
                        }
                    });
        }
    }

    private void applyConditions(List<ContrastCarCondition> conditions) {
        // Conditions are applied in sequence, each narrowing the result of the one before; within
        // a condition, every selected value adds the cars that match it.
        for (ContrastCarCondition condition : conditions) {
            boolean notFound = false;
            List<Car> originalData = new ArrayList<>();
            originalData.addAll(filteredCars);
            filteredCars.clear();
            for (ContrastCarCondition.ContrastCarValue value : condition.getValues()) {
                String type = value.getType();
                String contentValue = value.getValue();
                // Example: originalData holds cars from 2019, 2020 and 2020 and only the value
                // 2020 is selected, so the two 2020 cars are kept.
                if (type.equals("carYear") && value.isSelected()) {
                    for (Car car : originalData) {
                        if (car.getYear().equals(contentValue)) {
                            filteredCars.add(car);
                        }
                    }
                    // Records that this condition had a selected value, so an empty result is kept
                    // rather than restored.
                    notFound = true;
                } else if (type.equals("transmission") && value.isSelected()) {
                    for (Car car : originalData) {
                        if (car.getTransmission().equals(contentValue)) {
                            filteredCars.add(car);
                        }
                    }
                    notFound = true;
                } else if (type.equals("displacement") && value.isSelected()) {
                    for (Car car : originalData) {
                        if (car.getDisplacement().equals(contentValue)) {
                            filteredCars.add(car);
                        }
                    }
                    notFound = true;
                } else if (type.equals("peakpower") && value.isSelected()) {
                    for (Car car : originalData) {
                        if (car.getPeakpower().equals(contentValue)) {
                            filteredCars.add(car);
                        }
                    }
                    notFound = true;
                } else if (type.equals("pedm") && value.isSelected()) {
                    for (Car car : originalData) {
                        if (car.getPedm().equals(contentValue)) {
                            filteredCars.add(car);
                        }
                    }
                    notFound = true;
                } else if (type.equals(ContrastCarCondition.ContrastCarValue.TYPE_SALE_STATUS) && value.isSelected()
                        && value.getValue().equals(ContrastCarCondition.ContrastCarValue.VALUE_SALE_ONSALE)) {
                    // Reached only when the selected sale-status value is the on-sale value; any
                    // other sale-status value is treated like an unselected one and filters
                    // nothing.
                    for (Car car : originalData) {
                        if (car.isOnSale()) {
                            filteredCars.add(car);
                        }
                    }
                    notFound = true;
                }
            }
            // No value of this condition was selected: keep the previous result
            if (filteredCars.size() == 0 && !notFound) {
                filteredCars.addAll(originalData);
            }
        }
    }
}

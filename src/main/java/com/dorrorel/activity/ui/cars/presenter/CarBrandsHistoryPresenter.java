/*
 * Builds the browsing history screen from two local database tables, recently viewed car series
 * and recently viewed cars, without any network call. A background task reads each table newest
 * first, trims it to MAX_HISTORY_COUNT rows, deleting the older rows from the database, and wraps
 * each list in a CarBrandsTab. The two tabs are handed to onRefreshSuccess on the main thread. The
 * DAO session is opened in onCreate, so load must not run before it, and onDestroy cancels any
 * running load.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.cars.CarBrandsHistoryFragment;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.CarHistoryDao;
import com.dorrorel.comp.db.dao.CarSeriesHistoryDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarHistory;
import com.dorrorel.comp.db.data.CarSeriesHistory;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarBrandsTab;
import com.dorrorel.data.entity.CarSeries;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsHistoryPresenter extends RefreshAndMorePresenter<CarBrandsHistoryFragment, List<CarBrandsTab>, List<CarBrandsTab>> {

    /**
     * Upper limit for each history list; rows beyond it are deleted from the database whenever the
     * history is loaded.
     */
    public static final int MAX_HISTORY_COUNT = 30;
    private DaoSession                                daoSession;
    private AsyncTask<Void, Void, List<CarBrandsTab>> loadTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = XcarKt.sGetApplicationContext();
        // The session is built once and reused by every load and trim call.
        DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(context).getReadableDatabase());
        daoSession = daoMaster.newSession();
    }

    public void load() {
        // Cancels a previous load so two tasks do not trim and publish at the same time.
        cancelLoadTask();
        loadTask = new AsyncTask<Void, Void, List<CarBrandsTab>>() {

            @Override
            protected List<CarBrandsTab> doInBackground(Void... params) {
                // Database reads and deletes run here, off the main thread.
                return doLoad(params);
            }

            @Override
            protected void onPostExecute(List<CarBrandsTab> result) {
                // The result is always reported as a success, even when the list is empty or only
                // partly built.
                publishResult(result);
            }

            protected List<CarBrandsTab> doLoad(Void... params) {
                List<CarBrandsTab> list = new ArrayList<>();
                // 加载车系历史
                try {
                    Context context = XcarKt.sGetApplicationContext();
                    // Sorting by Millis descending puts the newest first, so the trim step can
                    // drop the oldest by removing from the end.
                    List<CarSeriesHistory> carSeriesHistoryList = daoSession.getCarSeriesHistoryDao().queryBuilder().orderDesc(CarSeriesHistoryDao.Properties.Millis).list();
                    List<CarSeries> carSeriesList = new ArrayList<>();
                    // Trimming happens before conversion, so at most MAX_HISTORY_COUNT series
                    // reach the tab and its count.
                    trimSeriesHistory(carSeriesHistoryList);
                    for (CarSeriesHistory carSeriesHistory : carSeriesHistoryList) {
                        carSeriesList.add(carSeriesHistory.createCarSeries());
                    }
                    CarBrandsTab carBrandsTabSeries = new CarBrandsTab();
                    // The series tab is marked with source 5 and the car tab with source 6.
                    carBrandsTabSeries.setSource(5);
                    // The title shows the count after trimming, so it never exceeds
                    // MAX_HISTORY_COUNT.
                    carBrandsTabSeries.setName(context.getString(R.string.text_car_series_history_mask, carSeriesList.size()));
                    carBrandsTabSeries.setCarSeries(carSeriesList);
                    list.add(carBrandsTabSeries);

                    List<CarHistory> carHistoryList = daoSession.getCarHistoryDao().queryBuilder().orderDesc(CarHistoryDao.Properties.Millis).list();
                    List<Car> carList = new ArrayList<>();
                    trimCarHistory(carHistoryList);
                    for (CarHistory carHistory : carHistoryList) {
                        carList.add(carHistory.createCar());
                    }

                    CarBrandsTab carBrandsTabCar = new CarBrandsTab();
                    carBrandsTabCar.setSource(6);
                    carBrandsTabCar.setName(context.getString(R.string.text_car_history_mask, carList.size()));
                    carBrandsTabCar.setCars(carList);
                    list.add(carBrandsTabCar);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return list;
            }

            protected void publishResult(List<CarBrandsTab> result) {
                onRefreshSuccess(result);
            }
        };

        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelLoadTask();
    }

    private void cancelLoadTask() {
        // Passing true lets the running thread be interrupted; a cancelled task's onPostExecute is
        // not called by AsyncTask.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    // Drops the oldest entries beyond MAX_HISTORY_COUNT from the list and the database
    private void trimSeriesHistory(List<CarSeriesHistory> histories) {
        if (histories != null && !histories.isEmpty()) {
            if (histories.size() > MAX_HISTORY_COUNT) {
                // With 35 rows and a limit of 30, del is 5: the last five (oldest) rows are
                // removed from the list and deleted together in a single transaction.
                int del = histories.size() - MAX_HISTORY_COUNT;
                List<CarSeriesHistory> toDelete = new ArrayList<>();
                for (int i = 0; i < del; i++) {
                    CarSeriesHistory data = histories.remove(histories.size() - 1);
                    toDelete.add(data);
                }
                if (!toDelete.isEmpty()) {
                    daoSession.getCarSeriesHistoryDao().deleteInTx(toDelete);
                }
            }
        }
    }

    /**
     * Same trimming as trimSeriesHistory, applied to the car history table.
     */
    private void trimCarHistory(List<CarHistory> histories) {
        if (histories != null && !histories.isEmpty()) {
            if (histories.size() > MAX_HISTORY_COUNT) {
                int del = histories.size() - MAX_HISTORY_COUNT;
                List<CarHistory> toDelete = new ArrayList<>();
                for (int i = 0; i < del; i++) {
                    CarHistory data = histories.remove(histories.size() - 1);
                    toDelete.add(data);
                }
                if (!toDelete.isEmpty()) {
                    daoSession.getCarHistoryDao().deleteInTx(toDelete);
                }
            }
        }
    }
}

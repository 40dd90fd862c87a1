/*
 * Loads every stored CarContrast row on an AsyncTask, newest Millis first, and delivers the list
 * to the view through stashOrRun. The DAO session is opened on the first load and reused after
 * that. Each load cancels any earlier task, and onDestroy cancels both the presenter's tagged
 * requests and the current task.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.os.AsyncTask;

import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.pub.ContrastDrawerFragment;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.CarContrastDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.configuration.XcarKt;

import java.util.List;

public class ContrastDrawerPresenter extends BasePresenter<ContrastDrawerFragment> {

    private DaoSession daoSession;
    private AsyncTask<Void, Void, List<CarContrast>> loadTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(this);
        cancelLoadTask();
    }

    public void load() {
        // daoSession must exist before the task starts, since doInBackground reads it off the main
        // thread.
        initDaoSession();
        cancelLoadTask();
        loadTask = new AsyncTask<Void, Void, List<CarContrast>>() {
            @Override
            protected List<CarContrast> doInBackground(Void... params) {
                return queryCarContrasts(params);
            }

            @Override
            protected void onPostExecute(List<CarContrast> contrasts) {
                deliverContrasts(contrasts);
            }

            protected List<CarContrast> queryCarContrasts(Void... params) {
                return daoSession.getCarContrastDao().queryBuilder().orderDesc(CarContrastDao.Properties.Millis).list();
            }

            protected void deliverContrasts(final List<CarContrast> contrasts) {
                if (!isCancelled())
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onContrastLoad(contrasts);
                        }
                    });
            }
        };
        loadTask.execute();
    }

    private void cancelLoadTask() {
        // The field is not cleared after cancel, so a repeat call sees isCancelled() true and
        // skips the cancel; load then replaces the field with a new task.
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    private void initDaoSession() {
        // Built on the readable database of the shared helper, once per presenter.
        if (null == daoSession) {
            daoSession = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getReadableDb()).newSession();
        }
    }
}

/*
 * Loads, clears and deletes the logged-in user's post drafts stored in greenDAO, and hands loaded
 * lists to PostDraftsFragment. load and clear share a single AsyncTask slot, and the taskIsClear
 * flag lets a pending clear finish when a load replaces it. Single-draft deletes run separately on
 * RxJava's io scheduler. setDaoSession must be called before load or clear, and onDestroy cancels
 * the current task.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import android.os.AsyncTask;

import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.PostDraftsFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.DraftDao;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.configuration.XcarKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PostDraftsPresenter extends BasePresenter<PostDraftsFragment> {

    /**
     * Holds the current load or clear task; starting either one replaces it.
     */
    private AsyncTask<Void, Void, List<Draft>> task;
    private DaoSession daoSession;
    private Disposable deleteDisposable;
    /**
     * True from the start of clear until the next load, so that load does not cancel the deletion.
     */
    private boolean taskIsClear;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTask();
    }

    public void setDaoSession(DaoSession session) {
        this.daoSession = session;
    }

    public void load() {
        // Only one task runs at a time. Starting a load cancels a running load; a pending clear
        // still runs first.
        if (!taskIsClear) {
            cancelTask();
        }
        taskIsClear = false;
        task = new AsyncTask<Void, Void, List<Draft>>() {
            @Override
            protected List<Draft> doInBackground(Void... params) {
                return queryDrafts(params);
            }

            @Override
            protected void onPostExecute(List<Draft> draftList) {
                deliverDrafts(draftList);
            }

            protected List<Draft> queryDrafts(Void... params) {
                DraftDao draftDao = daoSession.getDraftDao();
                // Clearing the session's cached entities makes the query return fresh rows instead
                // of objects cached before a clear or delete.
                daoSession.clear();

                QueryBuilder<Draft> draftQueryBuilder = draftDao.queryBuilder();
                // Only drafts whose UserId matches the logged-in uid are returned, newest Time
                // first.
                draftQueryBuilder.where(DraftDao.Properties.UserId.eq(
                        LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid()));
                draftQueryBuilder.orderDesc(DraftDao.Properties.Time);
                List<Draft> list = draftQueryBuilder.build().list();
                if (list != null && !list.isEmpty()) {
                    for (Draft draft : list) {
                        // Each draft is attached to the session and its paragraphs are resolved on
                        // the worker thread, so the view receives drafts whose paragraphs are
                        // already loaded.
                        draft.__setDaoSession(daoSession);
                        draft.getParagraphs();
                    }
                }
                return list;
            }

            protected void deliverDrafts(final List<Draft> drafts) {
                // A task that was cancelled while querying delivers nothing to the view.
                if (!isCancelled()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onLoadSuccess(drafts);
                        }
                    });
                }
            }
        };
        task.execute();
    }

    public void clear(final List<Draft> drafts) {
        cancelTask();
        taskIsClear = true;
        task = new AsyncTask<Void, Void, List<Draft>>() {
            @Override
            protected List<Draft> doInBackground(Void... params) {
                return deleteDrafts(params);
            }

            protected List<Draft> deleteDrafts(Void... params) {
                // Deletes all given drafts in one transaction. The task has no onPostExecute, so
                // the view is not told when the deletion finishes.
                daoSession.getDraftDao().deleteInTx(drafts);
                return null;
            }
        };
        task.execute();
    }

    /**
     * Disposes any earlier delete subscription, then calls deleteAsync on an io thread.
     */
    public void delete(final Draft draft) {
        disposeDeleteTask();
        deleteDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                draft.deleteAsync();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * cancel(true) also interrupts the worker thread if it is running. The task is cleared only
     * when it was not already cancelled.
     */
    public void cancelTask() {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
            task = null;
        }
    }

    private void disposeDeleteTask() {
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            deleteDisposable.dispose();
            deleteDisposable = null;
        }
    }
}

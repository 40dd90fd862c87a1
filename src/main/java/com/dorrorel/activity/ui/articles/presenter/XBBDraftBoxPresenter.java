/*
 * Manages the logged-in user's locally stored editor drafts through a DAO session opened in
 * onCreate. load runs on an io thread and queries the user's drafts newest first. It resets drafts
 * left in state 1 when the transfer service no longer holds them, decodes each stored JSON
 * payload, and delivers the list on the main thread through stashOrRun. delete removes a draft's
 * compressed video files and its row. clear wipes a temp folder on external storage and all of the
 * user's drafts. A new load or onDestroy disposes the previous load subscription.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.dorrorel.activity.ui.articles.interactor.XBBDraftBoxInteractor;
import com.dorrorel.activity.ui.articles.xbb.service.XBBTransferService;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.util.FileUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.XBBDraftDao;
import com.dorrorel.comp.db.data.XBBDraft;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XBBParagraph;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XBBDraftBoxPresenter extends BasePresenter<XBBDraftBoxInteractor> {

    /**
     * Opened in onCreate and used by load, delete and clear, so none of them may run before
     * onCreate.
     */
    private DaoSession daoSession;
    private Gson gson = new Gson();
    /**
     * Only the load subscription is held, so it can be disposed; delete and clear are not tracked.
     */
    private Disposable loadSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        daoSession = new DaoMaster(AppSQLiteOpenHelper
                .getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase()).newSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPendingLoad();
        cancelAllRequest(this);
    }

    public void load() {
        // Disposing the earlier load keeps an older, slower query from delivering after a newer
        // one.
        cancelPendingLoad();
        loadSubscription = Observable.create(new ObservableOnSubscribe<List<XBBEditorDetail>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<XBBEditorDetail>> emitter) throws Exception {
                List<XBBEditorDetail> drafts = new ArrayList<>();
                // Clearing the session's entity cache makes the query return rows as currently
                // stored, including rows changed by clear or delete.
                daoSession.clear();
                // Filters by the logged-in user's id and sorts by Millis descending, so the newest
                // draft comes first.
                List<XBBDraft> list = daoSession.getXBBDraftDao().queryBuilder()
                        .where(XBBDraftDao.Properties.UserId.eq(LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUidLong()))
                        .orderDesc(XBBDraftDao.Properties.Millis)
                        .list();
                // An empty result still emits an empty list, so onLoadSuccess is called in this
                // case as well.
                if (list == null || list.isEmpty()) {
                    emitter.onNext(drafts);
                    emitter.onComplete();
                    return;
                }
                for (XBBDraft draft : list) {
                    // a draft marked as uploading whose transfer is no longer running is reset
                    if (!XBBTransferService.contains(draft.getId())
                            && draft.getState() == 1) {
                        draft.setState(0);
                        // The entity has to be attached to the session before update can write the
                        // reset state back.
                        draft.__setDaoSession(daoSession);
                        draft.update();
                    }
                    // Drafts still in state 1 after the check belong to a running transfer and are
                    // left out of the list.
                    if (draft.getState() == 1) {
                        continue;
                    }
                    Long id = draft.getId();
                    String data = draft.getData();
                    // Any exception in this block, including a parse failure, goes to the error
                    // consumer. That consumer only prints the stack trace, so the view gets no
                    // onLoadSuccess.
                    XBBEditorDetail detail = NBSGsonInstrumentation.fromJson(gson, data, XBBEditorDetail.class);
                    detail.setMillis(draft.getMillis());
                    detail.setId(id);
                    // The failure text is kept only for drafts in state -1; every other state gets
                    // null.
                    detail.setFailure(draft.getState() == -1 ? draft.getFailure() : null);
                    drafts.add(detail);
                }
                emitter.onNext(drafts);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<XBBEditorDetail>>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull List<XBBEditorDetail> xbbEditorDetails) throws Exception {
                final List<XBBEditorDetail> details = xbbEditorDetails;
                // Delivery goes through stashOrRun, and the helper it passes in is cast to
                // XBBDraftBoxInteractor.
                stashOrRun(new PresenterRunnableImpl() {

                    @Override
                    public void iRun(@android.support.annotation.NonNull UIRunnableHelper helper) {
                        deliverLoadSuccess((XBBDraftBoxInteractor) helper);
                    }

                    private void deliverLoadSuccess(@android.support.annotation.NonNull XBBDraftBoxInteractor interactor) {
                        interactor.onLoadSuccess(details);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public void delete(final XBBEditorDetail detail) {
        Observable.create(new ObservableOnSubscribe<XBBEditorDetail>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<XBBEditorDetail> emitter) throws Exception {
                // File cleanup prints and swallows any exception, so the row is deleted by primary
                // key even if cleanup fails partway.
                try {
                    List<XBBParagraph> data = detail.getData();
                    if (data != null && !data.isEmpty()) {
                        for (XBBParagraph paragraph : data) {
                            // Only video paragraphs with a non-empty video value are checked for a
                            // compressed file.
                            if (!paragraph.isVideo() || TextExtensionKt.isEmpty(paragraph.getVideo())) {
                                continue;
                            }
                            // remove the compressed video file left on disk
                            if (paragraph.getVideoCompressed() && paragraph.getXbbVideoResponse() != null && !TextUtils.isEmpty(paragraph.getXbbVideoResponse().getPath())) {
                                File file = new File(paragraph.getXbbVideoResponse().getPath());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                daoSession.getXBBDraftDao().deleteByKey(detail.getId());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public void clear() {
        Observable
                .create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Void> emitter) throws Exception {
                        // Deletes the temp folder under external storage first, then all draft
                        // rows of the current user, all inside one io-thread task.
                        final File file = new File(Environment.getExternalStorageDirectory(), "temp");
                        FileUtil.deleteFile(file);
                        // This delete leaves entities that were already loaded in the session
                        // cache. load clears the session before querying, so they do not reappear.
                        daoSession.getXBBDraftDao().queryBuilder()
                                .where(XBBDraftDao.Properties.UserId.eq(LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUidLong()))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * No check is made here; the detail is passed straight to onAuthorityGranted through
     * stashOrRun.
     */
    public void checkAuthority(final XBBEditorDetail detail) {
        stashOrRun(new PresenterRunnableImpl() {

            @Override
            public void iRun(@android.support.annotation.NonNull UIRunnableHelper helper) {
                notifyAuthorityGranted((XBBDraftBoxInteractor) helper);
            }

            private void notifyAuthorityGranted(@android.support.annotation.NonNull XBBDraftBoxInteractor interactor) {
                interactor.onAuthorityGranted(detail);
            }
        });

    }

    /**
     * A null or already disposed subscription is left alone.
     */
    private void cancelPendingLoad() {
        if (loadSubscription != null && !loadSubscription.isDisposed())
            loadSubscription.dispose();
    }
}

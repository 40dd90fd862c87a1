package com.dorrorel.activity.ui.articles.xbb;

import com.google.gson.Gson;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.XBBDraft;
import com.dorrorel.data.entity.XBBEditorDetail;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Stores a long xbb article in the draft table. The row's state is the backup type: 0 for a plain
 * draft, 1 for the copy made on submit (the draft box leaves those out while they are sent).
 */
public final class XBBDraftBoxHelper {

    private XBBDraftBoxHelper() {
    }

    /**
     * Writes the draft on the io thread (a new row when articleId is null) and hands the detail,
     * now carrying the row's id, to the consumer on the main thread.
     */
    public static Disposable rxBackup(final DaoSession daoSession, final Long articleId, final XBBEditorDetail detail,
                                      final long millis, final long userId, final int type,
                                      Consumer<XBBEditorDetail> consumer) {
        return Observable.fromCallable(new Callable<XBBEditorDetail>() {
            @Override
            public XBBEditorDetail call() {
                return backup(daoSession, articleId, detail, millis, userId, type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public static XBBEditorDetail backup(DaoSession daoSession, Long articleId, XBBEditorDetail detail, long millis,
                                         long userId, int type) {
        XBBDraft draft = new XBBDraft(articleId, new Gson().toJson(detail), millis, type, null, userId);
        long id = daoSession.getXBBDraftDao().insertOrReplace(draft);
        detail.setId(id);
        detail.setMillis(millis);
        return detail;
    }
}

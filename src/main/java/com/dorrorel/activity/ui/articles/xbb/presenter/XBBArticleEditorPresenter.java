/*
 * Presenter for the article editor: it turns the editor's paragraph list into an XBBEditorDetail,
 * saves it to the local draft database through XBBDraftBoxHelper.rxBackup and, on submit, passes
 * the saved detail to XBBTransferService. The DAO session opened in onCreate is used by every
 * save, so onCreate must run before backup or submit. Each save callback replaces original and
 * articleId, so later saves carry the same id and checkModified compares against the most recently
 * saved copy.
 */
package com.dorrorel.activity.ui.articles.xbb.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.ui.articles.xbb.XBBArticleEditorFragment;
import com.dorrorel.activity.ui.articles.xbb.XBBDraftBoxHelper;
import com.dorrorel.activity.ui.articles.xbb.service.XBBTransferService;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.xbb.CommunityIndexFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XBBParagraph;
import com.dorrorel.data.entity.XbbSelectLocation;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class XBBArticleEditorPresenter extends BasePresenter<XBBArticleEditorFragment> {
    private DaoSession daoSession;
    /**
     * Last detail given to setOriginal or returned by a save; while it is null, checkModified
     * always reports a change.
     */
    private XBBEditorDetail original;
    /**
     * Id taken from original and passed to every rxBackup call; it stays null until an original is
     * set or a save returns.
     */
    private Long articleId;
    /**
     * publishing is set to true by submit and is not reset anywhere in this class.
     */
    private boolean fromDraft = false, publishing;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        daoSession = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase()).newSession();
    }

    public void setOriginal(XBBEditorDetail original) {
        this.original = original;
        // A null original leaves any earlier articleId in place.
        if (this.original != null){
            this.articleId = this.original.getId();
        }
    }

    public void setFromDraft(boolean fromDraft) {
        this.fromDraft = fromDraft;
    }

    public boolean checkModified(List<XBBParagraph> data, boolean privacy, XbbSelectLocation model) {
        XBBEditorDetail editorDetail = buildEditorDetail(data, privacy, model);
        // The result depends on XBBEditorDetail.equals, so an unchanged editor with a saved
        // original returns false.
        return original == null || !editorDetail.equals(original);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void submit(List<XBBParagraph> data, boolean privacy, XbbSelectLocation model) {
        setPublishing(true);

        final XBBEditorDetail editorDetail = buildEditorDetail(data, privacy, model);

        // Attaching the current id lets the backup and the later transfer refer to the same
        // record.
        editorDetail.setId(articleId);

        // Submit saves with type 1, while backup saves with type 0.
        sendBackup(1, editorDetail, new Consumer<XBBEditorDetail>() {
            @Override
            public void accept(XBBEditorDetail value) throws Exception {
                XBBArticleEditorPresenter.this.original = value;
                articleId = XBBArticleEditorPresenter.this.original.getId();
                editorDetail.setId(articleId);
                editorDetail.setFromDraftBox(fromDraft);
                // The title is checked first; only if it is empty or not a topic are the text
                // paragraphs scanned. Each scanned paragraph first resets the flag to false, and
                // the first match sets it to true. With an empty body the flag keeps its previous
                // value.
                if (!TextExtensionKt.isEmpty(editorDetail.getTitle()) && TextUtil.checkIsTopic(editorDetail.getTitle())){
                    CommunityIndexFragment.isTopic = true;
                }else {
                    for (XBBParagraph paragraph : editorDetail.getData()){
                        CommunityIndexFragment.isTopic = false;
                        if (paragraph.isText() && TextUtil.checkIsTopic(paragraph.getText())){
                            CommunityIndexFragment.isTopic = true;
                            break;
                        }
                    }
                }
                // The transfer starts only inside the save callback, so the service receives the
                // id returned by the save.
                XBBTransferService.start(XcarKt.sGetApplicationContext(), editorDetail);
            }
        });
    }

    public void backup(List<XBBParagraph> data, boolean privacy, XbbSelectLocation model) {
        saveDraft(data, privacy, 0, model);
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
    }

    private void saveDraft(List<XBBParagraph> data, boolean privacy, int type, XbbSelectLocation model) {
        sendBackup(type, buildEditorDetail(data, privacy, model), null);
    }

    private void sendBackup(int type, XBBEditorDetail editorDetail, Consumer<XBBEditorDetail> consumer) {
        XBBDraftBoxHelper.rxBackup(daoSession, articleId, editorDetail, System.currentTimeMillis(), LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUidLong(), type,
                consumer == null ? new Consumer<XBBEditorDetail>() {
                    @Override
                    public void accept(@NonNull XBBEditorDetail value) throws Exception {
                        XBBArticleEditorPresenter.this.original = value;
                        articleId = XBBArticleEditorPresenter.this.original.getId();
                    }
                } : consumer);
    }

    // The first paragraph holds the cover picture, the second the title; the rest is the body.
    @android.support.annotation.NonNull
    private XBBEditorDetail buildEditorDetail(List<XBBParagraph> data, boolean privacy, XbbSelectLocation model) {
        // The copy keeps the caller's list intact. The list needs at least two entries, or
        // remove(0) throws IndexOutOfBoundsException.
        List<XBBParagraph> r = new ArrayList<>(data);

        XBBParagraph content = r.remove(0);

        XBBParagraph title = r.remove(0);

        XBBEditorDetail editorDetail;

        // With no location, or a location of type 0, the four location fields are empty strings.
        // Privacy becomes 1 when true and 0 when false.
        if (model == null || model.getType() == 0) {
            editorDetail = new XBBEditorDetail("article", title.getText(), privacy ? 1 : 0, content.getPicture(), content.getWidth(), content.getHeight(), r, "", "", "", "");
        } else {
            editorDetail = new XBBEditorDetail("article", title.getText(), privacy ? 1 : 0, content.getPicture(), content.getWidth(), content.getHeight(), r, model.getLongitude(), model.getLatitude(), model.getTitle(), model.getAddress());
        }
        return editorDetail;
    }

}

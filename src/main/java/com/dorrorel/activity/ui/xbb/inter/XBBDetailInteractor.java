/*
 * Full callback surface of the XBB detail screen. It combines the comment and follow interactors
 * with the clip and mission interfaces. It adds result callbacks for loading the detail, loading
 * and paging comments, delete, report, favorite, notice, quote sending, progress, the offline
 * state, and video or link clicks. Implementers must also supply the note images through
 * getNoteImages.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.view.View;

import com.dorrorel.activity.ui.base.runnable.UIRunnableHelper;
import com.dorrorel.activity.ui.xbb.data.XBBReplyItem;
import com.dorrorel.activity.util.ClipListener;
import com.dorrorel.comp.views.floating.IMission;
import com.dorrorel.data.entity.NoteImageEntity;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBSourceInfo;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface XBBDetailInteractor extends UIRunnableHelper,
        XBBDetailCommentInteractor,
        XBBDetailFollowInteractor, ClipListener, IMission {
    void onSuccess(XBBDetail xbbHeaderData);

    void onFailure(String msg);

    void onGetCommentEmpty();

    void onGetCommentSuccess(boolean hasNext, @NotNull List<XBBReplyItem> result);

    void onDeleteSuccess(String handleMessage);

    void onDeleteFailure(String message);

    void onReportFailure(String message);

    void onReportSuccess(String message);

    void onCommentReportSuccess(String message);

    void onCommentReportFailure(String message);

    void onFavoriteSuccess(String message);

    void onFavoriteFailure(String message);

    void onNoticeSuccess(int focusType);

    void onProgress(int progress);

    void onLoadCommentStart();

    void onLoadCommentFailure(String message);

    void onVideoClicked(String url, String name, String coverUrl, long size, int type);

    void onNoticeClick(int focus, XBBSourceInfo xbbSourceInfo);

    void onParseUri(View view, String uri);

    void onSendQuoteSuccess(XbbItemInfo itemInfo, String message);

    void onSendQuoteFail(XbbItemInfo xbbItemInfo, String message);

    void onLoadMoreStart();

    void onLoadMoreCommentSuccess(boolean hasNext, List<XBBReplyItem> result);

    void onLoadMoreCommentFailure(String message);

    void onOffline(String message);

    List<NoteImageEntity> getNoteImages();
}

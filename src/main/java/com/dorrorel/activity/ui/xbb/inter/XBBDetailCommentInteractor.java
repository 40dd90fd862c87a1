/*
 * UI callbacks for comments on the XBB detail screen. They cover praising a view or a given id,
 * starting a plain or quoted reply, reporting the result of a reply or child reply with message
 * text, and opening the comment list.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.view.View;

import com.dorrorel.activity.ui.base.runnable.UIRunnableHelper;
import com.dorrorel.activity.ui.xbb.data.XBBReplyItem;

public interface XBBDetailCommentInteractor extends UIRunnableHelper {

    void addPraise(View view);

    void addPraise(View view, long id);

    void reply();

    void quoteReply(long sourceId, long id, String nickname, String uid);

    void onReplySuccess(XBBReplyItem xbbReplyItem, String snackbarContent);

    void onReplyFailure(String failureMessage);

    void navigateToCommentList();

    void onChildReplySuccess(XBBReplyItem xbbReplyItem, String snackBarText);
}

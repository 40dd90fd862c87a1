/*
 * Callbacks for a detail screen: load progress and outcome, quoting and posting comments, praise,
 * voting and sharing results, on top of UIRunnableHelper and ClipListener.
 */
package com.dorrorel.activity.ui.articles.interactor;

import android.view.View;

import com.dorrorel.activity.ui.base.runnable.UIRunnableHelper;
import com.dorrorel.activity.util.ClipListener;
import com.dorrorel.data.entity.AttitudeVote;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.XAttitudeDetail;

public interface ArticleXAttitudeDetailInteractor extends UIRunnableHelper, ClipListener {

    void onLoadFailure(String msg);

    void onLoadSuccess(XAttitudeDetail entity);

    void onProgress(int progress);

    /**
     * A quote refers to comment id by user uId at a list position, and carries the name and text
     * so the reply can show them.
     */
    void quoteComment(long id, long uId, String cName, String comment, int position);

    void onCommentSuccess(Comment comment, String content);

    void onCommentFailure(String msg);

    void toCommentList();

    void comment();

    void addPraise(View v, long id, int p);

    void voteSuccess(int side, AttitudeVote voteResult);

    void voteFailed(String message);

    void shareToXbbSuccess(String text);

    void shareToXbbFailure(String text);
}

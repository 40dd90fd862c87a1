/*
 * Host-side contract for a paragraph editor screen. Besides the word-count listener and
 * ExpressionEditText callbacks it extends, it exposes the ParagraphsAdapter and the current Draft.
 * It receives editing events by position, such as cover replacement, text clicks, drag start and
 * finish, item deletion and insertion, photo picking and capture, and scrolling. It also handles
 * post-type changes and removal of extended types, and prompts for answer, activity, choice-limit
 * and vote settings. onDragFinished and onItemDeleted hand a RecyclerView back to the caller.
 */
package com.dorrorel.activity.ui.discovery.interactor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.forum.adapter.ParagraphsAdapter;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public interface ParagraphsEditorUIHelper extends DraggableWordsCountChangeListener, ExpressionEditText.FocusChangeListener,
        ExpressionEditText.Listener, ExpressionEditText.TextWatcher {
    ParagraphsAdapter getAdapter();

    void showToastTips(String message);

    Draft getDraft();

    void onReplaceCover(View view);

    void onTextClicked(int groupPosition, Paragraph paragraph);

    int getMaximumWordsCount(int groupPosition);

    void onDragStart(int fromPosition);

    RecyclerView onDragFinished();

    RecyclerView onItemDeleted(int groupPosition);

    void onItemInserted(int position);

    void addPhotos(View view, int insertPosition);

    void takePhoto(View view, int insertPosition);

    void scrollToPosition(int position);

    boolean isTextReject(int position);

    void onPostTypeChange(int oldPostType, int newPostType);

    void onBottomItemClick(int position, boolean hasFocus);

    void removePostExtendType(int postType, boolean isAdapterPaper, int postId);

    void answerTypeSelect();

    void answerRewardSelect();

    void activityTimeSelect(TextView textView);

    void activityTypeSelect();

    void activityAddressSelect();

    void selectMaxchoices(int choiceNum, int max);

    void selectVoteValid(int type);
}

/*
 * Callbacks from option rows to their vote holder: deletion, tips, item lookup and text changes.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import com.dorrorel.activity.ui.discovery.ParagraphVoteItemInfo;

public interface ParagraphVoteHolderHelper {

    void onItemDelete(int position);

    void showToastTips(String tips);

    ParagraphVoteItemInfo getItem(int position);

    void voteInfoChange();
}

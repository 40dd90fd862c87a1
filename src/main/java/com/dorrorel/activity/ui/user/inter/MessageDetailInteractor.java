/*
 * Callbacks a message detail screen receives: draft and user updates, change notices by position,
 * load start and finish, scrolling to the bottom, and a text message.
 */
package com.dorrorel.activity.ui.user.inter;

public interface MessageDetailInteractor {

    void onDraftLoaded(String draft);

    void onDataSetChanged();

    void onItemRangeInserted(int positionStart, int itemCount);

    void onItemRangeRemoved(int positionStart, int itemCount);

    void onItemRemoved(int position);

    void onItemChanged(int position);

    void onLoadStart();

    void onLoadFinish();

    void onScrollToBottom();

    void onMessage(String content);

    void onUserUpdated(long id, String userName, String userPortrait);
}

/*
 * Callbacks for message loading: init start and finish, new messages from a loop, and an older
 * page with hasMore, each with the new MessageIndex.
 */
package com.dorrorel.activity.ui.user.inter;

import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.db.data.MessageIndex;

import java.util.List;

public interface MessageListener {

    void onInitStart();

    void onInitFinish();

    void onLoopSuccess(List<Message> list, MessageIndex newIndex);

    void onPreviousSuccess(List<Message> list, boolean hasMore, MessageIndex newIndex);

}

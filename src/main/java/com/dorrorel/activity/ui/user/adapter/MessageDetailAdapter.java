/*
 * Shows a two-sided conversation from a caller-owned list of Message objects. Timeline entries,
 * the other user's messages and the signed-in user's own messages each get their own holder.
 * Identity for both sides is handed to holders when they are created, not when bound. The item and
 * the listener are handed over on every bind.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.data.MessageTimeline;
import com.dorrorel.activity.ui.user.viewholder.MessageDetailHolder;
import com.dorrorel.activity.ui.user.viewholder.MessageDetailOppositeHolder;
import com.dorrorel.activity.ui.user.viewholder.MessageDetailTimelineHolder;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;

import java.util.List;

public class MessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, and the delete methods remove from it
     * directly.
     */
    private final List<Message> messages;
    private String uname;
    private String icon;
    private Listener listener;

    private long oppositeUid;
    private String oppositeName;
    private String oppositeIcon;

    private long uid;

    public MessageDetailAdapter(List<Message> messages) {
        this.messages = messages;

        // The signed-in user's id, name and icon are read once here and not refreshed later.
        LoginUtil loginUtil = LoginUtil.getInstance(XcarKt.sGetApplicationContext());
        uid = loginUtil.getUidLong();
        uname = loginUtil.getUname();
        icon = loginUtil.getIcon();
    }

    /**
     * Only holders created after this call see the new values, because they are passed in
     * onCreateViewHolder.
     */
    public void setUser(long oppositeUid, String name, String icon) {
        this.oppositeUid = oppositeUid;
        this.oppositeName = name;
        this.oppositeIcon = icon;
    }

    public Message delete(int position) {
        // An index outside the list throws. A stored null is removed without a notification.
        Message remove = messages.remove(position);
        if (remove != null) {
            notifyItemRemoved(position);
        }
        return remove;
    }

    public int delete(Message message) {
        // Returns the index the message had, or -1 when it was absent and nothing changed.
        int index = messages.indexOf(message);
        if (index != -1 && messages.remove(message)) {
            notifyItemRemoved(index);
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new MessageDetailTimelineHolder(parent);
        }
        if (viewType == 2) {
            return new MessageDetailOppositeHolder(parent, oppositeUid, oppositeName, oppositeIcon);
        }
        return new MessageDetailHolder(parent, uid, uname, icon);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), messages.get(position));
        }
        // The listener is handed over on every bind, so a later setListener reaches rows as they
        // are rebound.
        if (holder instanceof ListenerInjector) {
            ((ListenerInjector) holder).setListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);

        // 3: timeline, 2: opposite user's message, 1: own message
        if (message instanceof MessageTimeline) {
            return 3;
        }

        return message.getIsOpposite() ? 2 : 1;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onPortraitClicked(View view, long viewId, String name);
        void onNavigationUrl(View view, String url);
        void onRetry(View view, Message message);
        void onOptionsClicked(Message message, boolean scrolling);
        void onScaleImage(View view, String url);
    }


    public interface ListenerInjector {
        void setListener(Listener listener);
    }
}

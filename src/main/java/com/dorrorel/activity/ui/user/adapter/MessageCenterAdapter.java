/*
 * Drives a swipeable message list. Each row's type picks a holder, and holders that implement
 * MessageCenterHolderBinder or Injector receive the item, a cached content width and the shared
 * listener. A shared footer item sits last in the list while loadState is the history state, and
 * shows a progress bar or a retry prompt whose click asks the listener to load more. The
 * constructor, update and addData place the footer; setFailure and setLoading redraw the last row
 * with the new state. Swipes return actions that pin or unpin the item at the swiped position.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.viewholder.MessageCenterHistorySepHolder;
import com.dorrorel.activity.ui.user.viewholder.MessageCenterHolder;
import com.dorrorel.activity.ui.user.viewholder.MessageCenterQuoteHolder;
import com.dorrorel.activity.ui.user.viewholder.MessageCenterSmartFansHolder;
import com.dorrorel.activity.ui.user.viewholder.MessageXStandPointHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.MessageCenterListItem;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeableItemAdapter<AbstractSwipeableItemViewHolder> {

    /**
     * Shared by every holder that implements Injector and by the footer's click handler. While it
     * is null, footer clicks do nothing.
     */
    private MessageCenterAdapterListener listener;

    private final static int STATUS_HIDTORY = 1;//历史加载状态
    private final static int STATUS_ERROR = 2;//失败状态
    private final static int STATUS_NORMAL = 3;//普通状态

    /**
     * Read by FooterHolder.bindView to choose between progress and retry; written by
     * applyLoadMode, setFailure and setLoading.
     */
    private int loadState = STATUS_NORMAL;//当前处于的状态

    private final List<MessageCenterListItem> items = new ArrayList<>();
    /**
     * One instance is reused for every footer row, so addData can take it out before appending and
     * then put it back at the end.
     */
    private final MessageCenterListItem footerItem = new MessageCenterListItem();

    /**
     * Width passed to content holders: screen width minus 24dp, worked out on the first non-footer
     * bind and cached after that.
     */
    private int screenWidth = 0;

    public MessageCenterAdapter(List<MessageCenterListItem> items, boolean hasMoreData) {
        applyLoadMode(hasMoreData);
        // getItemViewType returns this -1111 for the footer, which routes it to FooterHolder.
        footerItem.setType(-1111);

        if (items != null) {
            this.items.addAll(items);
        }
        if (loadState == STATUS_HIDTORY) {
            this.items.add(footerItem);
        }
        // Ids come from item hash codes in getItemId.
        setHasStableIds(true);
    }

    public void setListener(MessageCenterAdapterListener listener) {
        this.listener = listener;
    }

    public void clearList() {
        // Removes the footer too; loadState is left as it was.
        this.items.clear();
        notifyDataSetChanged();
    }

    public void delete(MessageCenterListItem mci) {
        // The index is taken before removal so the notified position is the old one. An absent
        // item changes nothing.
        int position = items.indexOf(mci);
        if (items.remove(mci)) {
            notifyItemRemoved(position);
        }
    }

    public void removeFirstPosition() {
        if (!items.isEmpty()) {
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    public void update(List<MessageCenterListItem> messages, boolean hasMoreData) {
        // Unlike the constructor, a null or empty list leaves no rows at all, not even the footer.
        this.items.clear();

        applyLoadMode(hasMoreData);

        if (messages != null && messages.size() > 0) {
            this.items.addAll(messages);

            if (loadState == STATUS_HIDTORY) {
                this.items.add(footerItem);
            }
        }

        notifyDataSetChanged();
    }

    public void addData(List<MessageCenterListItem> messages, boolean hasMoreData) {
        // Taking the footer out first lets the new page go in ahead of it, so the footer stays
        // last. With 10 messages plus footer and 5 more added with hasMoreData false, the result
        // is 15 messages and then the footer. An empty page leaves the footer out.
        this.items.remove(footerItem);

        applyLoadMode(hasMoreData);

        if (messages != null && messages.size() > 0) {
            this.items.addAll(messages);

            if (loadState == STATUS_HIDTORY) {
                this.items.add(footerItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Picks the footer state: history loading when the flag is false, normal otherwise.
     */
    private void applyLoadMode(boolean hasMoreData) {
        this.loadState = hasMoreData ? STATUS_NORMAL : STATUS_HIDTORY;
    }

    public void setFailure() {
        loadState = STATUS_ERROR;
        // Redraws the last row, which is the footer when one is present, so it switches to the
        // retry text.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setLoading() {
        // Same as setFailure, but the footer switches to the progress bar.
        loadState = STATUS_HIDTORY;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types -1, -1111 and -121 and the values 6 and 7 get their own holders. Every other type
        // uses MessageCenterHolder.
        if (viewType == -1) {
            return new MessageCenterHistorySepHolder(parent.getContext(), parent);
        } else if (viewType == -1111) {
            return new FooterHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_message_footer, parent, false));
        } else if (viewType == 6) {
            return new MessageXStandPointHolder(parent);
        } else if (viewType == -121) {
            return new MessageCenterQuoteHolder(parent.getContext(), parent);
        } else if (viewType == 7) {
            return new MessageCenterSmartFansHolder(parent.getContext(), parent);
        } else {
            return new MessageCenterHolder(parent.getContext(), parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows only read loadState. Content rows get the width and the item first, then the
        // listener if they accept one.
        if (getItemViewType(position) == -1111) {
            ((FooterHolder) holder).bindView();
        } else {
            if (screenWidth <= 0)
                screenWidth = ContextExtensionKt.getScreenWidth(holder.itemView.getContext()) - DimenExtensionKt.dp2px(24);

            if (holder instanceof MessageCenterHolderBinder) {
                ((MessageCenterHolderBinder) holder).onBindView(holder.itemView.getContext(), screenWidth, getItem(position));
            }
            if (holder instanceof Injector) {
                ((Injector) holder).inject(listener);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A quoted item gets -121 whatever its own type. Otherwise the item's type is the view
        // type.
        if (getItem(position).isQuote()) {
            return -121;
        } else {
            return getItem(position).getType();
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable ids follow the item's hash code, not its position, so a moved row keeps its id.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MessageCenterListItem getItem(int position) {
        // A position past the end gives null.
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public void updateFollowStatus(long oppositeUid, int status) {
        // Every row with that uid is updated and redrawn, so a user who appears several times
        // changes everywhere.
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position).getUid() == oppositeUid) {
                items.get(position).setFollowStatus(status);
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public SwipeResultAction onSwipeItem(AbstractSwipeableItemViewHolder holder, int position, int result) {
        if (holder == null)
            return null;
        // Result 2 pins the item. Any other result with a real position unpins it. A null holder
        // or a position of -1 gives no action.
        if (result == 2) {
            return new PinSwipeAction(this, position);
        } else if (position != -1) {
            return new UnpinSwipeAction(this, position);
        }
        return null;
    }

    @Override
    public int onGetSwipeReactionType(AbstractSwipeableItemViewHolder holder, int position, int x, int y) {
        // Only touches inside the holder's swipeable container give reaction 8194; touches
        // anywhere else return 0.
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        }
        return 0;
    }

    @Override
    public void onSetSwipeBackground(AbstractSwipeableItemViewHolder holder, int position, int type) {
        //do nothing
    }

    @Override
    public void onSwipeItemStarted(AbstractSwipeableItemViewHolder holder, int position) {
        // Redraws every row once a swipe begins.
        notifyDataSetChanged();
    }

    /**
     * Pins the item at the position captured when the action was made. It holds the adapter only
     * until cleanup.
     */
    static class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private MessageCenterAdapter adapter;
        private final int position;

        PinSwipeAction(MessageCenterAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onSlideAnimationEnd() {
        }

        @Override
        protected void onPerformAction() {
            MessageCenterListItem item = adapter.getItem(position);
            // An item that is already pinned is left alone, and no redraw is sent.
            if (!item.isPinned()) {
                item.setPinned(true);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            // clear the references
            adapter = null;
        }
    }

    static class UnpinSwipeAction extends SwipeResultActionDefault {
        private MessageCenterAdapter adapter;
        private final int position;

        UnpinSwipeAction(MessageCenterAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            MessageCenterListItem data = adapter.getItem(position);
            // Only items with a positive type can be unpinned, so the footer (-1111) and rows of
            // type -1 are skipped.
            if (data.getType() > 0) {
                if (data.isPinned()) {
                    data.setPinned(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }

        @Override
        protected void onCleanUp() {
            // clear the references
            adapter = null;
        }
    }

    /**
     * Callbacks fired by holders and the footer. The listener is set with setListener and handed
     * out on each bind.
     */
    public interface MessageCenterAdapterListener {
        void onFocusClick(RelativeLayout relativeLayout, View focus, MessageCenterListItem data, int position);

        void onDeleteClick(View view, MessageCenterListItem data, int position);

        void onLoadMoreClick();

        void onItemClick(View view, MessageCenterListItem data, int position);

        void onHeadClick(View view, MessageCenterListItem data, int position);

        void onBigPicClick(View view, MessageCenterListItem data, int position);

        void onParseUri(View view, String url);

        void onReplyClick(View view, MessageCenterListItem data, int position);

        void onSpanClickListener(View view, int type, String uid);
    }

    /**
     * Holders implement this to receive the listener after their data is bound.
     */
    public interface Injector {
        void inject(MessageCenterAdapterListener clickListener);
    }

    /**
     * Holders implement this to be bound together with the cached content width.
     */
    public interface MessageCenterHolderBinder {
        void onBindView(Context context, int screenWidth, MessageCenterListItem item);
    }

    /**
     * An inner class, not static, so it reads the adapter's loadState and listener directly.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_footer)
        TextView mTvFooter;
        @BindView(R.id.footer)
        LinearLayout mFoot;
        private final Context context;

        FooterHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        private void bindView() {
            mFoot.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
            // In the normal state neither branch runs, and the views keep what they last showed.
            if (loadState == STATUS_HIDTORY) {
                showLoading();
            } else if (loadState == STATUS_ERROR) {
                showRetry();
            }
            // The click handler is set again on every bind. A click shows the progress bar and
            // asks for more, but leaves loadState unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the handler body.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        showLoading();
                        listener.onLoadMoreClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        private void showLoading() {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTvFooter.setVisibility(View.VISIBLE);
            // The text is cleared, so the progress bar is the visible cue.
            mTvFooter.setText("");
        }

        private void showRetry() {
            mProgressBar.setVisibility(View.GONE);
            mTvFooter.setVisibility(View.VISIBLE);
            mTvFooter.setText(R.string.text_click_to_retry);
        }
    }
}

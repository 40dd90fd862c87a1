/*
 * Drives a RecyclerView of message rows, with an optional header row and a load-more footer, all
 * kept as MessageEntity objects in one list whose getType value picks the view type. Data enters
 * through the constructor, update or addData, which sort rows newest first and append the one
 * shared footer entity only while loadState is 1; FooterHolder reads the same loadState when it
 * binds. Rows can be swiped left and pinned open: onSwipeItem returns pin or unpin actions that
 * flip a flag on the entity, and onBindViewHolder turns that flag into a slide offset. Clicks go
 * to the SwipeListener.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.data.MessageEntity;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeableItemAdapter<MessageListAdapter.MessageHolder> {

    /**
     * Every row in display order, footer included; positions passed to the adapter callbacks index
     * straight into this list.
     */
    private final List<MessageEntity> items = new ArrayList<>();
    /**
     * Reused as the only footer row; addData removes it before adding and sorting, then appends it
     * again, which keeps it last.
     */
    private final MessageEntity footerEntity = new MessageEntity();
    // 1 = loading, 2 = failure, 3 = no more to load
    private int loadState;
    /**
     * May be null; each click handler checks it before calling.
     */
    private SwipeListener listener;
    private final Comparator<MessageEntity> comparator;

    /**
     * The passed list is sorted in place before its entries are copied, so the caller sees its own
     * list reordered. Unlike update, the footer is appended when loadMore is true even if items is
     * null or empty, leaving a list that holds only the footer.
     */
    public MessageListAdapter(List<MessageEntity> items, SwipeListener listener, boolean loadMore) {
        loadState = 3;
        this.comparator = new MessageComparator();
        this.listener = listener;
        setLoadState(loadMore);
        // view type 2 = footer
        footerEntity.setType(2);
        if (items != null) {
            Collections.sort(items, comparator);
            this.items.addAll(items);
        }
        if (loadState == 1) {
            this.items.add(footerEntity);
        }
        setHasStableIds(true);
    }

    /**
     * Returns the live backing list, footer included; changing it without a notify call leaves the
     * view out of step.
     */
    public List<MessageEntity> getItems() {
        return items;
    }

    /**
     * Also drops the footer; loadState keeps its current value.
     */
    public void clearList(){
        items.clear();
        notifyDataSetChanged();
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows and sorts the passed list in place. The footer is appended only when the
     * new list is non-empty and moreLoad is true, so a null or empty list leaves no rows at all,
     * even with moreLoad set.
     */
    public void update(List<MessageEntity> items, boolean moreLoad) {
        this.items.clear();
        setLoadState(moreLoad);
        if (items != null && items.size() > 0) {
            Collections.sort(items, comparator);
            this.items.addAll(items);
            if (loadState == 1) {
                this.items.add(footerEntity);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Appends a page: the footer comes out first so it is not sorted among the messages, the
     * merged list is re-sorted, and the footer goes back last only if more pages remain and the
     * page was non-empty. With a null or empty page the footer stays removed whatever moreLoad
     * says.
     */
    public void addData(List<MessageEntity> items, boolean moreLoad) {
        this.items.remove(footerEntity);
        setLoadState(moreLoad);
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            Collections.sort(this.items, comparator);
            if (loadState == 1) {
                this.items.add(footerEntity);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike addData, this sort includes the footer if present, so its place depends on how the
     * comparator ranks it.
     */
    public void resort() {
        Collections.sort(this.items, comparator);
        notifyDataSetChanged();
    }

    /**
     * Expects the footer to be the last row: rebinding position getItemCount() - 1 makes
     * FooterHolder.bind redraw with state 2, the retry look.
     */
    public void setFailure() {
        loadState = 2;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Same as setFailure but with state 1, so the footer redraws with the loading look.
     */
    public void setLoading() {
        loadState = 1;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Removes only the first row whose msgId matches. The break is required: size is cached before
     * the loop, so going on after a removal would read past the shortened list. No match leaves
     * list and view untouched.
     */
    public void deleteById(final long msgId) {
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).getMsgId() == msgId) {
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * loadMore (more pages remain) gives state 1, the loading footer; otherwise 3, no footer. Only
     * state 1 makes the constructor, update and addData append the footer.
     */
    private void setLoadState(boolean loadMore) {
        loadState = loadMore ? 1 : 3;
    }

    /**
     * Inflates one of three layouts with attachToRoot false, since RecyclerView attaches the row
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types: 1 = header, 0 = message item, otherwise footer
        return viewType == 1 ? new HeaderHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_personal_message_header, parent, false)) :
                viewType == 0 ? new MessageHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_message_list, parent, false)) :
                        new FooterHolder(LayoutInflater.from(parent.getContext()).
                                inflate(R.layout.item_personal_message_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the entity, as getItemViewType does, so it matches the holder
        // class created for this position and the casts below hold.
        int viewType = items.get(position).getType();
        if (viewType == 1)
            ((HeaderHolder) holder).bind(items.get(position));
        else if (viewType == 0) {
            final MessageEntity entity = items.get(position);
            MessageHolder itemHolder = (MessageHolder) holder;
            itemHolder.bind(entity);

            // set swiping properties
            itemHolder.setMaxLeftSwipeAmount(-0.25f);
            // Left swipes may travel at most a quarter of the row width; right swipes are blocked.
            itemHolder.setMaxRightSwipeAmount(0);
            // A pinned row is bound already slid a quarter width left, an unpinned one at 0; after
            // PinSwipeAction sets the flag and rebinds, this yields -0.25.
            itemHolder.setSwipeItemHorizontalSlideAmount(
                    entity.isPinedToSwipeLeft() ? -0.25f : 0);
        } else if (viewType == 2)
            ((FooterHolder) holder).bind();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the entity's hashCode, which must stay the same for a row across rebinds
        // and updates for stable ids to hold.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entity carries its own view type: 1 header, 0 message, 2 footer.
        return items.get(position).getType();
    }

    /**
     * The position is captured now and used later by the returned action, so the list must not
     * shift between the swipe and onPerformAction. A row at NO_POSITION gets no unpin action.
     */
    @Override
    public SwipeResultAction onSwipeItem(MessageHolder holder, int position, int result) {
        // result 2 pins the item open, 0, 3 and 5 do nothing, the rest unpins it
        switch (result) {
            case 0:
            case 3:
            case 5:
                return null;
            case 2:
                return new PinSwipeAction(this, position);
            default:
                return position != RecyclerView.NO_POSITION ?
                        new UnpinSwipeAction(this, position) : null;
        }
    }

    @Override
    public int onGetSwipeReactionType(MessageHolder holder, int position, int x, int y) {
        // Swiping is allowed only when the touch point falls inside the swipeable container; a
        // touch anywhere else returns 0.
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        } else {
            return 0;
        }
    }

    @Override
    public void onSwipeItemStarted(MessageHolder holder, int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onSetSwipeBackground(MessageHolder holder, int position, int type) {
        // Types 0, 1 and 3 give the whole row the red selector behind the sliding container; any
        // other type passes 0, which clears the background.
        int bgRes = 0;
        switch (type) {
            case 0:
            case 1:
            case 3:
                bgRes = R.drawable.btn_red_selector;
                break;
            default:
                bgRes = 0;
                break;
        }

        holder.itemView.setBackgroundResource(bgRes);
    }

    /**
     * Caps the badge text: 1000 gives "999+", 999 gives "999". Both callers pass only counts above
     * 0.
     */
    private String formatCount(int count) {
        return count > 999 ? "999+" : "" + count;
    }

    /**
     * Receives user actions from the rows; positions come from getAdapterPosition at click time
     * and can be NO_POSITION while a layout is pending.
     */
    public interface SwipeListener {
        void onItemViewClicked(View view, MessageEntity entity, int position);

        void onHeaderClick(View view, MessageEntity entity, int position);

        void onDeleteClicked(MessageEntity entity);

        void onLoadMoreClick();
    }

    /**
     * Binds the header row: icon, unread badge and a click routed to onHeaderClick. Its ids come
     * from the bbs R, matching its binding class.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.sdv_image)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_count)
        TextView mTvCount;

         HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A count of 0 or less hides the badge with GONE, so it takes no space.
         */
        private void bind(final MessageEntity entity) {
            mSdv.setImageURI(entity.getIcon());
            if (entity.getNewCount() > 0) {
                mTvCount.setVisibility(View.VISIBLE);
                mTvCount.setText(formatCount(entity.getNewCount()));
            } else
                mTvCount.setVisibility(View.GONE);

            // A new listener is set on each bind so it holds the entity now shown; the
            // instrumentation enter and exit calls wrap the handler.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null)
                        listener.onHeaderClick(v, entity, getAdapterPosition());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * mSwipeContainer is the part that slides; getSwipeableContainerView hands it to the swipe
     * handling and to the hit test in onGetSwipeReactionType.
     */
    class MessageHolder extends AbstractSwipeableItemViewHolder {
        @BindView(R.id.rl_container)
        RelativeLayout mSwipeContainer;
        @BindView(com.dorrorel.bbs.R.id.sdv_image)
        SimpleDraweeView mSdv;
        @BindView(R.id.text_name)
        TextView mTvName;
        @BindView(R.id.text_content)
        TextView mTvContent;
        @BindView(R.id.text_date)
        TextView mTvDate;
        @BindView(com.dorrorel.bbs.R.id.btn_delete)
        Button mBtnDel;
        @BindView(com.dorrorel.bbs.R.id.tv_count)
        TextView mTvCount;
        @BindView(com.dorrorel.bbs.R.id.divider)
        View mDivider;
        @BindView(R.id.failure_layout)
        View mFailureLayout;
        @BindView(R.id.iv_failure)
        ImageView mIvFailure;
        @BindView(R.id.text_draft)
        TextView mTextDraft;
        @BindView(com.dorrorel.bbs.R.id.iv_vip)
        ImageView mVIP;

        MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getSwipeableContainerView() {
            return mSwipeContainer;
        }

        /**
         * Text, visibility and theme colors of every view are set on each call, because holders
         * are recycled and would otherwise keep the previous row's state or theme.
         */
        private void bind(final MessageEntity entity) {
            Context context = itemView.getContext();
            mSdv.setImageURI(entity.getIcon());
            mTvName.setText(entity.getName());
            // Picture messages get the picture label appended to their text before expression
            // parsing at the view's current text size.
            if (entity.isPicture())
                mTvContent.setText(Expressions.parseExpressions(context,
                        entity.getContent() +
                        context.getString(R.string.text_picture_message_list),
                        (int) (mTvContent.getTextSize())));
            else
                mTvContent.setText(Expressions.parseExpressions(context,
                        entity.getContent(), (int) (mTvContent.getTextSize())));
            mTvDate.setText(entity.getTime());

            if (entity.getNewCount() > 0) {
                mTvCount.setVisibility(View.VISIBLE);
                mTvCount.setText(formatCount(entity.getNewCount()));
            } else
                mTvCount.setVisibility(View.GONE);

            mSwipeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null)
                        listener.onItemViewClicked(v, entity, getAdapterPosition());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Delete first unpins the entity and rebinds its row so it slides closed, then tells
            // the listener; with no listener a tap changes nothing.
            mBtnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        entity.setPinedToSwipeLeft(false);
                        notifyItemChanged(items.indexOf(entity));
                        listener.onDeleteClicked(entity);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //draft
            final Message message = entity.getMessage();
            // A non-null Message swaps the normal content for the draft line. Its text is the
            // picture label when the message has a picture, else its own text; a failed entity
            // adds a failure icon, otherwise a red draft label is prepended as HTML before
            // fromHtml and expression parsing.
            if (message != null) {
                String content;
                if (!TextUtil.isEmpty(message.getPicture()))
                    content = context.getString(R.string.text_picture_message_list);
                else
                    content = message.getMessage();
                if (entity.isFailure()) {
                    mIvFailure.setVisibility(View.VISIBLE);
                    mIvFailure.setImageResource(
                            ThemeUtil.getResourcesId(context, R.attr.ic_failure_message_list,
                                    R.drawable.ic_failure_message_list));
                } else {
                    String draftText = context.getString(R.string.text_draft_message_list);
                    content = UIUtils.addColorToTextByHtml(draftText,
                            ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red)) +
                            content;
                    mIvFailure.setVisibility(View.GONE);
                }
                mTextDraft.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary,
                        R.color.color_text_secondary));
                mTextDraft.setText(Expressions.parseExpressions(context,
                        TextUtil.fromHtml(content), (int) (mTextDraft.getTextSize())));
                mFailureLayout.setVisibility(View.VISIBLE);
                mTvContent.setVisibility(View.GONE);
            } else {
                mFailureLayout.setVisibility(View.GONE);
                mTvContent.setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the VIP icon's space, so the layout does not shift
            // between VIP and other rows.
            if (entity.isVIP()) {
                mVIP.setVisibility(View.VISIBLE);
            } else {
                mVIP.setVisibility(View.INVISIBLE);
            }

            mSwipeContainer.setBackgroundResource(ThemeUtil.getResourcesId(context,
                    R.attr.item_white_selector, R.drawable.item_white_selector));
            mTvCount.setTextColor(ThemeUtil.getColor(context, R.attr.color_button_text,
                    R.color.color_button_normal));
            mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary,
                    R.color.color_text_primary));
            mTvContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary,
                    R.color.color_text_secondary));
            mTvDate.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary,
                    R.color.color_text_secondary));
            mDivider.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider,
                    R.color.color_divider_secondary));
            mVIP.setImageResource(
                    ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));
            mBtnDel.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));
            mTvCount.setBackgroundResource(
                    ThemeUtil.getResourcesId(context, R.attr.drawable_badge, R.drawable.drawable_badge));
        }
    }

    /**
     * Shows the loading or retry look from the adapter's loadState and asks for another page on
     * tap.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_footer)
        TextView mTvFooter;

        FooterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Only states 1 and 2 change the views; with 3 they are left as they were.
         */
        private void bind() {
            if (loadState == 1)
                showLoading();
            else if (loadState == 2)
                showRetry();

            // A tap shows the loading look at once and asks for more; loadState itself changes
            // only through setLoading, setFailure, update, addData or the constructor.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        showLoading();
                        listener.onLoadMoreClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            itemView.setBackgroundColor(ThemeUtil.getColor(itemView.getContext(),
                    R.attr.color_background_secondary_normal,
                    R.color.color_background_secondary_normal));
            mTvFooter.setTextColor(ThemeUtil.getColor(itemView.getContext(),
                    R.attr.color_text_secondary,
                    R.color.color_text_secondary));
        }

        private void showLoading() {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTvFooter.setVisibility(View.VISIBLE);
            mTvFooter.setText(R.string.text_loading);
        }

        private void showRetry() {
            mProgressBar.setVisibility(View.GONE);
            mTvFooter.setVisibility(View.VISIBLE);
            mTvFooter.setText(R.string.text_click_to_retry);
        }
    }

    /**
     * Orders newest first by the message's millis, an entity without a message counting as 0.
     * Example: 2000 against 1000 returns -1, so the 2000 row comes first; equal times return 0 and
     * the stable sort keeps their order.
     */
    class MessageComparator implements Comparator<MessageEntity> {
        @Override
        public int compare(MessageEntity lhs, MessageEntity rhs) {
            final long lDate = lhs.getMessage() == null ? 0 : lhs.getMessage().getMillis();
            final long rDate = rhs.getMessage() == null ? 0 : rhs.getMessage().getMillis();
            return lDate == rDate ? 0 : lDate > rDate ? -1 : 1;
        }
    }

    /**
     * Leaves the row slid to the swiped side and marks its entity pinned; notifyItemChanged
     * rebinds it so onBindViewHolder applies the -0.25 slide. A row already pinned is not rebound.
     */
    static class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private MessageListAdapter adapter;
        private final int position;

        PinSwipeAction(MessageListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            final MessageEntity item = adapter.items.get(position);
            if (!item.isPinedToSwipeLeft()) {
                item.setPinedToSwipeLeft(true);
                adapter.notifyItemChanged(position);
            }
        }

        /**
         * adapter is nulled here, so onPerformAction must run before onCleanUp or it would
         * dereference null.
         */
        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // clear the references
            adapter = null;
        }
    }

    /**
     * Counterpart of PinSwipeAction: clears the pinned flag and rebinds the row only if the flag
     * was set.
     */
    static class UnpinSwipeAction extends SwipeResultActionDefault {
        private MessageListAdapter adapter;
        private final int position;

        UnpinSwipeAction(MessageListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            final MessageEntity item = adapter.items.get(position);

            if (item.isPinedToSwipeLeft()) {
                item.setPinedToSwipeLeft(false);
                adapter.notifyItemChanged(position);
            }
        }

        /**
         * Same ordering rule as in PinSwipeAction: onPerformAction must come first.
         */
        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // clear the references
            adapter = null;
        }
    }
}

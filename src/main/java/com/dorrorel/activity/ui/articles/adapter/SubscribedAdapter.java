/*
 * Backs a drag-sortable list of subscribed channels whose leading entries are pinned. The first
 * two positions and any channel of type 16 are styled as fixed and cannot start a drag or be
 * removed by a click. The drag range starts after them: at 3 when a type 16 channel exists, and at
 * 2 otherwise. Clicking any other channel except type 13 removes it and reports it to
 * RemoveListener, while drags reorder the list in place through onMoveItem. hasFixedChannel is
 * kept in step by the constructor, set and add, and channel ids serve as stable item ids.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.comp.theme.ThemeUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SubscribedAdapter extends RecyclerView.Adapter<SubscribedAdapter.SubscribedViewHolder>
        implements DraggableItemAdapter<SubscribedAdapter.SubscribedViewHolder> {

    /**
     * Backing list in display order; getItems returns this same list, so outside changes need a
     * matching notify call.
     */
    private List<Channel> channels = new ArrayList<>();

    // true when the list contains a channel of type 16, which stays fixed
    private boolean hasFixedChannel = false;

    private RemoveListener removeListener;

    public SubscribedAdapter(List<Channel> channels) {
        // Stable ids come from getChannelId, so each channel id should be unique within the list.
        setHasStableIds(true);
        if (null != channels && !channels.isEmpty()) {
            this.channels.addAll(channels);
            markFixedChannel(channels);
        }
    }

    public void set(List<Channel> channels) {
        this.channels.clear();
        // Reset before rescanning, since the new list may not contain a type 16 channel.
        hasFixedChannel = false;
        if (null != channels && !channels.isEmpty()) {
            this.channels.addAll(channels);
            markFixedChannel(channels);
        }
        notifyDataSetChanged();
    }

    public void add(Channel channel) {
        // Only sets the flag; set is the only place that clears it.
        if (channel.getType() == 16) {
            hasFixedChannel = true;
        }
        int position = channels.size();
        channels.add(channel);
        notifyItemInserted(position);
    }

    public Channel remove(int position) {
        // Makes no notify call, so the caller has to notify the RecyclerView itself.
        return channels.remove(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getChannelId();
    }

    public Channel getItem(int position) {
        return channels.get(position);
    }

    public List<Channel> getItems() {
        return channels;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @NonNull
    @Override
    public SubscribedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubscribedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubscribedViewHolder holder, int position) {
        String title = getItem(position).getName();

        // 最多显示10个位置，超出部分用省略号
        if(TextExtensionKt.calculatePlaces(title) > 10){
            int charNum = 10;
            // The cut point comes from calculateExceedPosition for a 10-place limit and is used as
            // the exclusive end of substring.
            int index = TextExtensionKt.calculateExceedPosition(title, charNum);
            String subTitle = title.substring(0, index);
            title = subTitle+"…";
        }
        holder.titleView.setText(title);

        // Both branches set the text color and the background because holders are recycled. Fixed
        // rows (the first two and type 16) lose the button background and get blue text.
        if (position == 0 || position == 1 || getItem(position).getType() == 16) {
            holder.titleView.setTextColor(ThemeUtil.getColor(holder.itemView.getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
            holder.titleView.setBackgroundResource(0);
        } else {
            holder.titleView.setBackgroundResource(ThemeUtil.getResourcesId(holder.itemView.getContext(), R.attr.btn_white_selector, R.drawable.btn_white_selector));
            holder.titleView.setTextColor(ThemeUtil.getColor(holder.itemView.getContext(), R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removing and then inserting shifts the rows between the two positions; moving 2 to 4 in
        // [a,b,c,d,e] gives [a,b,d,e,c].
        Channel channel = channels.remove(fromPosition);
        channels.add(toPosition, channel);
    }

    @Override
    public boolean onCheckCanStartDrag(SubscribedViewHolder holder, int position, int x, int y) {
        // Pinned rows refuse to start a drag; the default of true stands if the lookup throws.
        boolean canDrag = true;
        try {
            canDrag = getItem(position).getType() != 16
                    && position != 0 && position != 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canDrag;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(SubscribedViewHolder holder, int position) {
        // The range runs from the first movable index to the last position; for example, with 8
        // items it is 3..7 when a type 16 channel exists and 2..7 otherwise.
        return new ItemDraggableRange(hasFixedChannel ? 3 : 2, getItemCount() - 1);
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinding all rows refreshes the styling, because the blue style depends on positions 0
        // and 1, which a drag can change.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop target is accepted; the range from onGetItemDraggableRange is what limits
        // targets.
        return true;
    }

    private void markFixedChannel(List<Channel> channels) {
        for (Channel channel : channels) {
            // Stops at the first type 16 channel, since one is enough to shift the drag range.
            if (channel.getType() == 16) {
                hasFixedChannel = true;
                break;
            }
        }
    }

    public interface RemoveListener {
        void onRemove(Channel channel, View view);
    }

    class SubscribedViewHolder extends AbstractDraggableItemViewHolder {

        TextView titleView;

        SubscribedViewHolder(View itemView) {
            super(itemView);
            // titleView is taken from the root view itself, so the root of item_subscribe must be
            // a TextView or the cast throws.
            ButterKnife.bind(SubscribedViewHolder.this, itemView);

            titleView = (TextView) itemView;
            itemView.setClickable(true);
            // 修改item margin
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The cast holds because the view was inflated with the RecyclerView as parent.
            // Margins are set in code, 5dp left and right and 6dp top and bottom, replacing
            // whatever the layout set.
            int margin = DimenExtensionKt.dp2px(5);
            int vMargin = DimenExtensionKt.dp2px(6);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            lp.topMargin = vMargin;
            lp.bottomMargin = vMargin;
            itemView.setLayoutParams(lp);

            // throttleFirst passes the first click and drops further clicks on this row for 300
            // ms, so a quick double tap acts once.
            RxView.clicks(itemView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object v) throws Exception {
                            int position = getAdapterPosition();
                            // The position is NO_POSITION while the row is being removed or is not
                            // yet laid out, so the click is ignored.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            Channel channel = getItem(position);

                            // Pinned rows (type 16 or the first two positions) ignore clicks.
                            if (channel.getType() == 16 || position < 2) {
                                return;
                            }

                            // Type 13 channels ignore clicks as well.
                            if (channel.getType() != 13) {
                                // Removes by object, then notifies with the adapter position so
                                // the RecyclerView stays in sync; the listener gets the removed
                                // channel and this row's view.
                                channels.remove(channel);
                                notifyItemRemoved(position);
                                if (removeListener != null) {
                                    removeListener.onRemove(channel, itemView);
                                }
                            }
                        }
                    });
        }
    }
}

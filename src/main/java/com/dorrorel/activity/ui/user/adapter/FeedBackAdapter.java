/*
 * Shows a list of FeedBack names, one TextView row each, and hands the tapped FeedBack to an
 * onFeedBackAdapterListener. The base adapter is typed on Integer, so getItem returns the position
 * itself, while the FeedBack objects live in the separate items list that getCount and binding
 * read. The constructor loads an initial list without notifying; update replaces the contents and
 * redraws everything.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.data.entity.FeedBack;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends SmartRecyclerAdapter<Integer, FeedBackAdapter.Holder> {

    private List<FeedBack> items = new ArrayList<>();

    /**
     * list must be non-null here, unlike update, since it goes straight to addAll; no change
     * notice is sent.
     */
    public FeedBackAdapter(List<FeedBack> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(list);
    }

    /**
     * A null or empty list clears the adapter instead of keeping old rows: update(null) leaves
     * getCount at 0 and redraws.
     */
    public void update(List<FeedBack> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Rows reuse the item_post_detail_page_number layout.
        return new Holder(inflater.inflate(R.layout.item_post_detail_page_number, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, final Holder holder, final int position) {
        // The click handler captures the bind-time position; update redraws every row, so
        // positions are rebound after a full replace.
        holder.textView.setText(items.get(position).getName());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicks made before setOnFeedBackAdapterListener is called are ignored.
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns the position, not a FeedBack: getItem(2) is 2. The entity has to be read from items.
     */
    @Override
    public Integer getItem(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout itemLayout;

        public Holder(View itemView) {
            super(itemView);
            // The text view id comes from com.dorrorel.bbs.R, the layout from this module's R.
            textView = itemView.findViewById(com.dorrorel.bbs.R.id.tv);
            itemLayout = itemView.findViewById(R.id.rl_feedback);
        }
    }

    public interface onFeedBackAdapterListener {
        void onItemClick(FeedBack item);
    }

    /**
     * Single callback target, replaced by each call to the setter below.
     */
    private onFeedBackAdapterListener listener;

    public void setOnFeedBackAdapterListener(onFeedBackAdapterListener listener) {
        this.listener = listener;
    }
}

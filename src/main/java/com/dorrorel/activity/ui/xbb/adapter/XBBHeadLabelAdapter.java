/*
 * Shows a row of label buttons whose selected state lives on each XBBHeadData item. Holders style
 * and select each button from its item, and pass clicks to one shared HeadLabelClickListener with
 * the position and the item's id. Callers change the selection through selectItem or cancelOther,
 * each of which rebinds every row so the buttons follow the data again. The list starts null, so
 * setData must run before cancelOther.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XBBHeadData;

import java.util.List;

public class XBBHeadLabelAdapter extends RecyclerView.Adapter {

    private HeadLabelClickListener clickListener;
    private List<XBBHeadData> headDataList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadLabelHolder(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeadLabelHolder) holder).bind(headDataList.get(position), this, clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing shows before setData.
        return headDataList == null ? 0 : headDataList.size();
    }

    /**
     * Deselects every item whose id differs and leaves the matching item's state as it was; the
     * list must be non-null.
     */
    public void cancelOther(int id) {
        for (XBBHeadData data : headDataList) {
            if (data.getId() != id) {
                data.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public void selectItem(int pos) {
        // An out-of-range position or a null list leaves everything unchanged; otherwise only the
        // item at pos ends up selected.
        if (headDataList != null && pos >= 0 && pos < headDataList.size()) {
            for (int i = 0; i < headDataList.size(); i++) {
                XBBHeadData data = headDataList.get(i);
                data.setSelect(i == pos);
            }
            notifyDataSetChanged();
        }
    }

    public void setData(List<XBBHeadData> data) {
        // The caller's list object itself is kept, so later edits to it appear after the next
        // notify.
        this.headDataList = data;
        notifyDataSetChanged();
    }

    public void setOnClickListener(HeadLabelClickListener listener) {
        this.clickListener = listener;
    }

    class HeadLabelHolder extends RecyclerView.ViewHolder {

        Button button;
        Context context;

        HeadLabelHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.layout_discover_label_tab, parent, false));
            this.context = context;
            button = (Button) itemView.findViewById(com.dorrorel.bbs.R.id.tv);
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A press selects the button and fires its click at once. Returning true
                    // consumes the down event, so the click comes on press rather than on release.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            v.setSelected(true);
                            v.performClick();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        void bind(final XBBHeadData data, final XBBHeadLabelAdapter adapter, final HeadLabelClickListener listener) {
            // Theme resources are looked up on every bind, so a theme change shows once the rows
            // rebind.
            button.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.ic_text_xbb_discover_label_bg, R.drawable.ic_text_xbb_discover_label_bg));
            button.setTextColor(ThemeUtil.getColorStateList(context, R.attr.color_text_xbb_discover_label));
            button.setText(data.getTitle());
            // Whenever the row rebinds, this replaces the selection set at touch time with the
            // data's state.
            button.setSelected(data.getSelect());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // getAdapterPosition is read at click time, so it reflects moves made after
                    // binding; listener must be non-null.
                    listener.onLabelClick(button, data, getAdapterPosition(), data.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public interface HeadLabelClickListener {

        void onLabelClick(Button button, XBBHeadData data, int pos, int bizId);
    }
}

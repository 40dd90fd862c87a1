package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.HomePageListAdapter;
import com.dorrorel.data.entity.XbbItemInfo;

/**
 * The row of an xbb that has gone offline on a user's home page: a notice in place of the content
 * and a button that asks the listener to delete the item.
 */
public class XbbOfflineHolder extends RecyclerView.ViewHolder {

    private HomePageListAdapter.OnItemClickListener listener;

    public XbbOfflineHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xbb_offline, parent, false));
    }

    public void setListener(HomePageListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void onBindView(Context context, final XbbItemInfo item, RecyclerView.Adapter adapter) {
        itemView.findViewById(R.id.tv_xbb_offline_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) listener.onDelete(item);
            }
        });
    }
}

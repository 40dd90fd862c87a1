/*
 * Shows one history notification with its time and content text. The icon is always the same
 * system-message drawable, whatever the entry holds; it is passed through FrescoUtil.uri before
 * being set on the drawee view.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XcarNotify;

public class HistoryNotifyHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<XcarNotify> {
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    public HistoryNotifyHolder(Context context, ViewGroup parent) {
        // The caller supplies the context used for inflation; attachToRoot is false because
        // RecyclerView adds the row itself.
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_fragment_history_notify, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, XcarNotify data) {
        mSdv.setImageURI(FrescoUtil.uri(com.dorrorel.activity.R.drawable.ic_sys_msg_logo));
        // Both texts are replaced on every bind, so a recycled holder shows nothing from its
        // previous entry.
        mTvTime.setText(data.getTime());
        mTvContent.setText(data.getContent());
    }
}

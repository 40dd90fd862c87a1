/*
 * A themed separator row in a message-center list, drawn as a label between two lines. It keeps no
 * entry data, and both bind methods ignore the item. Only the overload that also receives a
 * PreAdapter sets the label color and both line colors from the current theme.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.MessageCenterListItem;

public class MessageCenterHistorySepHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<MessageCenterListItem> {

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.line2)
    View line2;

    public MessageCenterHistorySepHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_msg_center_history_tip, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * The views are left as inflated, so a caller that uses only this overload gets the layout's
     * default colors.
     */
    @Override
    public void onBindView(Context context, MessageCenterListItem item) {
    }

    /**
     * Neither the item nor the adapter is read. Both lines take the same divider color.
     */
    @Override
    public void onBindView(Context context, MessageCenterListItem item, PreAdapter adapter) {
        tvLogin.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        line1.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color.color_divider_secondary));
        line2.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color.color_divider_secondary));
    }
}

package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.view.XbbBottomLayout;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * The parts the feed list's rows share: their text with its "whole text" link, the relayed
 * original, and the bottom bar that gives way to a delete button for inactive items.
 */
public interface XbbFeedContentBinder {

    /** The feed holders' "whole text" link: shown while the text is folded, it unfolds it (and folds it again). */
    default void setupContent(Context context, final ExpandableTextView tvContent, final TextView tvWhole) {
        tvWhole.setVisibility(tvContent.isExpandable() ? View.VISIBLE : View.GONE);
        tvWhole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContent.setExpand(!tvContent.isExpanded());
            }
        });
    }

    /**
     * The item's text, and for a relayed item the original's author and text in its own block, which opens
     * the original; links in either go to the listener.
     */
    default void setupRelay(Context context, ExpandableTextView tvContent, View relayDivider,
                            LinksClickableTextView relayOriginContent, LinearLayout linearRelayOrigin, TextView tvWhole,
                            final XbbListAdapter.OnItemClickListener listener, final XbbItemInfo item) {
        LinksClickableTextView.SpanClickListener links = new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View v, int position, String url) {
                if (listener != null) listener.onParseUri(v, url, position);
            }
        };
        tvContent.setIText(item.getContent() == null ? "" : item.getContent(), links);
        tvContent.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        tvWhole.setVisibility(tvContent.isExpandable() ? View.VISIBLE : View.GONE);
        if (!item.getIsQuote()) {
            linearRelayOrigin.setVisibility(View.GONE);
            relayDivider.setVisibility(View.GONE);
            return;
        }
        linearRelayOrigin.setVisibility(View.VISIBLE);
        relayDivider.setVisibility(View.VISIBLE);
        relayOriginContent.setText(item.getQuoteUsername() + (TextUtils.isEmpty(item.getQuoteDesc()) ? "" : "：" + item.getQuoteDesc()), links);
        final int position = this instanceof RecyclerView.ViewHolder ? ((RecyclerView.ViewHolder) this).getAdapterPosition() : -1;
        linearRelayOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRelayContentClick(v, item, position);
            }
        });
    }

    /**
     * An item under review, refused (audit state 1 or 3) or taken down (show status 2) has no actions: the
     * bar gives way to a delete button where the item may be deleted.
     */
    default void setupBottom(XbbBottomLayout bottom, TextView tvDelete, final XbbListAdapter.OnItemClickListener listener,
                             final XbbItemInfo item, int from) {
        boolean inactive = item.getAuditstate() == XbbItemInfo.AUDITSTATE_EXAMINE || item.getAuditstate() == XbbItemInfo.AUDITSTATE_NO_PASS
                || (item.getInfo() != null && item.getInfo().getShowStatus() == 2);
        bottom.setVisibility(inactive ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(inactive && item.getCanDelete() ? View.VISIBLE : View.GONE);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onXbbDelete(item);
            }
        });
    }
}

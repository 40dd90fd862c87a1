/*
 * Holds the views of a relayed post item: the relay text, a divider, the quoted original text and
 * its container. The views are bound by id from the item_xbb_detail_relay layout, which the
 * constructor inflates through the parent class.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailRelayHolder extends XBBDetailHolder {
    @BindView(R.id.relay_content)
    LinksClickableTextView mRelayContent;
    @BindView(R.id.relay_divider)
    View mRelayDivider;
    @BindView(com.dorrorel.bbs.R.id.relay_origin_content)
    LinksClickableTextView mRelayOriginContent;
    @BindView(R.id.linear_relay_origin)
    LinearLayout mLinearRelayOrigin;

    public XBBDetailRelayHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_relay);
    }

    @Override
    public void onBindView(Context context, Object item) {

    }
}

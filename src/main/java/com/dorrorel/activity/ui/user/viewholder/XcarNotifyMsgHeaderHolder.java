/*
 * Shows a header notification in a RecyclerView row: a fixed system logo, the sender name, the
 * time, the text, an optional picture and a vertical list of link texts. onBindView fills these
 * views from one XcarNotify. A tap on the picture or on a link goes to the OnParseClickListener
 * given by setListener, together with the matching link string. The click handlers read the
 * listener field when tapped, so it can be set before or after binding. With no listener, taps do
 * nothing.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.XcarNotifyAdapter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XcarNotify;
import com.dorrorel.data.entity.XcarNotifyLink;

import java.util.List;

public class XcarNotifyMsgHeaderHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<XcarNotify> {

    @BindView(com.dorrorel.bbs.R.id.sdv_user)
    SimpleDraweeView mSdvIcon;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView          mTvName;
    @BindView(com.dorrorel.bbs.R.id.tv_time)
    TextView          mTvTime;
    @BindView(com.dorrorel.bbs.R.id.tv_content)
    TextView          mTvContent;
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView  mSdv;
    @BindView(R.id.ll_link)
    LinearLayout      mLink;

    private XcarNotifyAdapter.OnParseClickListener listener;

    /**
     * Inflates item_xcar_notify_header without attaching it to parent, since RecyclerView attaches
     * rows itself, then binds the annotated fields.
     */
    public XcarNotifyMsgHeaderHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xcar_notify_header, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(XcarNotifyAdapter.OnParseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final XcarNotify notify) {
        mSdvIcon.setImageURI(FrescoUtil.uri(R.drawable.ic_sys_msg_logo));
        mTvName.setText(notify.getUsername());
        mTvTime.setText(notify.getTime());
        mTvContent.setText(notify.getContent());

        // With no picture the view is hidden. Otherwise its tag holds the picture's link and the
        // image loads from the picture URI.
        if (TextUtil.isEmpty(notify.getPic())) {
            mSdv.setVisibility(View.GONE);
        } else {
            mSdv.setTag(notify.getPicLink());
            mSdv.setImageURI(notify.getPic());
            mSdv.setVisibility(View.VISIBLE);
        }

        // The handler passes the picture link read from notify at tap time, not the tag.
        mSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null)
                    listener.onLinkClick(view, notify.getPicLink());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Holders are reused across rows, so link views from an earlier bind are removed first.
        // Without this, links from several rows would pile up.
        mLink.removeAllViews();
        List<XcarNotifyLink> links = notify.getLinks();
        // One LayoutParams object is shared by every link view: full width, wrapped height and a
        // 6dp top margin converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UIUtils.dip2px(context, 6), 0, 0);
        // A null or empty list leaves the container with no children.
        if (links != null && links.size() > 0) {
            for (final XcarNotifyLink link : links) {
                TextView textView = new TextView(context);
                // Each link becomes a 16sp TextView in the themed blue, with its link string as
                // both the tag and the click payload.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                textView.setText(link.getText());
                textView.setTag(link.getLink());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (listener != null)
                            listener.onLinkClick(view, link.getLink());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                textView.setLayoutParams(params);

                mLink.addView(textView);
            }
        }
    }
}

/*
 * Base for the view holders of a detail list. Its constructor inflates the given layout and binds
 * the annotated view fields, so subclasses can use those fields right after calling super. The
 * helper passed to setActivityHelper is kept for the subclasses' click handling. setRelayInfo
 * fills or hides the shared block that shows a relayed item's original text.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.util.ActivityHelperInjector;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public abstract class XBBDetailHolder extends RecyclerView.ViewHolder
        implements ActivityHelperInjector, RecyclerHolderBinder {

    /**
     * Set by setActivityHelper; subclasses cast it to XBBDetailInteractor when a link or image is
     * tapped.
     */
    protected ContextHelper helper;

    public XBBDetailHolder(ViewGroup parent, @LayoutRes int layout) {
        // attachToRoot is false, so the parent's layout params apply while the RecyclerView is
        // left to attach the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        // Binding happens here, before any subclass constructor body runs, so subclass
        // constructors can size or wire their views at once.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setActivityHelper(ContextHelper helper) {
        this.helper = helper;
    }

    /**
     * The helper parameter shadows the field, so the link listeners below use the helper passed
     * in. id and sid are used only when the relay block or its text is tapped.
     */
    public void setRelayInfo(Context context, LinksClickableTextView content, View relayDivider, final LinksClickableTextView relayContent, LinearLayout relayLayout, boolean isRelay, String targetName, String contentText
            , String targetContent, final ContextHelper helper,
                             final long id, final long sid) {
        if (isRelay) {
            relayLayout.setBackgroundColor(ThemeUtil.getColor(context, R.attr.ic_xbb_relay_bg, R.color.color_background_xbb_relay));
            relayDivider.setVisibility(View.VISIBLE);
            relayDivider.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color.color_divider_secondary));
            relayContent.setVisibility(View.VISIBLE);
            // The relay line is the target name, followed by a full-width colon and the target
            // content when there is any. A name "A" with content "B" gives "A：B", and empty
            // content gives just "A".
            String targetText = targetName + (TextUtil.isEmpty(targetContent) ? "" : "：" + targetContent);
            relayContent.setText(targetText, new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int type, String url) {
                    if (helper instanceof XBBDetailInteractor) {
                        ((XBBDetailInteractor) helper).onParseUri(view, url);
                    }
                }
            });
            // The layout and the relay text both call toXBBDetail with the item's context, id and
            // sid. Each call is wrapped in the instrumentation enter and exit calls.
            relayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    XBBPathsKt.toXBBDetail(itemView.getContext(), id, sid);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            relayContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    XBBPathsKt.toXBBDetail(itemView.getContext(), id, sid);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (!TextExtensionKt.isEmpty(contentText)) {
                content.setVisibility(View.VISIBLE);
                content.setText(contentText, new LinksClickableTextView.SpanClickListener() {
                    @Override
                    public void onClick(View view, int type, String url) {
                        if (helper instanceof XBBDetailInteractor) {
                            ((XBBDetailInteractor) helper).onParseUri(view, url);
                        }
                    }
                });
            } else {
                // Empty contentText hides content, while the relay text stays visible.
                content.setVisibility(View.GONE);
            }
        } else {
            // Without a relay, the click listener and background are cleared and the divider and
            // relay text are hidden. This keeps a recycled holder from showing a previous item's
            // relay.
            relayLayout.setOnClickListener(null);
            relayDivider.setVisibility(View.GONE);
            relayLayout.setBackground(null);
            relayContent.setVisibility(View.GONE);
        }
    }
}

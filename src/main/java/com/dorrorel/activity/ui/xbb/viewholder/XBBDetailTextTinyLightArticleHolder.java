/*
 * Binds a text paragraph that may quote another post. onBindView checks that it got a text
 * XBBDetailParagraph, then picks one of two layouts: a quote layout, where the quoted block opens
 * the quoted post's detail screen, or a plain layout, which shows the text or a separator. Link
 * taps in either text view go through mSpanClickListener to the helper, which must be an
 * XBBDetailInteractor.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.data.entity.XBBDetailParagraph;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailTextTinyLightArticleHolder extends XBBDetailHolder {
    @BindView(R.id.text_content)
LinksClickableTextView mTextContent;
    @BindView(R.id.relay_divider)
    View mRelayDivider;
    @BindView(com.dorrorel.bbs.R.id.relay_origin_content)
    LinksClickableTextView mRelayOriginContent;
    @BindView(R.id.linear_relay_origin)
    LinearLayout mLinearRelayOrigin;
    @BindView(R.id.view_separate)
    View mSeparate;

    /**
     * Lets subclasses supply another layout, which must still contain all five bound ids.
     */
    public XBBDetailTextTinyLightArticleHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }


    public XBBDetailTextTinyLightArticleHolder(ViewGroup parent) {
        this(parent, R.layout.item_xbb_detail_text_tiny_light_article);
    }

    @Override
    public void onBindView(Context context, Object object) {
        // Input that is not a paragraph, or a paragraph whose isText is false, is rejected with
        // IllegalArgumentException, and the message names the type that was given.
        if (!(object instanceof XBBDetailParagraph))
            throw new IllegalArgumentException("需要XBBDetailParagraph类型，给出的为"
                    + object.getClass() + "类型");
        XBBDetailParagraph data = (XBBDetailParagraph) object;

        if (!data.isText())
            throw new IllegalArgumentException("需要text类型，给出的为"
                    + data.getType() + "类型");

        // Only quote value 1 takes this branch, and any other value, such as 0, is laid out as
        // plain text. The origin line is username, full-width colon, then text: username "u" with
        // text "t" gives "u：t", and empty text leaves just "u".
        if (data.getQuote() == 1) {
            mLinearRelayOrigin.setVisibility(View.VISIBLE);
            mSeparate.setVisibility(View.GONE);
            mTextContent.setVisibility(View.VISIBLE);
            mRelayOriginContent.setText(data.getQuoteUsername() + (TextExtensionKt.isEmpty(data.getText()) ? "" : "：" + data.getText()),
                    mSpanClickListener);
            // In the quote layout mTextContent shows the quote description, not the paragraph
            // text.
            mTextContent.setText(data.getQuoteDesc(),mSpanClickListener);
            // The origin text and its container both open the same detail screen. The listeners
            // capture this bind's data, so each bind replaces them.
            mRelayOriginContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    XBBPathsKt.toXBBDetail(itemView.getContext(), data.getQuoteXid(), data.getQuoteUid());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mLinearRelayOrigin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    XBBPathsKt.toXBBDetail(itemView.getContext(), data.getQuoteXid(), data.getQuoteUid());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Dropping the listener set by an earlier quote bind stops a reused row from holding
            // the old paragraph.
            mLinearRelayOrigin.setOnClickListener(null);
            mLinearRelayOrigin.setVisibility(View.GONE);
            // Empty text hides the text view and shows the separator, and non-empty text does the
            // reverse.
            if(TextUtil.isEmpty(data.getText())){
                mTextContent.setVisibility(View.GONE);
                mSeparate.setVisibility(View.VISIBLE);
            }else{
                mSeparate.setVisibility(View.GONE);
                mTextContent.setVisibility(View.VISIBLE);
                mTextContent.setText(data.getText(),mSpanClickListener);
            }
        }
    }



    /**
     * The lambda reads helper at tap time. A ClassCastException can therefore only happen when a
     * link is tapped and helper is not an XBBDetailInteractor.
     */
    protected LinksClickableTextView.SpanClickListener mSpanClickListener = (view, which, url) -> {
        ((XBBDetailInteractor) helper).onParseUri(view, url);
    };
}

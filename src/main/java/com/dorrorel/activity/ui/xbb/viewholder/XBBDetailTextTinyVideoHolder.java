/*
 * Binds a text paragraph into one link-aware text view. onBindView rejects anything but a text
 * XBBDetailParagraph and sets its text with mSpanClickListener, which sends tapped links to the
 * helper as an XBBDetailInteractor.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.data.entity.XBBDetailParagraph;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailTextTinyVideoHolder extends XBBDetailHolder {
    @BindView(R.id.text_content)
    LinksClickableTextView mTextContent;

    /**
     * Subclasses such as the long-article holder pass their own layout, which must still hold
     * text_content.
     */
    public XBBDetailTextTinyVideoHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    public XBBDetailTextTinyVideoHolder(ViewGroup parent) {
        this(parent, R.layout.item_xbb_detail_text_tiny_video);
    }

    @Override
    public void onBindView(Context context, Object object) {
        if (!(object instanceof XBBDetailParagraph))
            throw new IllegalArgumentException("需要XBBDetailParagraph类型，给出的为"
                    + object.getClass() + "类型");
        XBBDetailParagraph data = (XBBDetailParagraph) object;

        if (!data.isText())
            throw new IllegalArgumentException("需要text类型，给出的为"
                    + data.getType() + "类型");

        // The paragraph text replaces whatever an earlier bind left in this reused view.
        mTextContent.setText(data.getText(),mSpanClickListener);
    }

    /**
     * helper is read when a link is tapped, not when the holder is built.
     */
    protected LinksClickableTextView.SpanClickListener mSpanClickListener = (view, which, url) -> {
        ((XBBDetailInteractor)helper).onParseUri(view,url);
    };
}

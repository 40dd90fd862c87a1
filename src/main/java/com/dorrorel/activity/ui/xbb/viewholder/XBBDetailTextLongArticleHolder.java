/*
 * Long-article text row that reuses the parent's paragraph binding with its own layout. Its
 * mTextContent hides the parent field, and both are bound to id text_content.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailTextLongArticleHolder extends XBBDetailTextTinyVideoHolder {
    @BindView(R.id.text_content)
    LinksClickableTextView mTextContent;

    public XBBDetailTextLongArticleHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_text_long_article);
    }
}

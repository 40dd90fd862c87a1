/*
 * Prepares an image-and-text post for a grid list. build makes sure the paragraph list carries a
 * text paragraph before the base build turns paragraphs into items, then keeps the detail for
 * later reads. Image paragraphs get type 3001, which onCreateViewHolder answers with a
 * light-article holder given the post info. getSpanSize sizes each image cell by the post's soft
 * picture count. Both of these read the stored detail, so build must have run before rows are
 * created or measured.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailLightArticleHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTextTinyLightArticleHolder;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBDetailParagraph;

public class XBBDetailLightArticleAdapter extends AbsXBBDetailAdapter {

    protected XBBDetailLightArticleAdapter(ActivityHelper helper, XBBDetail data) {
        super(helper, data);
    }

    @Override
    protected XBBDetailHolder createVideoHolder(ViewGroup parent) {
        return new XBBDetailTextTinyLightArticleHolder(parent);
    }

    @Override
    protected XBBDetailHolder createTextHolder(ViewGroup parent) {
        return new XBBDetailTextTinyLightArticleHolder(parent);
    }

    @Override
    public XBBDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3001) {
            XBBDetailLightArticleHolder holder = new XBBDetailLightArticleHolder(parent);
            holder.setXBBInfo(detail.getInfo());
            holder.setActivityHelper(getHelper());
            return holder;
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Set only at the end of build and null until then; onCreateViewHolder and getSpanSize both
     * dereference it.
     */
    private XBBDetail detail;

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof XBBDetailParagraph && ((XBBDetailParagraph) getItem(position)).isImage()) {
            return 3001;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected void build(XBBDetail data) {
        XBBDetailParagraph paragraphText = null;
        boolean haveText = false;
        if (data != null && data.getInfo() != null && data.getInfo().getParagraphs() != null) {
            // When several text paragraphs exist, the last one wins, since each match overwrites
            // paragraphText.
            for (XBBDetailParagraph paragraph : data.getInfo().getParagraphs()) {
                if (paragraph.isText()) {
                    haveText = true;
                    paragraphText = paragraph;
                }
            }
        }

        if (data != null && data.getInfo() != null) {
            // For a quoted post the quote fields go onto the text paragraph, creating a blank one
            // at index 0 if none exists. Otherwise, with no text present, an empty "text"
            // paragraph is put at index 0.
            if (data.getInfo().getQuote() == 1) {
                if (!haveText) {
                    paragraphText = new XBBDetailParagraph();
                    data.getInfo().getParagraphs().add(0, paragraphText);
                }
                paragraphText.setQuote(data.getInfo().getQuote());
                paragraphText.setQuoteUid(data.getInfo().getQuoteUid());
                paragraphText.setQuoteXid(data.getInfo().getQuoteXid());
                paragraphText.setQuoteDesc(data.getInfo().getQuoteDesc());
                paragraphText.setQuoteUsername(data.getInfo().getQuoteUsername());
                paragraphText.setCanQuote(data.getInfo().getCanQuote());
            } else if (!haveText) {
                paragraphText = new XBBDetailParagraph();
                paragraphText.setType("text");
                paragraphText.setText("");
                data.getInfo().getParagraphs().add(0, paragraphText);
            }
        }

        // Runs after the paragraph edits so the base build sees the added or updated paragraph.
        super.build(data);

        detail = data;
    }

    @Override
    public int getSpanSize(int position) {
        if (getItemViewType(position) == 3001) {
            // Example: 3 or 5 images give span 2, 2 or 4 images give span 3, and 0 or 1 image
            // gives span 6; non-image rows use the base span.
            if (detail.getInfo().getSoftPicCount() == 3 || detail.getInfo().getSoftPicCount() > 4) {
                return 2;
            } else if (detail.getInfo().getSoftPicCount() > 1 && detail.getInfo().getSoftPicCount() <= 4) {
                return 3;
            } else {
                return 6;
            }
        }

        return super.getSpanSize(position);
    }
}

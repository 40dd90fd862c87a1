/*
 * Prepares a tiny-video post's detail list. The constructor copies the post's video play count
 * onto every video paragraph. build makes sure a text paragraph exists, and puts the quote fields
 * on it for quoted posts, before the base build turns paragraphs into items. Video paragraphs use
 * the tiny-video holder and text paragraphs the tiny light-article holder; view creation and
 * binding are otherwise left to the base class.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTextTinyLightArticleHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailVideoTinyVideoHolder;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBDetailParagraph;

public class XBBDetailVideoTinyVideoAdapter extends AbsXBBDetailAdapter {

    protected XBBDetailVideoTinyVideoAdapter(ActivityHelper helper, XBBDetail data) {
        super(helper, data);

        // The count is copied only when non-empty, and only after the base constructor has
        // returned; info and its paragraph list must be non-null here.
        if (!TextUtil.isEmpty(data.getInfo().getVideoPlayCount())) {
            for (XBBDetailParagraph bean : data.getInfo().getParagraphs()) {
                if (bean.isVideo()) {
                    bean.setVideoPlayCount(data.getInfo().getVideoPlayCount());
                }
            }
        }
    }

    @Override
    public XBBDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);

    }

    @Override
    protected XBBDetailHolder createVideoHolder(ViewGroup parent) {
        return new XBBDetailVideoTinyVideoHolder(parent);
    }

    @Override
    protected XBBDetailHolder createTextHolder(ViewGroup parent) {
        return new XBBDetailTextTinyLightArticleHolder(parent);
    }


    @Override
    protected void build(XBBDetail data) {
        XBBDetailParagraph paragraphText = null;
        boolean haveText = false;
        if (data != null && data.getInfo() != null && data.getInfo().getParagraphs() != null) {
            // When several text paragraphs exist, the last one found is the one kept.
            for (XBBDetailParagraph paragraph : data.getInfo().getParagraphs()) {
                if (paragraph.isText()) {
                    haveText = true;
                    paragraphText = paragraph;
                }
            }
        }

        if (data != null && data.getInfo() != null) {
            // Quote 1 puts the quote fields on the text paragraph, adding a blank one at index 0
            // if none exists. Any other value just adds an empty text paragraph at the front when
            // no text is present.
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
            } else if (!haveText){
                paragraphText = new XBBDetailParagraph();
                paragraphText.setType("text");
                paragraphText.setText("");
                data.getInfo().getParagraphs().add(0, paragraphText);
            }
        }

        // Runs last, so the base build sees the paragraph list as changed above.
        super.build(data);
    }

    @Override
    public void onBindViewHolder(XBBDetailHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}

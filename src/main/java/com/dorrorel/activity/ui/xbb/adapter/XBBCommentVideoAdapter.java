/*
 * Builds the detail list for a post that carries a source item. The base build fills the items
 * first. build then loads the post's source info with the video play count and quote fields from
 * the post info, and inserts it directly after the first item. getItemViewType tags that
 * source-info item with 3002, and onCreateViewHolder answers that code with a comment-video holder
 * given the activity helper; every other type falls back to the base class. Video and text
 * paragraphs both get the tiny light-article holder.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailCommentVideoHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTextTinyLightArticleHolder;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBSourceInfo;

public class XBBCommentVideoAdapter extends AbsXBBDetailAdapter {

    protected XBBCommentVideoAdapter(ActivityHelper helper, XBBDetail detail) {
        super(helper, detail);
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
    public int getItemViewType(int position) {
        // Any XBBSourceInfo item gets 3002. This value must stay equal to the one tested in
        // onCreateViewHolder, or the item would reach a base holder instead.
        if (getItem(position) instanceof XBBSourceInfo) {
            return 3002;
        }
        return super.getItemViewType(position);
    }

    @Override
    public XBBDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3002) {
            XBBDetailCommentVideoHolder holder = new XBBDetailCommentVideoHolder(parent);
            holder.setActivityHelper(getHelper());
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(XBBDetailHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void build(XBBDetail data) {
        // super.build runs first so the item list exists before the insert at index 1 below; with
        // one base item, the source info becomes the second row.
        super.build(data);
        XBBSourceInfo xbbSourceInfo = data.getInfo().getSourceInfo();

        xbbSourceInfo.setPlayCount(data.getInfo().getVideoPlayCount());
        xbbSourceInfo.setQuote(data.getInfo().getQuote());
        xbbSourceInfo.setQuoteDesc(data.getInfo().getQuoteDesc());
        xbbSourceInfo.setQuoteNum(data.getInfo().getQuoteNum());
        xbbSourceInfo.setQuoteUsername(data.getInfo().getQuoteUsername());
        xbbSourceInfo.setCanQuote(data.getInfo().getCanQuote());
        xbbSourceInfo.setQuoteXid(data.getInfo().getQuoteXid());
        xbbSourceInfo.setQuoteUid(data.getInfo().getQuoteUid());

        getItems().add(1, xbbSourceInfo);
    }
}

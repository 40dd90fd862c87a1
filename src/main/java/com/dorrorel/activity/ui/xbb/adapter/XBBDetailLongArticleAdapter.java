/*
 * Sets up a long article's detail list with a cover row and video playback. After the base build
 * fills the items, build adds at index 1 a cover paragraph made from the post's cover picture,
 * size and title. getItemViewType gives cover paragraphs type 1001, which onCreateViewHolder
 * answers with a cover holder. Video holders are stopped when their views leave the window.
 * Callers can also record a single URL and read it back.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.view.ViewGroup;

import com.norrarel.library.inter.VideoHolderInterface;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailCoverHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTextLongArticleHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailVideoLongArticleHolder;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBDetailParagraph;
import com.dorrorel.data.entity.XBBInfo;

public class XBBDetailLongArticleAdapter extends AbsXBBDetailAdapter {

    protected XBBDetailLongArticleAdapter(ActivityHelper helper, XBBDetail data) {
        super(helper, data);
    }

    @Override
    protected XBBDetailHolder createVideoHolder(ViewGroup parent) {
        return new XBBDetailVideoLongArticleHolder(parent);
    }

    @Override
    protected XBBDetailHolder createTextHolder(ViewGroup parent) {
        return new XBBDetailTextLongArticleHolder(parent);
    }

    @Override
    public XBBDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1001) {
            XBBDetailCoverHolder holder = new XBBDetailCoverHolder(parent);
            holder.setActivityHelper(getHelper());
            return holder;
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The base detach handling runs first; only holders that implement VideoHolderInterface are
     * then stopped.
     */
    @Override
    public void onViewDetachedFromWindow(XBBDetailHolder holder) {
        super.onViewDetachedFromWindow(holder);
        //播放器释放
        if (holder instanceof VideoHolderInterface) {
            (((VideoHolderInterface) holder)).stopPlay();
        }

    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object instanceof XBBDetailParagraph && ((XBBDetailParagraph) object).isCover()) {
            return 1001;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected void build(XBBDetail data) {

        super.build(data);

        // With no detail or no info the cover row is skipped, and the list stays as the base built
        // it.
        if (data == null || data.getInfo() == null)
            return;

        XBBDetailParagraph paragraph = new XBBDetailParagraph();
        XBBInfo info = data.getInfo();
        // The paragraph's picture, size and text fields carry the cover URL, the cover size and
        // the title.
        paragraph.setType("cover");
        paragraph.setPicture(info.getCoverUrl());
        paragraph.setWidth(info.getCoverWidth());
        paragraph.setHeight(info.getCoverHeight());
        paragraph.setText(info.getTitle());
        getItems().add(1, paragraph);
    }

    /**
     * Holds at most one URL; each record replaces the previous one.
     */
    private String recordedUrl;

    public void record(String url) {
        recordedUrl = url;
    }

    /**
     * Clears the stored URL whatever argument is given, even one that differs from the recorded
     * URL.
     */
    public void remove(String url) {
        recordedUrl = null;
    }

    public String getRecordedUrl() {
        return recordedUrl;
    }
}

/*
 * Builds a long article's detail list for a reposted post. After the base build, build fills the
 * post's source info with the video play count and the quote fields from the post info, and
 * inserts it at index 1. getItemViewType gives that item type 4001 only when its quote flag is 1.
 * onCreateViewHolder answers 4001 with a relay long-article holder given the activity helper. A
 * source info with any other quote value falls through to the base types. Callers can also record
 * a single URL and read it back.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailRelayLongArticleHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTextLongArticleHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailVideoLongArticleHolder;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBSourceInfo;

public class XBBDetailLongArticleRelayAdapter extends AbsXBBDetailAdapter {

    protected XBBDetailLongArticleRelayAdapter(ActivityHelper helper, XBBDetail data) {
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
        if (viewType == 4001) {
            XBBDetailRelayLongArticleHolder holder = new XBBDetailRelayLongArticleHolder(parent);
            holder.setActivityHelper(getHelper());
            return holder;
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(XBBDetailHolder holder) {
        // Only the base detach handling runs; no player is stopped here.
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // The quote value tested here is the one build copied from the post info, so it follows
        // the post's flag.
        if (object instanceof XBBSourceInfo && ((XBBSourceInfo) object).getQuote() == 1) {
            return 4001;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected void build(XBBDetail data) {

        // The base build must run first so that index 1 below lands after its first item.
        super.build(data);

        XBBSourceInfo sourceInfo = data.getInfo().getSourceInfo();
        sourceInfo.setPlayCount(data.getInfo().getVideoPlayCount());
        sourceInfo.setQuote(data.getInfo().getQuote());
        sourceInfo.setQuoteDesc(data.getInfo().getQuoteDesc());
        sourceInfo.setQuoteNum(data.getInfo().getQuoteNum());
        sourceInfo.setQuoteUsername(data.getInfo().getQuoteUsername());
        sourceInfo.setCanQuote(data.getInfo().getCanQuote());
        sourceInfo.setQuoteXid(data.getInfo().getQuoteXid());
        sourceInfo.setQuoteUid(data.getInfo().getQuoteUid());

        getItems().add(1, sourceInfo);
    }

    private String recordedUrl;

    public void record(String url) {
        recordedUrl = url;
    }

    /**
     * Clears the stored URL regardless of the argument.
     */
    public void remove(String url) {
        recordedUrl = null;
    }

    public String getRecordedUrl() {
        return recordedUrl;
    }

}

/*
 * Builds the detail list for a trends post that points at another piece of content. After the base
 * build, build copies into a new XBBDetailTrends the post's type, author and quote fields, plus
 * the source's text, id, title, picture, notes, extra images and tag, and inserts it at index 1.
 * getItemViewType gives that object type 2001, and onCreateViewHolder answers it with a trends
 * holder given the activity helper. Video and text paragraphs both use the tiny-video holder.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTextTinyVideoHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTrendsHolder;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBInfo;
import com.dorrorel.data.entity.XBBSourceInfo;

import java.util.List;

public class XBBDetailTrendsAdapter extends AbsXBBDetailAdapter {

    protected XBBDetailTrendsAdapter(ActivityHelper helper, XBBDetail data) {
        super(helper, data);
    }

    @Override
    protected XBBDetailHolder createVideoHolder(ViewGroup parent) {
        return new XBBDetailTextTinyVideoHolder(parent);
    }

    @Override
    protected XBBDetailHolder createTextHolder(ViewGroup parent) {
        return new XBBDetailTextTinyVideoHolder(parent);
    }

    @Override
    public XBBDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2001) {
            XBBDetailTrendsHolder holder = new XBBDetailTrendsHolder(parent);
            holder.setActivityHelper(getHelper());
            return holder;
        }

        return super.onCreateViewHolder(parent, viewType);

    }

    @Override
    public int getItemViewType(int position) {
        // Only XBBDetailTrends items map to 2001; other items keep the base types.
        if (getItem(position) instanceof XBBDetailTrends) {
            return 2001;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected void build(XBBDetail data) {

        super.build(data);

        // Both the info and its source info must be non-null here, since neither is checked before
        // use.
        XBBInfo xbbInfo = data.getInfo();
        XBBSourceInfo xbbSourceInfo = xbbInfo.getSourceInfo();
        XBBDetailTrends xbbDetailTrends = new XBBDetailTrends();
        xbbDetailTrends.type = xbbInfo.getType();
        xbbDetailTrends.text = xbbSourceInfo.getContent();
        xbbDetailTrends.sourceId = xbbSourceInfo.getSourceId();
        xbbDetailTrends.sourceTitle = xbbSourceInfo.getSourceTitle();
        xbbDetailTrends.sourceImageUrl = xbbSourceInfo.getSourceImageUrl();
        xbbDetailTrends.imageNotes = xbbSourceInfo.getImageNotes();
        // videoId is also taken from the source id, so for items built here it always equals
        // sourceId.
        xbbDetailTrends.videoId = xbbSourceInfo.getSourceId();
        xbbDetailTrends.authorId = xbbInfo.getUserId();
        xbbDetailTrends.imgList = xbbSourceInfo.getMoreImages();
        xbbDetailTrends.tag = xbbSourceInfo.getTag();
        xbbDetailTrends.quote = xbbInfo.getQuote();
        xbbDetailTrends.quoteDesc = xbbInfo.getQuoteDesc();
        xbbDetailTrends.quoteNum = xbbInfo.getQuoteNum();
        xbbDetailTrends.quoteUsername = xbbInfo.getQuoteUsername();
        xbbDetailTrends.canQuote = xbbInfo.getCanQuote();
        xbbDetailTrends.quoteXid = xbbInfo.getQuoteXid();
        xbbDetailTrends.quoteUid = xbbInfo.getQuoteUid();
        // Index 1 puts the trends item right after the first item the base build added.
        getItems().add(1, xbbDetailTrends);
    }

    /**
     * Plain holder with public fields, filled once in build and routed to its own view type.
     */
    public static class XBBDetailTrends {


        /**
         * 标签名称
         */
        public String tag;


        /**
         * 动态所关联文章的id
         */
        public long sourceId;

        /**
         * 动态所关联文章的标题
         */
        public String sourceTitle;

        /**
         * 动态所关联文章的图片
         */
        public String sourceImageUrl;

        /**
         * 视频播放器等键值
         */
        public long videoId;

        /**
         * 发帖人id
         */
        public long authorId;


        /**
         * 内容描述
         */
        public String text;

        /**
         * 动态类型
         */
        public int type;


        /**
         * 多图片的地址
         */
        public List<String> imgList;

        /**
         * 动态描述
         * **/
        public String imageNotes;

        /**
         * Copied from the post info's quote flag.
         */
        public int quote;

        /**
         * Copied from the post info in build.
         */
        public String quoteDesc;

        /**
         * Copied from the post info in build.
         */
        public int quoteNum;
        /**
         * 用户名称
         */
        public String quoteUsername;


        /**
         * Copied from the post info in build.
         */
        public int canQuote;

        /**
         * 转发用户的xbbId
         */
        public long quoteXid;

        /**
         * 转发用户id
         */
        public long quoteUid;

    }
}

/*
 * Turns one XBBDetail into a flat, ordered list of mixed row objects and shows it in a
 * RecyclerView. The static factory create picks a concrete subclass from the info type, and each
 * subclass supplies only the text and video holders. build fills the shared items list in a fixed
 * order: the user row, the paragraphs and the location row, then optional reputation, recommend
 * and comment blocks and a view-all marker. getItemViewType maps each object back to a row type,
 * onCreateViewHolder turns that type into a holder, and onBindViewHolder applies headers, padding
 * and the last-comment flag before binding. update and insertComment change items and then notify
 * the adapter.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailCommentHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHonerHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailImageHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailLocationHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailSectionHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailUserHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailViewCommentHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbDetailRecommendsHolder;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.Reputation;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBDetailParagraph;
import com.dorrorel.data.entity.XBBDetailRecommend;
import com.dorrorel.data.entity.XBBInfo;
import com.dorrorel.data.entity.XBBLocationInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsXBBDetailAdapter extends RecyclerView.Adapter<XBBDetailHolder> {
    /**
     * Not a row type that getItemViewType returns. create stores it in xbbType for a light article
     * whose only paragraph is text, and onBindViewHolder then leaves out the bottom gap between a
     * paragraph and a following non-paragraph row.
     */
    public static final int ITEM_LIGHT_ARTICLE_WITHOUT_PIC = -1;
    public static final int ITEM_TEXT = 2;
    public static final int ITEM_IMAGE = 3;
    public static final int ITEM_VIDEO = 4;
    /**
     * Boxed marker stored in items for the latest comments header, serving as both the row object
     * and view type 5; because it is an Integer, contains and equals match any boxed 5 in the
     * list.
     */
    private static final Integer commentSectionType = 5;

    /**
     * Marks an int that is one of the row types getItemViewType answers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }
    /**
     * Per instance, so each adapter keeps its own detail type; create sets it after building the
     * adapter.
     */
    private int xbbType;
    /**
     * Mixed rows: User, XBBDetailParagraph, XBBLocationInfo, Reputation, Comment,
     * XBBDetailRecommend, and Integer markers 5, 7, 8 and 10 for the headers and the view-all row.
     * getItems hands out this same list, so outside changes show up here.
     */
    private List<Object> items = new ArrayList<>();
    private ActivityHelper activityHelper;
    /**
     * Set by build through buildRecommendItems; the single recommend row binds this whole list
     * rather than its own object in items.
     */
    private List<XBBDetailRecommend> recommendList;

    /**
     * build runs here, before the subclass's own field initializers and constructor body, so an
     * override of build cannot rely on subclass fields.
     */
    protected AbsXBBDetailAdapter(ActivityHelper helper, XBBDetail detail) {
        this.activityHelper = helper;
        build(detail);
    }

    /**
     * Info type chooses the subclass: 2 video, 3 long article (relay when quote is not 0), 12
     * light article, 11 or 16 comment video, 22 share live (quote share live when quote is 1),
     * anything else trends. A null info throws NullPointerException on the first line.
     */
    public static AbsXBBDetailAdapter create(ActivityHelper helper, XBBDetail detail) {
        int type = detail.getInfo().getType();
        // Separate copy so it can be switched to ITEM_LIGHT_ARTICLE_WITHOUT_PIC while type still
        // drives the branch choice.
        int detailXbbType = detail.getInfo().getType();
        AbsXBBDetailAdapter adapter;
        // 判断详情类型
        if (type == 2) {
            // 视频
            adapter = new XBBDetailVideoTinyVideoAdapter(helper, detail);
        } else if (type == 3) {
            // 长文
            if (detail.getInfo().getQuote() == 0)
                adapter = new XBBDetailLongArticleAdapter(helper, detail);
            else
                adapter = new XBBDetailLongArticleRelayAdapter(helper, detail);

        } else if (type == 12) {
            // 轻文章
            if (detail.getInfo().getParagraphs() != null &&
                    detail.getInfo().getParagraphs().size() == 1 && detail.getInfo().getParagraphs().get(0).isText())
                detailXbbType = ITEM_LIGHT_ARTICLE_WITHOUT_PIC;
            // The same adapter class is built whether or not the text-only case applied; only
            // xbbType differs.
            adapter = new XBBDetailLightArticleAdapter(helper, detail);
        } else if (type == 11 || type == 16) {
            adapter = new XBBCommentVideoAdapter(helper, detail);
        }
        else if (type == 22) {
            //是否是引用Live
            if (detail.getInfo().getQuote() == 1)
                adapter = new XbbDetailQuoteShareLiveAdapter(helper, detail);
            else
                adapter = new XbbDetailShareLiveAdapter(helper, detail);
        }else {
            // 其他
            adapter = new XBBDetailTrendsAdapter(helper, detail);
        }

        // Assigned after construction, so xbbType is still 0 while build runs inside the
        // constructor.
        adapter.xbbType = detailXbbType;
        return adapter;
    }

    /**
     * Rebuilds every row from the new detail and then redraws all of them.
     */
    public void update(XBBDetail detail) {
        items.clear();
        build(detail);
        notifyDataSetChanged();
    }

    /**
     * Puts the new comment at the top of the comment block, keeping at most five shown. Example:
     * five comments at 9..13; row 13 is removed, the new one goes to 9, rows 9..13 are marked
     * changed, and if no 7 marker exists one is inserted at 14. With no comment rows, it appends a
     * header if absent, then the comment.
     */
    public void insertComment(Comment comment) {
        int startPos = -1;
        int endPos = -1;
        // 第一条评论的位置和最后一条评论的位置
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Comment) {
                if (startPos == -1) {
                    startPos = i;
                }
            }

            // endPos is set either just before the first non-Comment row after the run or at the
            // last index when the run reaches the end; with no Comment rows both stay -1.
            if (startPos != -1){
                if (!(items.get(i) instanceof Comment)){
                    endPos = i - 1;
                    break;
                } else if (i == items.size() - 1){
                    endPos = i;
                }
            }
        }

        if (startPos != -1 && endPos != -1) {

            int count = endPos - startPos + 1;

            // Fewer than five: the block grows by one, e.g. three comments at 9..11 become four at
            // 9..12, announced as one row inserted at 9.
            if (count < 5) {
                // 不足5条评论
                items.add(startPos, comment);
                notifyItemInserted(startPos);
            } else {
                // 已有5条及以上评论
                items.remove(endPos);
                items.add(startPos, comment);
                notifyItemRangeChanged(startPos, count);

                // 最初是5条评论，插入后才第6条评论，需要在第5条评论下面插入查看全部评论，否则只是第一条变了
                if (count == 5) {
                    if (items.indexOf(7) == -1) {
                        items.add(endPos + 1, 7);
                        notifyItemInserted(endPos + 1);
                    }
                }
            }
        } else {
            // 从未评论，插入新评论标识和评论
            int itemCount = items.size();
            // If a header row already exists, only the comment is appended; otherwise header and
            // comment go to the old end and are announced as two inserted rows.
            if (!items.contains(commentSectionType)){
                items.add(itemCount, commentSectionType);
                items.add(itemCount + 1, comment);
                notifyItemRangeInserted(itemCount, 2);
            }else{
                items.add(itemCount, comment);
                notifyItemInserted(itemCount);
            }
        }
    }

    /**
     * Every row reports 6 span units; position is ignored.
     */
    public int getSpanSize(int position) {
        return 6;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List<Object> getItems() {
        return items;
    }

    public ActivityHelper getHelper() {
        return activityHelper;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Integer markers are told apart by value, so 5, 7, 8 and 10 each map to their own type, and
     * any other object or Integer throws IllegalArgumentException. Paragraphs give 2 for text, 3
     * for image and 4 otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        Object model = getItem(position);
        // User is the nested AbsXBBDetailAdapter.User built by createUser.
        if (model instanceof User) {
            return 1;
        } else if (model instanceof XBBDetailParagraph) {
            XBBDetailParagraph pd = (XBBDetailParagraph) model;
            return pd.isText() ? 2 : pd.isImage() ? 3 : 4;
        } else if (model instanceof XBBLocationInfo) {
            return 13;
        } else if (model instanceof Integer && (((Integer) model).intValue() == commentSectionType.intValue())) {
            return commentSectionType;
        } else if (model instanceof Comment) {
            return 6;
        } else if (model instanceof Integer && ((Integer) model == 7)) {
            return 7;
        } else if (model instanceof Integer && ((Integer) model == 8)) {
            return 8;
        } else if (model instanceof Reputation) {
            return 11;
        } else if (model instanceof Integer && ((Integer) model == 10)) {
            return 10;
        } else if (model instanceof XBBDetailRecommend) {
            return 9;
        } else {
            throw new IllegalArgumentException("暂未支持的item类型：" + model);
        }
    }

    /**
     * Unmatched view types return null. One section holder class serves the comment header (5),
     * guess-you-like header (8) and honor header (10), which onBindViewHolder tells apart.
     */
    @Override
    public XBBDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        XBBDetailHolder holder = null;

        if (viewType == 1) {
            // 用户信息
            holder = new XBBDetailUserHolder(parent);
        } else if (viewType == ITEM_TEXT) {
            // 纯文字
            holder = createTextHolder(parent);
        } else if (viewType == ITEM_IMAGE) {
            // 纯图片
            holder = new XBBDetailImageHolder(parent);
        } else if (viewType == ITEM_VIDEO) {
            // 视频
            holder = createVideoHolder(parent);
        } else if (viewType == commentSectionType.intValue()) {
            // 评论区
            holder = new XBBDetailSectionHolder(parent);
        } else if (viewType == 6) {
            // 评论
            holder = new XBBDetailCommentHolder(parent);
        } else if (viewType == 7) {
            // 查看所有评论
            holder = new XBBDetailViewCommentHolder(parent);
        } else if (viewType == 8) {
            // 猜你喜欢
            holder = new XBBDetailSectionHolder(parent);
        } else if (viewType == 10) {
            // 荣誉
            holder = new XBBDetailSectionHolder(parent); // 普通Section
        } else if (viewType == 9) {
            // 推荐
            holder = new XbbDetailRecommendsHolder(parent);
        } else if (viewType == 11) {
            // 荣誉
            holder = new XBBDetailHonerHolder(parent);
        }else if (viewType == 13) {
            // 地址信息
            holder = new XBBDetailLocationHolder(parent);
        }

        // Each holder gets the adapter's helper before its first bind.
        if (holder != null) holder.setActivityHelper(activityHelper);

        return holder;
    }

    /**
     * Type-specific setup runs first, then paragraph rows get their bottom padding, and finally
     * the holder binds its item. The recommends holder binds recommendList and returns early,
     * skipping the shared padding and item bind.
     */
    @Override
    public void onBindViewHolder(XBBDetailHolder holder, int position) {
        Context context = holder.itemView.getContext();

        int viewType = getItemViewType(position);
        int paddingBottom = 0;
        // A recycled section holder may have shown another header, so icon, title and spacer are
        // set on every bind.
        if (holder instanceof XBBDetailSectionHolder) {
            if (viewType == commentSectionType) {
                // 最新评论
                XBBDetailSectionHolder xbbDetailSectionHolder = (XBBDetailSectionHolder) holder;
                xbbDetailSectionHolder.mIv.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_comment_section_new, R.drawable.ic_comment_section_new));
                xbbDetailSectionHolder.mTvSection.setText(R.string.text_new_comment);
                xbbDetailSectionHolder.mViewSpace.setVisibility(View.VISIBLE);
            } else if (viewType == 8) {
                // 猜你喜欢
                XBBDetailSectionHolder xbbDetailSectionHolder = (XBBDetailSectionHolder) holder;
                xbbDetailSectionHolder.mIv.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_detail_recommend, R.drawable.ic_xbb_detail_recommend));
                xbbDetailSectionHolder.mTvSection.setText(R.string.text_guess_section);
                xbbDetailSectionHolder.mViewSpace.setVisibility(View.VISIBLE);
            } else if (viewType == 10) {
                // 荣誉
                XBBDetailSectionHolder xbbDetailSectionHolder = (XBBDetailSectionHolder) holder;
                xbbDetailSectionHolder.mIv.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_detail_honor, R.drawable.ic_xbb_honor));
                xbbDetailSectionHolder.mTvSection.setText(R.string.text_xbb_honor);
                xbbDetailSectionHolder.mViewSpace.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof XBBDetailLocationHolder) {
            ((XBBDetailLocationHolder) holder).setXBBType(xbbType);
        } else if (holder instanceof XBBDetailCommentHolder) {
            // 评论最后一项之后没有间隔
            if (position != getItemCount() - 1) {
                ((XBBDetailCommentHolder) holder).setLast(!(getItem(position + 1) instanceof Comment));
            } else {
                ((XBBDetailCommentHolder) holder).setLast(true);
            }
        } else if (holder instanceof XbbDetailRecommendsHolder) {

            if (viewType == ITEM_TEXT || viewType == ITEM_IMAGE || viewType == ITEM_VIDEO) {
                if (position == getItemCount() - 1) {
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.xbb_detail_vertical_space);
                } else if (!(getItem(position + 1) instanceof XBBDetailParagraph)) {
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.xbb_detail_vertical_space);
                }
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(),
                        holder.itemView.getPaddingTop(),
                        holder.itemView.getPaddingRight(),
                        paddingBottom);
            }

            // Binds the whole recommend list, not the placeholder XBBDetailRecommend held in
            // items.
            holder.onBindView(context, recommendList);
            return;
        }

        // Padding resets to 0 unless the paragraph ends the list or, outside text-only light
        // articles, the next row is not a paragraph; this also clears a gap left on a recycled
        // view. Example: paragraphs at 1..3 then location at 4: rows 1 and 2 get 0, row 3 gets
        // xbb_detail_vertical_space.
        if (viewType == ITEM_TEXT || viewType == ITEM_IMAGE || viewType == ITEM_VIDEO) {
            if (position == getItemCount() - 1) {
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.xbb_detail_vertical_space);
            } else if (!(getItem(position + 1) instanceof XBBDetailParagraph) && xbbType != ITEM_LIGHT_ARTICLE_WITHOUT_PIC) {
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.xbb_detail_vertical_space);
            }
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(),
                    holder.itemView.getPaddingTop(),
                    holder.itemView.getPaddingRight(),
                    paddingBottom);
        }

        holder.onBindView(context, getItem(position));
    }

    /**
     * The append order keeps comments at the end, followed only by the optional view-all marker,
     * which insertComment relies on. A null paragraph list makes addAll throw.
     */
    protected void build(XBBDetail detail) {
        items.clear();

        XBBInfo info = detail.getInfo();
        items.add(createUser(info));
        items.addAll(info.getParagraphs());
        // Without location info an empty XBBLocationInfo is added, so every detail has a location
        // row after its paragraphs.
        if (detail.getInfo() != null && detail.getInfo().getLocationInfo() != null)
            items.add(detail.getInfo().getLocationInfo());
        else // 只是占位
            items.add(new XBBLocationInfo());
        // Honor header marker 10 goes in only when at least one reputation entry exists, directly
        // before those entries.
        if (info.getReputation() != null && info.getReputation().size() > 0) {
            items.add(10);
            items.addAll(info.getReputation());
        }

        // Comments are built before recommends but appended after them, so recommends appear above
        // comments.
        List<Object> comments = buildCommentItems(detail);
        List<Object> recommendItems = buildRecommendItems(detail);
        if (recommendItems != null) {
            items.addAll(recommendItems);
        }

        if (comments != null) {
            items.addAll(comments);
            // Marker 7 depends on getCommentCount() exceeding 5, not on how many comment rows were
            // loaded.
            if (info.getCommentCount() > 5) items.add(7);
        }
    }

    private User createUser(XBBInfo info) {
        User user = new User();
        user.id = info.getUserId();
        user.name = info.getUserName();
        user.icon = info.getUserIcon();
        user.time = info.getTime();
        user.follow = info.getFollow();
        user.isVip = info.isVIP();
        user.logo = info.getLogo();
        return user;
    }

    /**
     * Returns null when there are no comments, so no header is added; otherwise header 5 followed
     * by the comments in their given order.
     */
    private List<Object> buildCommentItems(XBBDetail detail) {
        List<Comment> comments = detail.getComments();
        List<Object> items = null;
        if (comments != null && !comments.isEmpty()) {
            items = new ArrayList<>();
            // 评论区
            items.add(commentSectionType);
            items.addAll(comments);
        }
        return items;
    }

    /**
     * Stores recommendList as a side effect even when it is null or empty; the returned rows are
     * header 8 plus one empty XBBDetailRecommend that only holds the row's place.
     */
    private List<Object> buildRecommendItems(XBBDetail detail) {
        recommendList = detail.getRecommendList();
        List<Object> items = null;
        if (recommendList != null && !recommendList.isEmpty()) {
            XBBDetailRecommend guess = new XBBDetailRecommend();
            items = new ArrayList<>();
            // 猜你喜欢
            items.add(8);
            items.add(guess);
        }
        return items;
    }

    /**
     * Holders for text paragraphs (type 2) and video paragraphs (type 4), supplied per subclass.
     */
    protected abstract XBBDetailHolder createTextHolder(ViewGroup parent);

    protected abstract XBBDetailHolder createVideoHolder(ViewGroup parent);

    /**
     * Row object for the author header, mapped to view type 1.
     */
    public static class User {
        public long id;
        public String name;
        public String icon;
        public String time;
        public int follow;
        public boolean isVip;
        public int logo;
    }
}

/*
 * Feeds a RecyclerView of XbbItemInfo posts, choosing a holder class from each item's getType()
 * value and binding it with the shared click listener. onCreateViewHolder and onBindViewHolder are
 * linked through the view type: creation picks the holder, and binding hands it the listener and
 * then calls its onBindView. The adapter also tracks which holders are attached to the window,
 * computes a content width once on the first bind, and keeps a zero-size focusable view inside the
 * first row. The data methods edit the list in place and send the matching change notice.
 */
package com.dorrorel.activity.ui.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.topic.inter.TopicRecyclerHolderBinder;
import com.dorrorel.activity.ui.topic.view.TopicItemHeaderLayout;
import com.dorrorel.activity.ui.topic.viewholder.TopicLongArticleHolder;
import com.dorrorel.activity.ui.topic.viewholder.TopicNormalHolder;
import com.dorrorel.activity.ui.topic.viewholder.TopicShortArticleHolder;
import com.dorrorel.activity.ui.topic.viewholder.TopicShowHistoryHolder;
import com.dorrorel.activity.ui.topic.viewholder.TopicVideoHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.data.entity.XbbPushUserInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicHomeListAdapter extends PreAdapter<XbbItemInfo, RecyclerView.ViewHolder> {

    /**
     * Single shared zero-size ImageView that moves into whichever item view is bound at position
     * 0; it is created lazily the first time it is needed.
     */
    private ImageView focusGuard;
    /**
     * View-type codes read from XbbItemInfo.getType(); only 3, 2, 11, -1 and 12 get their own
     * holder class in onCreateViewHolder, and every other value falls through to
     * TopicNormalHolder.
     */
    public static int TYPE_POST_NOTE = 1;
    public static int TYPE_POST_LONG_ARTICLE = 3;
    public static int TYPE_POST_SHORT_VIDEO = 2;
    public static int TYPE_POST_ACTIVITY = 4;
    public static int TYPE_POST_QUESTION = 5;
    public static int TYPE_POST_VOTE = 6;
    public static int TYPE_COMMENT_VIDEO = 11;
    public static int TYPE_SHOW_HISTORY = -1;
    public static int TYPE_NEED_LOGIN = 0;
    public static int TYPE_ARTICLE_COMMENT = 7;
    public static int TYPE_NOTE_COMMENT = 8;
    public static int TYPE_JOIN_ACTIVITY = 9;
    public static int TYPE_JOIN_VOTE = 10;
    public static final int TYPE_SHORT_ARTICLE = 12;
    /**
     * Width in pixels, cached; 0 means not yet computed, and onBindViewHolder fills it on the
     * first bind.
     */
    private int expandableWidth = 0;

    @Override
    public int getViewType(int position) {
        // Returns the item's own type code, so that value directly selects the holder; getItem is
        // called with no range check.
        return getItem(position).getType();
    }

    /**
     * Holders currently attached to the window, in attach order; onViewAttachedToWindow adds to it
     * and onViewDetachedFromWindow removes from it.
     */
    private List<RecyclerView.ViewHolder> attachedHolders = new ArrayList<>();

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_POST_LONG_ARTICLE) {//长文
            return new TopicLongArticleHolder(context, parent);
        } else if (viewType == TYPE_POST_SHORT_VIDEO || viewType == TYPE_COMMENT_VIDEO) {//短视频和videoComment
            return new TopicVideoHolder(context, parent);
        } else if (viewType == TYPE_SHOW_HISTORY) {//显示历史
            return new TopicShowHistoryHolder(context, parent);
        } else if (viewType == TYPE_SHORT_ARTICLE) {//短文
            return new TopicShortArticleHolder(context, parent);
        } else {//问答和note、评论note、评论文章等
            return new TopicNormalHolder(context, parent);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later attach and detach changes, and any
     * edit a caller makes changes the adapter's tracking.
     */
    public List<RecyclerView.ViewHolder> getHolders() {
        return attachedHolders;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A video row refreshes its play UI each time it comes back on screen, before it is
        // recorded as attached.
        if(holder instanceof TopicVideoHolder) ((TopicVideoHolder)holder).updatePlayUI();
        attachedHolders.add(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // remove(Object) drops the first equal entry; a holder that was never added leaves the
        // list unchanged.
        attachedHolders.remove(holder);
    }
    public int getExpandableMeasuredWidth(){
        return expandableWidth;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Computed once, from the first bind's context, as the screen width minus
        // UIUtils.dip2px(context, 24); later binds reuse it even if the screen width changes.
        if(expandableWidth == 0)
            expandableWidth = UIUtils.getScreenWidth(context)- UIUtils.dip2px(context,24);
        // The adapter's click listener must implement this class's OnItemClickListener, or each
        // cast throws ClassCastException; it is handed over before onBindView so the holder
        // already has it while binding.
        if (holder instanceof TopicLongArticleHolder) {
            ((TopicLongArticleHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof TopicVideoHolder) {
            ((TopicVideoHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof TopicNormalHolder) {
            ((TopicNormalHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        }

        // Holders implementing Injector also receive the listener, on every bind; after that every
        // holder is cast to TopicRecyclerHolderBinder, so each holder class created above must
        // implement it.
        if (holder instanceof Injector) {
            ((Injector) holder).inject((OnItemClickListener) getItemClickListener());
        }

        ((TopicRecyclerHolderBinder) holder).onBindView(context, getItem(position), this);

        View itemView = holder.itemView;
        // Only the row at position 0 gets the guard, and only if its root view is a ViewGroup that
        // can hold a child.
        if (position == 0 && itemView instanceof ViewGroup) {
            if (null == focusGuard) {
                focusGuard = new ImageView(itemView.getContext());
                // Maximum width and height of 0 keep the guard from taking visible space, while
                // being focusable in touch mode lets it take focus.
                focusGuard.setMaxWidth(0);
                focusGuard.setMaxHeight(0);
                focusGuard.setFocusableInTouchMode(true);
            }
            // A View can have only one parent, so when recycling puts position 0 into a different
            // item view, the guard is first removed from the old one; addView would otherwise
            // throw IllegalStateException.
            ViewParent parent = focusGuard.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                if (parent != itemView) {
                    ((ViewGroup) parent).removeView(focusGuard);
                }
            }
            // Skips the add when the guard already sits in this item view, so rebinding the same
            // row never adds it twice.
            if (parent != itemView) {
                ((ViewGroup) itemView).addView(focusGuard);
            }
        }
    }

    /**
     * Lets a holder receive the click listener through inject instead of a setListener call.
     */
    public interface Injector {

        void inject(OnItemClickListener clickListener);
    }

    /**
     * Callback set that the adapter casts its stored listener to before passing it to holders,
     * covering author, picture, video, praise, comment, follow, more and not-interested actions.
     */
    public interface OnItemClickListener extends com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<XbbItemInfo> {
        void onAuthorClick(View view, XbbItemInfo item, int position);

        void onDetailVideoInClick(XbbItemInfo item, int id, int reason);

        void onNotInterestPreClick(View view, boolean flag);

        void onNotInterestClick(XbbItemInfo item, int id);

        void onPicsClick(View view, XbbItemInfo item, int index);

        void onPicturesClicked(View view, XbbItemInfo item, long attNo, String stringNo, long videoNo);

        void onPicturesClicked(View view, XbbItemInfo item, List<String> pictures, String vid);

        void onAuthorClick(View view, XbbPushUserInfo item);

        void onContentClick(View view, XbbItemInfo item, int position);

        void onParseUri(View view, String uriString);

        void onFocusClick(TopicItemHeaderLayout headerLayout, RelativeLayout expandable, XbbItemInfo item, int position);

        void onPraiseClick(TextView view, XbbItemInfo item, int position);

        void onCommentClick(View view, XbbItemInfo item, int position);

        void onVideoPlayed(XbbItemInfo info);

        void onMoreClick(XbbItemInfo item, int position);

    }

    /**
     * Placeholder row used by updateEmpty; the same instance is reused each time.
     */
    private final XbbItemInfo emptyItem = new XbbItemInfo();

    /**
     * Points at the same list object as the inherited mListData field, so every edit below changes
     * that list's contents.
     */
    private List<XbbItemInfo> items = mListData;

    /**
     * A null list is ignored and leaves the current rows in place; an empty list clears them.
     */
    public void setData(List<XbbItemInfo> datas) {
        if (datas == null) return;

        items.clear();
        items.addAll(datas);

        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the single placeholder item, leaving exactly one row whose holder
     * depends on that item's type code.
     */
    public void updateEmpty() {
        items.clear();
        items.add(emptyItem);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and reports only the new range: with 10 rows and 5 new ones, it notifies
     * positions 10 to 14 instead of a full refresh.
     */
    public void addMoreData(List<XbbItemInfo> datas) {
        if (datas == null || datas.size() == 0) return;

        int length = items.size();
        items.addAll(length, datas);
        notifyItemRangeInserted(length, datas.size());
    }

    /**
     * The index is taken before removal because afterwards indexOf would no longer find the item;
     * when the item is absent, remove returns false and no notice with index -1 is sent.
     */
    public void deleteItem(XbbItemInfo item) {
        int index = items.indexOf(item);
        if (items.remove(item)) {
            notifyItemRemoved(index);
        }
    }
}

/*
 * Turns a feed of XbbItemInfo entries into rows whose holder class is chosen by type. getViewType
 * maps each item to a type code, and onCreateViewHolder picks a holder for that code.
 * onBindViewHolder then passes the shared click listener and page origin to the holder before the
 * holder binds its item. The adapter also tracks which holders are attached to the window and
 * places a focusable ImageView in the first row. It turns HTML links in text into clickable spans
 * that report back to the listener. Callbacks go through the nested OnItemClickListener, which is
 * cast from getItemClickListener on each use.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.XbbListFragment;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.activity.ui.xbb.viewholder.XBBSelfMediaHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBSelfMediaVideoHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbHeadPicHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbHotTopicHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbLiveHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbLongArticleHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbNormalHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbPushUserHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbPushUsersHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbRelayOfflineHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbShortArticleHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbShowHistoryHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbTopicsHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbVideoHolder;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.data.entity.XbbPushUserInfo;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import java.util.ArrayList;
import java.util.List;

public class XbbListAdapter extends PreAdapter<XbbItemInfo, RecyclerView.ViewHolder> {

    /**
     * ☆ 发布笔记
     */

    public static final int TYPE_POST_NOTE = 1 ;

    /**
     * ☆ 发视频
     */

    public static final int TYPE_POST_SHORT_VIDEO = 2 ;

    /**
     * ☆ 发长文
     */

    public static final int TYPE_POST_LONG_ARTICLE = 3 ;

    /**
     * ☆ 发活动
     */

    public static final int TYPE_POST_ACTIVITY = 4 ;

    /**
     * ☆ 发问答
     */

    public static final int TYPE_POST_QUESTION = 5 ;

    /**
     * ☆ 发投票
     */

    public static final int TYPE_POST_VOTE = 6 ;

    /**
     * ☆ 文章评论
     */

    public static final int TYPE_ARTICLE_COMMENT = 7 ;

    /**
     * *     笔记评论
     */

    public static final int TYPE_NOTE_COMMENT = 8 ;

    /**
     * *     参加活动
     */

    public static final int TYPE_JOIN_ACTIVITY = 9 ;

    /**
     * *     参加投票
     */

    public static final int TYPE_JOIN_VOTE = 10 ;

    /**
     * *     评论视频
     */

    public static final int TYPE_COMMENT_VIDEO = 11 ;

    /**
     * *     短文（旧）
     */

    public static final int TYPE_SHORT_ARTICLE = 12 ;

    /**
     * *     投票态度变更
     */

    public static final int TYPE_ATTITUDE_VOTE = 13 ;

    /**
     * *     态度评论
     */

    public static final int TYPE_ATTITUDE_COMMENT = 14 ;

    /**
     * *     分享文章
     */

    public static final int TYPE_SHARE_ARTICLE = 15 ;
    /**
     * *     分享xtv视频
     */

    public static final int TYPE_XTV_SHARE = 16 ;

    /**
     *     分享图文帖
     */

    public static final int TYPE_SHARE_GRAPHIC_POST = 17 ;

    /**
     *     分享活动帖
     */

    public static final int TYPE_SHARE_ACTIVITY_POST = 18 ;

    /**
     * *     分享投票帖
     */

    public static final int TYPE_SHARE_VOTE_POST = 19 ;

    /**
     *     分享投票态度
     */

    public static final int TYPE_SHARE_ATTITUDE = 20;
    /**
     * *     分享生活方式
     */

    public static final int TYPE_LIVE=22;

    /**
     * 自媒体后台发布图片
     */
    public static final int TYPE_SELF_MEDIA=24;
    /**
     * 自媒体后台发布视频
     */
    public static final int TYPE_SELF_MEDIA_VIDEO=25;


    /**
     * The negative codes are separate from the positive content types above. TYPE_XBB_DELETE is
     * never read from an item here; getViewType derives it from item state.
     */
    public static final int TYPE_SHOW_HISTORY = -1;

    public static final int TYPE_PUSH_USER = -3;
    public static final int TYPE_TOPIC = -4;
    public static final int TYPE_HEAD_SHOW = -5;
    public static final int TYPE_XBB_DELETE = -6;
    public static final int TYPE_HOT_TOPIC = -7;

    /**
     * Page origin passed to holders on each bind. It stays the focus page until setFrom changes
     * it.
     */
    private int pageFrom = XbbListFragment.XBB_PAGE_FOCUS;
    /**
     * Created on first need, then moved into whichever item view is bound at position 0.
     */
    private ImageView focusView;
    /**
     * Screen width minus 24dp, computed on the first bind because a Context is needed. Zero means
     * not computed yet. For example, if dip2px(24) yields 72 px, a 1080 px wide screen gives 1008.
     */
    private int expandableWidth = 0;


    @Override
    public int getViewType(int position) {
        // A quoted item whose info has show status 2 gets the offline type whatever its own type
        // is. This check runs first, so it also wins over the self-media split below.
        if (getItem(position) != null && getItem(position).getInfo() != null && getItem(position).getInfo().getShowStatus() == 2 && getItem(position).getIsQuote()) {
            return TYPE_XBB_DELETE;
        }
        // From here on the item must be non-null, because getType is called on it without a guard.
        if (getItem(position).getType() == TYPE_SELF_MEDIA && getItem(position).getInfo()!=null){
            // Self-media items with media type 1 keep TYPE_SELF_MEDIA. Any other media type, for
            // example 2, becomes TYPE_SELF_MEDIA_VIDEO.
            if ((getItem(position).getInfo().getMediaType()==1)){
                return TYPE_SELF_MEDIA;
            }else {
                return TYPE_SELF_MEDIA_VIDEO;
            }
        }
        // Every other item uses its own type code unchanged.
        return getItem(position).getType();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        Context context = parent.getContext();

        // Codes with no case here, such as TYPE_POST_NOTE or TYPE_SHARE_ARTICLE, fall through to
        // XbbNormalHolder.
        switch (type) {
            case TYPE_POST_SHORT_VIDEO:
            case TYPE_COMMENT_VIDEO:
            case TYPE_XTV_SHARE:
                return new XbbVideoHolder(context, parent);
            case TYPE_POST_LONG_ARTICLE:
                return new XbbLongArticleHolder(context, parent);
            case TYPE_SHOW_HISTORY:
                return new XbbShowHistoryHolder(context, parent);
            case TYPE_SHORT_ARTICLE:
                return new XbbShortArticleHolder(context, parent);
            case TYPE_PUSH_USER:
                return new XbbPushUsersHolder(context, parent);
            case TYPE_TOPIC:
                return new XbbTopicsHolder(context, parent);
            case TYPE_HEAD_SHOW:
                return new XbbHeadPicHolder(context, parent);
            case TYPE_XBB_DELETE:
                return new XbbRelayOfflineHolder(context, parent);
            case TYPE_HOT_TOPIC:
                return new XbbHotTopicHolder(context, parent);
            case TYPE_LIVE:
                return new XbbLiveHolder(context, parent);
            case TYPE_SELF_MEDIA:
                return new XBBSelfMediaHolder(context, parent);
            case TYPE_SELF_MEDIA_VIDEO:
                return new XBBSelfMediaVideoHolder(parent);
        }

        return new XbbNormalHolder(context, parent);
    }

    /**
     * Holders currently attached to the window. They are added on attach and removed on detach,
     * and getHolders returns this same list rather than a copy.
     */
    private List<RecyclerView.ViewHolder> holders = new ArrayList<>();

    public List<RecyclerView.ViewHolder> getHolders() {
        return holders;
    }

    public void setFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    private int getFrom() {
        return pageFrom;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Video rows refresh their play UI each time they reattach, not only when they are bound.
        if (holder instanceof XbbVideoHolder) {
            ((XbbVideoHolder) holder).updatePlayUI();
        }

        holders.add(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Removal matches by equals. A holder that was never added is simply not found.
        holders.remove(holder);
    }

    /**
     * Returns 0 until the first bind has computed the width.
     */
    public int getExpandableMeasuredWidth() {
        return expandableWidth;
    }

    @Override
    protected void onBindViewHolder(final Context context, RecyclerView.ViewHolder holder, int position) {
        // Computed once. Later binds reuse the cached value even if the screen width changes.
        if (expandableWidth == 0) {
            expandableWidth = UIUtils.getScreenWidth(context) - UIUtils.dip2px(context, 24f);
        }

        // The chain stops at the first matching class. A holder that subclasses one of these
        // classes therefore gets only the first matching setListener.
        if (holder instanceof XbbLongArticleHolder) {
            ((XbbLongArticleHolder) holder).setListener((OnItemClickListener) getItemClickListener(), getFrom());
        } else if (holder instanceof XbbVideoHolder) {
            ((XbbVideoHolder) holder).setListener((OnItemClickListener) getItemClickListener(), getFrom());
        } else if (holder instanceof XbbNormalHolder) {
            ((XbbNormalHolder) holder).setListener((OnItemClickListener) getItemClickListener(), getFrom());
        } else if (holder instanceof XbbRelayOfflineHolder) {
            ((XbbRelayOfflineHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof XbbPushUsersHolder) {
            // The collection flag is used up once. The first bind after it is set passes true and
            // clears the flag, so later rebinds of the same row pass false.
            if (mListData.get(position).getIsCollection()) {
                ((XbbPushUsersHolder) holder).setListener((OnItemClickListener) getItemClickListener(), true);
                mListData.get(position).setIsCollection(false);
            } else {
                ((XbbPushUsersHolder) holder).setListener((OnItemClickListener) getItemClickListener(), false);
            }
        } else if (holder instanceof XbbTopicsHolder) {
            ((XbbTopicsHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof XbbHeadPicHolder) {
            ((XbbHeadPicHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof XbbHotTopicHolder) {
            ((XbbHotTopicHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof XbbLiveHolder) {
            ((XbbLiveHolder) holder).setListener((OnItemClickListener) getItemClickListener(), getFrom());
        } else if (holder instanceof XBBSelfMediaHolder){
            ((XBBSelfMediaHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof XBBSelfMediaVideoHolder){
            ((XBBSelfMediaVideoHolder) holder).setListener((OnItemClickListener) getItemClickListener(),getFrom());
        }

        // Runs in addition to the chain above, so a listed holder that also implements Injector
        // gets the listener twice. Afterwards the holder is cast to XbbRecyclerHolderBinder, so
        // every holder type must implement that interface.
        if (holder instanceof XbbListAdapter.Injector) {
            XbbListAdapter.Injector target = (XbbListAdapter.Injector) holder;
            target.inject((OnItemClickListener) getItemClickListener(), getFrom());
        }

        ((XbbRecyclerHolderBinder) holder).onBindView(context, getItem(position), this);

        View v = holder.itemView;

        // Only the row at position 0 hosts the focus view, and only when its item view is a
        // ViewGroup.
        if (position == 0 && v instanceof ViewGroup) {

            // Built once and reused. It is focusable in touch mode, with both maximum dimensions
            // set to 0.
            if (focusView == null) {
                focusView = new ImageView(v.getContext());
                focusView.setMaxWidth(0);
                focusView.setMaxHeight(0);
                focusView.setFocusableInTouchMode(true);
            }

            ViewParent parent = focusView.getParent();


            // A view can have only one parent, and addView throws if it already has one. The focus
            // view is therefore detached first from any other row it still sits in.
            if (parent != null && parent instanceof ViewGroup && parent != v) {
                ((ViewGroup) parent).removeView(focusView);
            }

            // Adding is skipped when the view is already inside this item view, so rebinding
            // position 0 does not add it twice.
            if (parent != v)
                ((ViewGroup) v).addView(focusView);
        }
    }

    /**
     * Converts line breaks to HTML, parses the HTML, and swaps every URLSpan for a themed
     * ClickableSpan. It then passes the result to Expressions.parseExpressions with the view's
     * text size in pixels before setting the text.
     */
    public void setClickableText(TextView view, String s) {
        CharSequence html = TextUtil.convertLineBreakerToHtml(s);
        Spanned spanned = TextUtil.fromHtml(String.valueOf(html));
        SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
        int textLength = spanned.length();
        // The spans are collected into an array first, so replacing them inside setClickableSpan
        // does not disturb the loop.
        URLSpan[] spans = spannable.getSpans(0, textLength, URLSpan.class);
        for (URLSpan span : spans) {
            setClickableSpan(view.getContext(), spannable, span);
        }
        CharSequence parsedText = Expressions.parseExpressions(view.getContext(), spannable, (int) view.getTextSize());
        view.setText(parsedText);
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags. Taps
     * then go to the item listener instead of URLSpan's default handling.
     */
    private void setClickableSpan(final Context context, SpannableStringBuilder spannable, final URLSpan span) {
        final int start = spannable.getSpanStart(span);
        final int end = spannable.getSpanEnd(span);
        // Start, end and flags are read here because they can no longer be queried once the
        // URLSpan is removed.
        final int flags = spannable.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The listener is looked up at click time, not when the span is made. With no
                // listener the tap does nothing, and the position passed is always 0.
                if (getItemClickListener() != null) {
                    ((OnItemClickListener) getItemClickListener()).onParseUri(view, span.getURL(), 0);
                }
                // Closes the instrumentation call opened at the top of onClick. The two calls must
                // stay paired.
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links take their color from ThemeUtil, given the theme attribute and the color
                // resource, and are drawn without an underline.
                ds.setColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(clickable, start, end, flags);
        // The ClickableSpan is set before the URLSpan is removed, so the range is never left
        // without a span.
        spannable.removeSpan(span);
    }

    public void deleteItem(XbbItemInfo item) {
        // The index is taken before removal so that notifyItemRemoved gets the old position.
        // indexOf and remove both act on the first equals match, and nothing is notified when the
        // item is absent.
        int index = mListData.indexOf(item);

        if (mListData.remove(item)) {
            notifyItemRemoved(index);
        }
    }

    /**
     * Callbacks that holders use to report taps. getItemClickListener is cast to this type, so a
     * non-null listener set on the adapter must implement it or the cast throws
     * ClassCastException.
     */
    public interface OnItemClickListener extends com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<XbbItemInfo> {
        void onLiveInfoClick(XbbItemInfo item, View v);

        void onPraiseClick(TextView view, ImageView imageView, XbbItemInfo item, int position);

        void onTopicClick(View view, String url);

        void onTopicAllClick();

        void onParseUri(View view, String uri, int position);

        void onAuthorClick(View view, XbbPushUserInfo item);

        void onXbbDelete(XbbItemInfo item);

        void onAuthorClick(View view, XbbItemInfo item, int position);

        void onMoreClick(XbbItemInfo item, int position);


        void onDetailVideoInClick(XbbItemInfo data, int position, int from);

        void onVideoPlayed(XbbItemInfo item);

        void onFocusClick(XbbPushUserHolder holder, RelativeLayout layout, XbbPushUserInfo item, RecyclerView recyclerView, int position, LinearLayoutManager layoutManager, PreAdapter adapter);

        void onCommentClick(View view, XbbItemInfo item, int position);

        void onContentClick(View view, XbbItemInfo item, int position);

        void onRelayContentClick(View view, XbbItemInfo item, int position);

        void onFocusClick(XbbHeaderLayout headerLayout, RelativeLayout relativeLayout, XbbItemInfo item, int position);

        void onNotInterestClick(XbbItemInfo data, int position);

        void onNotInterestClick(XbbPushUserInfo data, int position,XBBPushUsersAdapter adapter);

        void onNotInterestPreClick(View view, boolean checked);

        void onRelayClick(XbbItemInfo item, int position);

        void onPicturesClicked(View view, XbbItemInfo data, List<String> picUrls, String picUrl);

        void onPicturesClicked(View view, XbbItemInfo data, long start, String imageUrl, long end);

        void onLiveNotifyClick(XbbItemInfo item, int position);

        void onPicsClick(View view, XbbItemInfo data, int position);
    }

    /**
     * Extra hook for holders. Any holder implementing it receives the listener and page origin in
     * onBindViewHolder, whatever its class.
     */
    public interface Injector {
        void inject(XbbListAdapter.OnItemClickListener listener, int from);
    }
}

/*
 * Feeds favorited content of several kinds into a recycler view whose rows share one swipe-to-pin
 * behaviour but use different holder classes. getViewType turns each item's type, quote flag and
 * xbb sub type into a view type, and onCreateViewHolder maps that to a holder. On bind, every
 * holder gets its pin slide restored from the item; holders implementing SwipeHelper also receive
 * the list's edit state and, by the classes they match, the swipeListener and the item. Paging
 * with a trailing placeholder works as in the car adapter, except that an empty page keeps the
 * placeholder while more pages may come.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.viewholder.FavoriteArticleHolder;
import com.dorrorel.activity.ui.user.viewholder.FavoriteContentHolder;
import com.dorrorel.activity.ui.user.viewholder.FavoritePostHolder;
import com.dorrorel.activity.ui.user.viewholder.FavoriteVideoHolder;
import com.dorrorel.activity.ui.user.viewholder.FavoriteXBBQuoteHolder;
import com.dorrorel.activity.ui.user.viewholder.FavoriteXViewHolder;
import com.dorrorel.activity.ui.user.viewholder.FavoriteXbbLongArticleHolder;
import com.dorrorel.activity.ui.user.viewholder.FavoriteXbbNormalHolder;
import com.dorrorel.activity.ui.user.viewholder.FavoriteXbbVideoHolder;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import java.util.List;

public class MyFavoriteContentAdapter extends FavoriteBaseAdapter<FavoriteContent, AbstractSwipeableItemViewHolder>
        implements SwipeableItemAdapter<AbstractSwipeableItemViewHolder> {

    /**
     * Values returned by FavoriteContent.getType; getViewType passes most of them through
     * unchanged as view types, maps SELF_MEDIA to ARTICLE and splits XBB by sub type.
     */
    public static final int ARTICLE = 1;
    public static final int POST = 2;
    public static final int VIDEO = 4;
    public static final int X_VIEW = 18;
    public static final int SELF_MEDIA = 17;
    public static final int SELF_MEDIA_VIDEO = 19;
    public static final int XBB = 3;
    public static final int MAX_LINE = 5;
    private final FavoriteContent placeholder = new FavoriteContent();
    private OnSwipeListener<FavoriteContent> swipeListener;
    /**
     * Width of the content area in pixels, computed on the first bind because it needs a Context;
     * 0 means not yet computed.
     */
    private int contentWidth = 0;

    public MyFavoriteContentAdapter(List<FavoriteContent> dataList, boolean noMore) {
        super(noMore);
        updateFooterState();
        addItems(dataList);
    }

    public void update(List<FavoriteContent> newData, boolean noMore) {
        // hasFooter is set before addItems, which reads it to decide whether to append the
        // placeholder.
        hasFooter = !noMore;
        updateFooterState();
        mData.clear();
        addItems(newData);
        notifyDataSetChanged();
    }

    /**
     * A null or empty page leaves the real items unchanged; the placeholder goes only when there is
     * no footer any more.
     */
    public void addData(List<FavoriteContent> newData, boolean noMore) {
        hasFooter = !noMore;
        updateFooterState();
        if (newData != null && newData.size() > 0) {
            mData.remove(placeholder);
            addItems(newData);
        } else if (!hasFooter) {
            mData.remove(placeholder);
        }
        notifyDataSetChanged();
    }

    /**
     * This overload stores the content listener, which is handed to holders on each bind, so a
     * listener set later reaches only rows bound after that.
     */
    public void setListener(OnSwipeListener<FavoriteContent> listener) {
        this.swipeListener = listener;
    }

    private void addItems(List<FavoriteContent> newData) {
        if (null == newData || newData.isEmpty()) return;
        mData.addAll(newData);
        if (hasFooter) mData.add(placeholder);
    }

    @Override
    public AbstractSwipeableItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        AbstractSwipeableItemViewHolder holder;
        // X_VIEW shares the article holder and SELF_MEDIA_VIDEO the video holder. 5, 6, 12 and 8
        // come from getViewType for xbb sub types and quotes, and everything else, including 7,
        // falls to FavoriteXbbNormalHolder; the inflater argument is not used.
        if (viewType == ARTICLE || viewType == X_VIEW) {
            holder = new FavoriteArticleHolder(parent.getContext(), parent);
        } else if (viewType == POST) {
            holder = new FavoritePostHolder(parent.getContext(), parent);
        } else if (viewType == VIDEO || viewType == SELF_MEDIA_VIDEO) {
            holder = new FavoriteVideoHolder(parent.getContext(), parent);
        } else if (viewType == 5) {
            holder = new FavoriteXbbLongArticleHolder(parent.getContext(), parent);
        } else if (viewType == 6) {
            holder = new FavoriteXbbVideoHolder(parent.getContext(), parent);
        } else if (viewType == 12) {
            holder = new FavoriteContentHolder(parent.getContext(), parent);
        } else if (viewType == 8) {
            holder = new FavoriteXBBQuoteHolder(parent.getContext(), parent);
        } else {
            holder = new FavoriteXbbNormalHolder(parent.getContext(), parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Context context, AbstractSwipeableItemViewHolder holder, int position) {
        if (contentWidth == 0) {
            int horizontal = context.getResources().getDimensionPixelOffset(R.dimen.padding_horizontal);
            // Example: on a 1080 px screen, contentWidth is 1080 minus twice the padding
            // value read above, which is already in pixels.
            contentWidth = UIUtils.getScreenWidth(context) - horizontal * 2;
        }

        if (holder != null) {
            final FavoriteContent item = getItem(position);

            // The swipe limits and the pinned offset are set for every holder type, before any
            // content binding.
            holder.setMaxLeftSwipeAmount(-0.25F);
            holder.setMaxRightSwipeAmount(0);
            holder.setSwipeItemHorizontalSlideAmount(item.isPinedToSwipeLeft() ? -0.25f : 0);

            // The checks below are independent rather than chained, so a holder matching more than
            // one of them is bound once for each match.
            if (holder instanceof SwipeHelper) {
                item.setEditable(getListEditable());
                if (getEditAll()) {
                    item.setSelect(true);
                }

                if (holder instanceof FavoriteXbbNormalHolder) {
                    FavoriteXbbNormalHolder xbb = (FavoriteXbbNormalHolder) holder;
                    xbb.setListener(swipeListener, contentWidth);
                    xbb.onBindView(context, item, this);
                }

                if (holder instanceof FavoriteXBBQuoteHolder) {
                    FavoriteXBBQuoteHolder quoteHolder = (FavoriteXBBQuoteHolder) holder;
                    quoteHolder.setListener(swipeListener, contentWidth);
                    quoteHolder.onBindView(context, item, this);
                }

                if (holder instanceof FavoriteXViewHolder) {
                    FavoriteXViewHolder xViewHolder = (FavoriteXViewHolder) holder;
                    xViewHolder.setListener(swipeListener);
                    xViewHolder.onBindView(item);
                }
                if (holder instanceof RecyclerHolderBinder) {
                    ((RecyclerHolderBinder) holder).onBindView(context, item);
                }
            }
            // Injector holders get the listener after any binding above, whether or not they
            // implement SwipeHelper.
            if (holder instanceof Injector) {
                ((Injector) holder).inject(swipeListener);
            }
        }
    }

    @Override
    public FavoriteContent getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return computeItemId(position);
    }

    @Override
    public int getViewType(int position) {
        FavoriteContent item = getItem(position);
        // quoted items use their own layout regardless of type
        if (item.isQuote()) {
            // The quote check comes first, so a quoted item of any type maps to 8, which
            // onCreateViewHolder gives to FavoriteXBBQuoteHolder.
            return 8;
        }
        int type = item.getType();
        if (type == XBB) {
            // xbb items are split further by their sub type
            int xbbType = item.getXbbType();
            // For example, type 3 with xbbType 3 returns 5 and the long-article holder, xbbType 2
            // returns 6 and the xbb video holder, and 12 keeps 12 and the content holder. Any
            // other sub type returns 7 and the normal holder.
            if (xbbType == 3) {
                return 5;
            }
            if (xbbType == 2) {
                return 6;
            }
            if (xbbType == 12) {
                return 12;
            }
            return 7;
        }
        if (type == SELF_MEDIA) {
            return ARTICLE;
        }
        // Every other type is returned as it is: POST gives 2 and the post holder, and an unlisted
        // type gets whichever holder onCreateViewHolder has for that number, otherwise the normal
        // holder.
        return type;
    }

    @Override
    public int onGetSwipeReactionType(AbstractSwipeableItemViewHolder holder, int position, int x, int y) {
        // allow swiping only when the touch hits the swipeable container
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            // Each holder class decides which view getSwipeableContainerView returns for this
            // test.
            return 8194;
        } else {
            return 0;
        }
    }

    @Override
    public void onSetSwipeBackground(AbstractSwipeableItemViewHolder holder, int position, int type) {
        // if you want, you can change the background according to swiping status
    }

    @Override
    public void onSwipeItemStarted(AbstractSwipeableItemViewHolder holder, int position) {
        // Starting a swipe on any row rebinds every row.
        notifyDataSetChanged();
    }

    @Override
    public SwipeResultAction onSwipeItem(AbstractSwipeableItemViewHolder holder, int position, int result) {
        switch (result) {
            // swipe left --- pin
            case 2:
                return new PinSwipeAction(this, position);

            default:
                // Other results unpin the row; NO_POSITION gives null, so no action runs.
                if (position != RecyclerView.NO_POSITION) {
                    return new UnpinSwipeAction(this, position);
                } else {
                    return null;
                }
        }
    }

    /**
     * Unpins the row at the captured position and refreshes it only when the flag was set.
     */
    static class UnpinSwipeAction extends SwipeResultActionDefault {

        private MyFavoriteContentAdapter adapter;
        private final int position;

        UnpinSwipeAction(MyFavoriteContentAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            FavoriteContent item = adapter.getItem(position);

            if (item.isPinedToSwipeLeft()) {
                item.setPinedToSwipeLeft(false);

                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // clear the references
            adapter = null;
        }
    }

    /**
     * Leaves the row slid in the swipe direction and sets the pinned flag that onBindViewHolder
     * reads to redraw the row open.
     */
    static class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private MyFavoriteContentAdapter adapter;
        private final int position;

        PinSwipeAction(MyFavoriteContentAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            FavoriteContent item = adapter.getItem(position);

            if (!item.isPinedToSwipeLeft()) {
                item.setPinedToSwipeLeft(true);

                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // clear the references
            adapter = null;
        }
    }

    /**
     * Turns an HTML fragment into plain text with expressions parsed at the text view's size. "<<"
     * is escaped first so fromHtml keeps it as text instead of reading it as markup; for example,
     * "a<<b" becomes "a&lt;&lt;b" and comes back as "a<<b".
     */
    public String getRealContent(TextView textView, String str) {
        String content = str;
        if (!TextUtil.isEmpty(content)) {
            content = content.replace("<<", "&lt;&lt;");
        }
        Spanned quoteSpanned;
        // When hasN reports true, the flags overload with FROM_HTML_MODE_LEGACY is used; otherwise
        // the one-argument form is used.
        if (OSVersionUtilsKt.hasN()) {
            quoteSpanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            quoteSpanned = Html.fromHtml(content);
        }
        // The final toString drops both the HTML spans and any spans parseExpressions builds, so
        // only plain text is returned.
        return Expressions.parseExpressions(textView.getContext(),
                quoteSpanned.toString(),
                (int) textView.getTextSize()).toString();
    }

    private int computeItemId(int position) {
        // The sum is computed in int, so it can wrap before being widened to long. For example,
        // hashCode 100 at position 3 gives id 103, and the same item at position 4 gives 104.
        return getItem(position).hashCode() + position;
    }

    /**
     * Marks holders that take part in the edit-mode and listener wiring in onBindViewHolder.
     */
    public interface SwipeHelper {
        View getSwipeView();
    }

    /**
     * Inside this interface, FavoriteContent is the type parameter, not the entity class of that
     * name; implementations receive whatever type they bind it to.
     */
    public interface OnSwipeListener<FavoriteContent> extends SwipeListener<FavoriteContent> {
        void onQuoteClickListener(View view, long ttid, long quoteTid);

        void toOriginalData(View view, FavoriteContent bbs);

        void onScaleImages(View itemView, @NonNull List<String> list);

        void onParseUri(View view, String uri);

        void toUserHomePage(View view, FavoriteContent favoriteContent);
    }

    /**
     * Lets a holder take the swipeListener on every bind, after any other binding of that holder.
     */
    public interface Injector {
        void inject(OnSwipeListener<FavoriteContent> listener);
    }
}

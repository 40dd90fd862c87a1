/*
 * Shows draft items in a swipeable list. Each row shows a title or first text, a cover image, a
 * date and a send-failure marker, and a left swipe slides the row open. The adapter keeps its own
 * list of drafts, and update, remove and clear change it and notify the view. Swipe callbacks from
 * the advanced recycler view library choose a pin or unpin action that flips the draft's pinned
 * flag. onBindViewHolder then reapplies that flag as the row's slide offset. Taps on the row body
 * and on the delete button reach a Listener as adapter positions.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XBBParagraph;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class XBBDraftBoxAdapter extends SmartRecyclerAdapter<XBBEditorDetail, XBBDraftBoxAdapter.XBBDraftBoxHolder> implements SwipeableItemAdapter<XBBDraftBoxAdapter.XBBDraftBoxHolder> {
    private Listener                    listener;
    /**
     * The adapter owns this list. Input lists are copied into it with addAll, so later changes to
     * the caller's list do not change the rows.
     */
    private List<XBBEditorDetail>       items      = new ArrayList<>();
    /**
     * Formats each row's time as year-month-day, using the default locale read once when the
     * adapter is built.
     */
    private SimpleDateFormat            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public XBBDraftBoxAdapter(List<XBBEditorDetail> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        // Stable ids come from getItemId, so each draft's id should be unique in the list for row
        // animations and swipe state to follow the right draft.
        setHasStableIds(true);
    }

    /**
     * Replaces all rows. A null or empty list leaves the adapter empty.
     */
    public void update(List<XBBEditorDetail> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. Otherwise it animates just
     * that row out and returns the removed draft.
     */
    public XBBEditorDetail remove(int position) {
        XBBEditorDetail item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    /**
     * Returns a copy, so callers cannot change the rows except through update, remove or clear.
     */
    public List<XBBEditorDetail> getItems() {
        return new ArrayList<>(items);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected XBBDraftBoxHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new XBBDraftBoxHolder(inflater.inflate(R.layout.item_xbb_draft, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, XBBDraftBoxHolder holder, int position) {
        XBBEditorDetail item = getItem(position);

        // Picks one of three layouts by type: "article" uses the title and cover, "softarticle"
        // uses paragraph text and the first picture, and any other type is shown as a video with
        // the mask visible. The type must be non-null because equals is called on it.
        String type = item.getType();
        if (type.equals("article")) {
            String title = TextUtil.isEmpty(item.getTitle()) ? context.getString(R.string.text_title_is_absent) : item.getTitle();
            holder.mTvTitle.setText(title);
            holder.mSdv.setImageURI(toUri(item.getCover()));
            holder.mVideoMask.setVisibility(View.INVISIBLE);
        } else if (type.equals("softarticle")) {
            List<XBBParagraph> paragraphs = item.getData();
            String content = "";
            String picture = "";
            // Keeps the last text paragraph seen before the first picture and stops at that
            // picture. For example, text a, text b, pic p, text c gives content b and picture p.
            if (paragraphs != null && paragraphs.size() > 0) {
                for (XBBParagraph paragraph : paragraphs) {
                    if ("text".equals(paragraph.getType())) {
                        content = paragraph.getText();
                    }
                    if ("pic".equals(paragraph.getType())) {
                        picture = paragraph.getPicture();
                        break;
                    }
                }
            }
            content = TextUtils.isEmpty(content) ? context.getString(R.string.text_xbb_content_is_absent) : content;
            holder.mTvTitle.setText(content);
            if (!TextUtils.isEmpty(picture)) {
                holder.mSdv.setImageURI(toUri(picture));
            } else {
                holder.mSdv.setImageURI("");
            }
            holder.mVideoMask.setVisibility(View.INVISIBLE);
        } else {
            String content = null;
            String cover = null;
            List<XBBParagraph> paragraphs = item.getData();
            if (paragraphs != null && !paragraphs.isEmpty()) {
                // There is no break in this loop, so the last text paragraph and the last video
                // paragraph win. For the cover, a video's thumbnail is preferred over its video
                // path.
                for (XBBParagraph paragraph : paragraphs) {
                    if (paragraph.isText()) {
                        content = paragraph.getText();
                    } else if (paragraph.isVideo()) {
                        // 取缩略图
                        cover = paragraph.getThumbnail() != null ? paragraph.getThumbnail() : paragraph.getVideo();
                    }
                }
            }

            content = TextUtil.isEmpty(content) ? context.getString(R.string.text_xbb_content_is_absent) : content;
            holder.mTvTitle.setText(content);
            // A cover that stays null falls back to the placeholder in toUri.
            holder.mSdv.setImageURI(toUri(cover));
            holder.mVideoMask.setVisibility(View.VISIBLE);
        }

        holder.mTvTime.setText(TimeUtils.format(item.getMillis(), dateFormat));

        // Any non-empty failure value shows the send-failure text. The debug view is set invisible
        // in both branches.
        if (!TextUtil.isEmpty(item.getFailure())) {
            holder.mTvFailure.setText(context.getString(R.string.text_send_failure));
            holder.mTvFailureDebug.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvFailure.setText(null);
            holder.mTvFailureDebug.setVisibility(View.INVISIBLE);
        }

        // The 1f makes the division floating point, since integer division would give 0. The value
        // is negative because the swipe is leftward. For example, if dip2px returns 222 and the
        // screen is 1080 px wide, the limit is -222/1080, about -0.206.
        float maxLeftSwipeAmount = -(1f * UIUtils.dip2px(context, 74) / UIUtils.getScreenWidth(context));
        holder.setMaxLeftSwipeAmount(maxLeftSwipeAmount);
        // A right swipe cannot move the row.
        holder.setMaxRightSwipeAmount(0);
        // Rows are recycled, so the offset is set on every bind: pinned drafts stay slid open and
        // all others are closed.
        holder.setSwipeItemHorizontalSlideAmount(item.isPinned() ? maxLeftSwipeAmount : 0);

        // Sets the delete button's height to the row's current height. A row that has not been
        // laid out yet reports 0.
        ViewGroup.LayoutParams blp = holder.mBtnDelete.getLayoutParams();
        blp.height = holder.itemView.getHeight();
        holder.mBtnDelete.setLayoutParams(blp);
    }

    @Override
    public XBBEditorDetail getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Picks the action that runs after a swipe ends. The action captures the position it is given
     * here.
     */
    @Override
    public SwipeResultAction onSwipeItem(XBBDraftBoxHolder holder, int position, int result) {
        // 2: swiped left
        if (result == 2) {
            return new PinSwipeAction(this, position);
        } else if (position != -1) {
            return new UnpinSwipeAction(this, position);
        } else {
            return null;
        }
    }

    @Override
    public int onGetSwipeReactionType(XBBDraftBoxHolder holder, int position, int x, int y) {
        // 8194: horizontal swipe allowed, 0: no swipe
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        } else {
            return 0;
        }
    }

    /**
     * Nothing is drawn behind a swiped row.
     */
    @Override
    public void onSetSwipeBackground(XBBDraftBoxHolder holder, int position, int type) {

    }

    @Override
    public void onSwipeItemStarted(XBBDraftBoxHolder holder, int position) {
        // Rebinds every row when a swipe begins, so each row's slide offset is reset from its
        // pinned flag.
        notifyDataSetChanged();
    }

    class XBBDraftBoxHolder extends AbstractSwipeableItemViewHolder {
        @BindView(com.dorrorel.bbs.R.id.btn_delete)
        Button            mBtnDelete;
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        ExpressionTextView mTvTitle;
        @BindView(com.dorrorel.bbs.R.id.tv_time)
        TextView          mTvTime;
        @BindView(com.dorrorel.bbs.R.id.content)
        RelativeLayout    mContent;
        @BindView(com.dorrorel.bbs.R.id.video_mask)
        FrameLayout       mVideoMask;
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView  mSdv;
        /**
         * These two ids come from this module's R, while the others come from com.dorrorel.bbs.R.
         */
        @BindView(R.id.tv_failure)
        TextView          mTvFailure;
        @BindView(R.id.tv_failure_debug)
        TextView          mTvFailureDebug;

        XBBDraftBoxHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // throttleFirst passes the first click and drops any more clicks for 300 ms, so a
            // double tap fires once. getAdapterPosition is read at click time and can be -1 (no
            // position), and it is passed on unchanged.
            RxView.clicks(mContent).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    if (listener != null) listener.onItemClicked(getAdapterPosition());
                }
            });
            RxView.clicks(mBtnDelete).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    if (listener != null) listener.onDeleteClicked(getAdapterPosition());
                }
            });
        }

        @Override
        public View getSwipeableContainerView() {
            return mContent;
        }
    }

    /**
     * Gets adapter positions, not drafts. The receiver looks the draft up itself and should allow
     * for -1.
     */
    public interface Listener {
        void onDeleteClicked(int position);

        void onItemClicked(int position);
    }

    /**
     * Runs after a left swipe: the row stays in the swiped direction and its draft is marked
     * pinned.
     */
    static class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private XBBDraftBoxAdapter adapter;
        private int position;

        PinSwipeAction(XBBDraftBoxAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            XBBEditorDetail item = adapter.getItem(position);
            // Notifies only when the flag actually changes, so swiping an already pinned row does
            // not rebind it.
            if (!item.isPinned()) {
                item.setPinned(true);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
        }

        @Override
        protected void onCleanUp() {
            // Drops the adapter reference once the library is finished with the action.
            adapter = null;
        }
    }


    /**
     * Runs after any other swipe result on a valid position: the row returns to rest and its draft
     * is unpinned.
     */
    static class UnpinSwipeAction extends SwipeResultActionDefault {
        private XBBDraftBoxAdapter adapter;
        private int position;

        UnpinSwipeAction(XBBDraftBoxAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            XBBEditorDetail item = adapter.getItem(position);
            if (item.isPinned()) {
                item.setPinned(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            adapter = null;
        }
    }

    /**
     * An empty or null string gives the theme's placeholder drawable, falling back to
     * ic_place_holder. A string starting with "http", which also matches "https", is parsed as a
     * web URI and may yield null. Anything else is read as a local file path.
     */
    private Uri toUri(String uriStr) {
        if (TextUtil.isEmpty(uriStr)) {
            int resId = ThemeUtil.getResourcesId(XcarKt.sGetApplicationContext(), R.attr.ic_place_holder, R.drawable.ic_place_holder);
            return FrescoUtil.uri(resId);
        } else if (uriStr.startsWith("http")) {
            return UriUtil.parseUriOrNull(uriStr);
        } else {
            File file = new File(uriStr);
            return UriUtil.getUriForFile(file);
        }
    }
}

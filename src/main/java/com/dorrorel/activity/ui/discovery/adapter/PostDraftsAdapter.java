/*
 * Lists saved post drafts in a swipeable RecyclerView. Each row shows a label, a title, an
 * optional text line, an optional thumbnail, the date and a send status. Binding fills the row
 * from the draft's paragraphs, chosen by post type, and each draft's unique id serves as the
 * stable item id. A left swipe pins a draft and slides its row open by up to 74dp; other swipe
 * results unpin it. The pinned flag lives on the Draft itself, so rebinding restores the slide
 * offset.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostDraftsAdapter extends SmartRecyclerAdapter<Draft, PostDraftsAdapter.DraftBoxHolder>
        implements SwipeableItemAdapter<PostDraftsAdapter.DraftBoxHolder> {

    /**
     * Backing list; getItems hands out a copy, so callers cannot change it without going through
     * the adapter's notifying methods.
     */
    private List<Draft> items = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public PostDraftsAdapter(List<Draft> items) {
        addItems(items);
        // Stable ids come from getItemId, which returns each draft's unique id, so RecyclerView
        // tracks rows by draft rather than by position.
        setHasStableIds(true);
    }

    public List<Draft> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * A null or empty list leaves the adapter empty, because addItems ignores it after the clear.
     */
    public void update(List<Draft> drafts) {
        items.clear();
        addItems(drafts);
        notifyDataSetChanged();
    }

    public Draft delete(int position) {
        // Out-of-range positions, including NO_POSITION (-1), return null and change nothing;
        // otherwise only the removed row is animated out.
        if (position < 0 || position >= items.size())
            return null;
        Draft draft = items.remove(position);
        notifyItemRemoved(position);
        return draft;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected DraftBoxHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DraftBoxHolder(inflater.inflate(R.layout.item_post_draft, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, DraftBoxHolder holder, int position) {
        Draft draft = getItem(position);

        // post type 5: image and text, 6: video
        if (draft.getPostType() == 5) {
            // The first text paragraph becomes the title and the first image paragraph becomes the
            // thumbnail; each loop stops at its first match.
            List<Paragraph> paragraphs = draft.getParagraphs();
            String firstText = "", firstImage = "";
            if (paragraphs != null && paragraphs.size() > 0) {
                for (Paragraph p : paragraphs) {
                    if (p.isText()) {
                        firstText = p.getContent();
                        break;
                    }
                }
                for (Paragraph p : paragraphs) {
                    if (p.isImage()) {
                        firstImage = p.getDisplayPath();
                        break;
                    }
                }
            }
            // Missing or empty text falls back to a placeholder string, so the title never shows
            // blank.
            if (TextUtils.isEmpty(firstText))
                firstText = context.getString(R.string.text_xbb_content_is_absent);
            holder.mTvTitle.setText(firstText);
            if (!TextUtils.isEmpty(firstImage)) {
                // With an image, the text line is hidden but keeps its space (INVISIBLE), the
                // thumbnail mask is removed, and the image is loaded through toImageUri.
                holder.mTvContent.setVisibility(View.INVISIBLE);
                holder.mContentImage.setVisibility(View.VISIBLE);
                holder.mVideoMask.setVisibility(View.GONE);
                holder.mSdv.setImageURI(toImageUri(firstImage));
            } else {
                holder.mContentImage.setVisibility(View.GONE);
                holder.mTvContent.setVisibility(View.GONE);
            }
        } else if (draft.getPostType() == 6) {
            List<Paragraph> paragraphs = draft.getParagraphs();
            String firstText = "", thumbPath = "";
            if (paragraphs != null && !paragraphs.isEmpty()) {
                // These loops do not stop early, so the last text paragraph and the last video
                // paragraph win.
                for (Paragraph paragraph : paragraphs) {
                    if (paragraph.isText()) {
                        firstText = paragraph.getContent();
                    } else if (paragraph.isVideo()) {
                        // A video without a thumbnail uses its video path as the thumbnail source.
                        thumbPath = paragraph.getThumbnail() == null ? paragraph.getVideo() : paragraph.getThumbnail();
                    }
                }
            }
            if (TextUtil.isEmpty(firstText))
                firstText = context.getString(R.string.text_xbb_content_is_absent);
            holder.mTvTitle.setText(firstText);
            if (!TextUtils.isEmpty(thumbPath)) {
                holder.mTvContent.setVisibility(View.INVISIBLE);
                holder.mContentImage.setVisibility(View.VISIBLE);
                // This is the branch that turns the mask over the thumbnail on.
                holder.mVideoMask.setVisibility(View.VISIBLE);
                holder.mSdv.setImageURI(toImageUri(thumbPath));
            } else {
                holder.mContentImage.setVisibility(View.GONE);
                holder.mTvContent.setVisibility(View.GONE);
            }
        } else {
            // For other post types, draft type 2 or 4 uses the first text as the title. Any other
            // type shows the draft's own title, or a placeholder, as the title, with the text in
            // the second line.
            List<Paragraph> paragraphs = draft.getParagraphs();
            String firstText = "";
            if (paragraphs != null && paragraphs.size() > 0) {
                for (Paragraph paragraph : paragraphs) {
                    if (paragraph.isText()) {
                        firstText = paragraph.getContent();
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(firstText))
                firstText = context.getString(R.string.text_xbb_content_is_absent);

            if (2 == draft.getType() || 4 == draft.getType()) {
                holder.mTvTitle.setText(firstText);
                holder.mTvContent.setVisibility(View.INVISIBLE);
            } else {
                String firstTitle = TextUtil.isEmpty(draft.getTitle()) ? context.getString(R.string.text_title_is_absent) : draft.getTitle();
                holder.mTvTitle.setText(firstTitle);
                holder.mTvContent.setText(firstText);
                holder.mTvContent.setVisibility(View.VISIBLE);
            }

            // The thumbnail here comes from the cover paragraph, not from the body paragraphs.
            String firstImage = "";
            if (draft.getCoverParagraph() != null)
                firstImage = draft.getCoverParagraph().getDisplayPath();
            if (!TextUtils.isEmpty(firstImage)) {
                holder.mContentImage.setVisibility(View.VISIBLE);
                if (draft.getPostType() != 6) {
                    holder.mVideoMask.setVisibility(View.GONE);
                }
                holder.mSdv.setImageURI(toImageUri(draft.getCoverParagraph().getDisplayPath()));
            } else {
                holder.mContentImage.setVisibility(View.GONE);
            }
        }

        // Draft type 2 or 4 picks its label before post type is checked, so such a draft never
        // gets the image or video label.
        if (2 == draft.getType() || 4 == draft.getType()) {
            holder.mTvLabel.setText("盖楼");
        } else {
            if (draft.getPostType() == 5)
                holder.mTvLabel.setText("图文");
            else if (draft.getPostType() == 6)
                holder.mTvLabel.setText("视频");
            else
                holder.mTvLabel.setText("帖子");
        }

        holder.mTvTime.setText(TimeUtils.format(draft.getTime(), dateFormat));

        // The status text is set for every state but shown only for pending or failed drafts;
        // pending shows the sending text and any other state shows the failure text.
        boolean showStatus = draft.getState() == Draft.STATE_FAILURE || draft.getState() == Draft.STATE_PENDING;
        holder.mTvSendStatus.setText(draft.getState() == Draft.STATE_PENDING ? context.getString(R.string.text_sending) : context.getString(R.string.text_send_failure));
        holder.mTvSendStatus.setVisibility(showStatus ? View.VISIBLE : View.GONE);

        // Gives 74dp as a negative fraction of the screen width: if dip2px yields 222px on a
        // 1080px-wide screen, the amount is -(222 / 1080) ≈ -0.206.
        float maxSwipeAmount = -(1.0f * UIUtils.dip2px(context, 74.0f) / UIUtils.getScreenWidth(context));

        holder.setMaxLeftSwipeAmount(maxSwipeAmount);
        // Right swipes are blocked. A pinned draft is rebound already slid open by the full
        // amount, so a recycled row keeps its pinned look.
        holder.setMaxRightSwipeAmount(0f);
        holder.setSwipeItemHorizontalSlideAmount(draft.isPinned() ? maxSwipeAmount : 0);

        // Matches the delete button's height to the row's current height.
        ViewGroup.LayoutParams layoutParams = holder.mBtnDelete.getLayoutParams();
        layoutParams.height = holder.itemView.getHeight();
        holder.mBtnDelete.setLayoutParams(layoutParams);
    }

    private Uri toImageUri(String path) {
        // Empty paths map to the theme's placeholder drawable. Paths starting with http, which
        // includes https, are parsed as remote URIs; anything else is treated as a local file.
        return TextUtil.isEmpty(path) ? FrescoUtil.uri(ThemeUtil.getResourcesId(XcarKt.sGetApplicationContext(), R.attr.ic_place_holder, R.drawable.ic_place_holder)) : (path.startsWith("http") ? UriUtil.parseUriOrNull(path) : UriUtil.getUriForFile(new File(path)));
    }

    @Override
    public Draft getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getUniqueId();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private void addItems(List<Draft> items) {
        // Null or empty input adds nothing; elements are copied in, so later changes to the
        // caller's list do not reach the adapter.
        if (items == null || items.isEmpty())
            return;
        this.items.addAll(items);
    }

    @Override
    public SwipeResultAction onSwipeItem(DraftBoxHolder holder, int position, int result) {
        // result 2: swiped left
        if (result == 2) {
            // A left swipe pins the draft. Other results unpin it, except at NO_POSITION, where
            // null means no action.
            return new PinSwipeAction(this, position);
        } else if (position != RecyclerView.NO_POSITION) {
            return new UnpinSwipeAction(this, position);
        } else {
            return null;
        }
    }

    @Override
    public int onGetSwipeReactionType(DraftBoxHolder holder, int position, int x, int y) {
        // 8194: can swipe horizontally, 0: cannot swipe
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        } else {
            return 0;
        }
    }

    @Override
    public void onSwipeItemStarted(DraftBoxHolder holder, int position) {
        // Rebinds every row when a swipe begins, so each row's slide amount is reset from its
        // pinned flag.
        notifyDataSetChanged();
    }

    @Override
    public void onSetSwipeBackground(DraftBoxHolder holder, int position, int type) {

    }

    /**
     * Runs for a left swipe: marks the draft pinned and rebinds that row, leaving an already
     * pinned draft untouched. The position is fixed when the swipe result is created.
     */
    static class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private PostDraftsAdapter adapter;
        private int position;

        public PinSwipeAction(PostDraftsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            Draft draft = adapter.getItem(position);
            if (!draft.isPinned()) {
                draft.setPinned(true);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
        }

        @Override
        protected void onCleanUp() {
            // Drops the adapter reference once the action is finished, so the action does not hold
            // it after the swipe.
            adapter = null;
        }
    }

    /**
     * Runs for other swipe results: clears the pinned flag and rebinds the row, leaving unpinned
     * drafts alone.
     */
    static class UnpinSwipeAction extends SwipeResultActionDefault {
        private PostDraftsAdapter adapter;
        private int position;

        public UnpinSwipeAction(PostDraftsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            Draft draft = adapter.getItem(position);
            if (draft.isPinned()) {
                draft.setPinned(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            adapter = null;
        }
    }

    /**
     * Holds one draft row. The content view is the part that slides, and ButterKnife.bind wires
     * the fields and both click handlers.
     */
    class DraftBoxHolder extends AbstractSwipeableItemViewHolder {

        @BindView(com.dorrorel.bbs.R.id.tv_title)
        ExpressionTextView mTvTitle;
        @BindView(com.dorrorel.bbs.R.id.tv_time)
        TextView           mTvTime;
        @BindView(com.dorrorel.bbs.R.id.btn_delete)
        Button             mBtnDelete;
        @BindView(com.dorrorel.bbs.R.id.content)
        RelativeLayout     mContent;
        @BindView(com.dorrorel.bbs.R.id.video_mask)
        FrameLayout        mVideoMask;
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView     mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_label)
        TextView           mTvLabel;
        @BindView(com.dorrorel.bbs.R.id.tv_content)
        ExpressionTextView mTvContent;
        @BindView(R.id.tv_send_status)
        TextView           mTvSendStatus;
        @BindView(R.id.content_image)
        RelativeLayout     mContentImage;

        DraftBoxHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getSwipeableContainerView() {
            return mContent;
        }

        @OnClick(R.id.btn_delete)
        public void delete(View view) {
            // A delete click reaches only a listener that implements Listener; any other listener,
            // or none, ignores it.
            if (getItemClickListener() instanceof Listener)
                ((Listener) getItemClickListener()).onDeleteClicked(getAdapterPosition());
        }

        @OnClick(R.id.content)
        public void itemClick(View view) {
            // The cast is unchecked, so the item click listener must be a Listener or null. Clicks
            // on a row whose position is NO_POSITION are dropped.
            Listener listener = (Listener) getItemClickListener();
            if (listener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                listener.onItemClick(PostDraftsAdapter.this, view, position, getItem(position));
            }
        }
    }

    /**
     * Adds delete clicks to the ordinary item click callback; the adapter position is passed
     * unchanged.
     */
    public interface Listener extends OnItemClickListener<Draft> {
        void onDeleteClicked(int position);
    }
}

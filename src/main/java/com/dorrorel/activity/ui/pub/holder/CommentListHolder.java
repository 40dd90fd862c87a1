/*
 * Renders one comment row in a RecyclerView: avatar, name, stance label, time, text with
 * expressions, an optional picture, quoted floors, a praise count and reply controls. The
 * constructor inflates the layout, binds views through ButterKnife and fixes the picture size
 * once. onBindView then fills every view from the given Comment and keeps it in the comment field.
 * One shared click listener reads that field and the adapter position to forward taps to the
 * CommentListListener, which may be null. The shared SmartRecyclerAdapter is read on each bind to
 * choose between a divider line and a section spacer under the row.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.articles.view.FloorsLayout;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.CommentFloor;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import java.util.ArrayList;
import java.util.List;

public class CommentListHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Comment> {

    @BindView(R.id.sdv_portrait)
    SimpleDraweeView mSdvPortrait;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.sdv_image)
    SimpleDraweeView mSdvImage;
    @BindView(com.dorrorel.activity.R.id.fl)
    FloorsLayout mFl;

    @BindView(com.dorrorel.activity.R.id.tv_praise_count)
    TextView mTvPraiseCount;
    @BindView(com.dorrorel.activity.R.id.iv_praise)
    ImageView mIvPraise;
    @BindView(com.dorrorel.activity.R.id.view_praise)
    View      mViewPraise;
    @BindView(com.dorrorel.activity.R.id.iv_reply)
    ImageView mIvReply;

    @BindView(R.id.divider)
    View mDivider;
    @BindView(com.dorrorel.activity.R.id.divider_space)
    View mDividerSpace;
    @BindView(com.dorrorel.activity.R.id.ll_operation)
    View mLayoutOperation;

    @BindView(com.dorrorel.activity.R.id.image_vip)
    ImageView mIvVip;


    /**
     * Replaced on every bind and read by clickListener, so a tap always acts on the comment most
     * recently bound to this holder.
     */
    private Comment         comment;
    private CommentListListener listener;
    /**
     * False until the first bind. The first bind loads the avatar through a controller with a 45
     * dp resize request, and later binds of the same holder call setImageURI directly.
     */
    private boolean         portraitLoaded;
    /**
     * Computed once in the constructor. Used both as the picture view's layout size and as the
     * Fresco resize target, so the decoded bitmap matches the view.
     */
    private int             imageWidth, imageHeight;
    private SmartRecyclerAdapter adapter;
    /**
     * Fixed at construction. When false the label is made INVISIBLE, which keeps its space in the
     * row.
     */
    private boolean showLabel;

    public void setListener(CommentListListener listener) {
        this.listener = listener;
    }

    /**
     * Callback target of the holder; onClick and the long-press handlers call only the five
     * methods declared here.
     */
    public interface CommentListListener extends OnItemClickListener<Object> {

        void onPraiseClicked(View view, Comment comment, int position);

        void onUserClicked(long userId, String userName);

        void onImageClicked(String url);

        void onReply(View view, Comment comment);

        /**
         * Called after a long press copies either the comment text or a floor's text.
         */
        void onClipComplete();
    }

    public CommentListHolder(ViewGroup parent, SmartRecyclerAdapter adapter , boolean showLabel) {
        super(LayoutInflater.from(parent.getContext()).inflate(com.dorrorel.activity.R.layout.item_comment_list,
                parent, false));
        ButterKnife.bind(this, itemView);
        this.showLabel = showLabel;
        this.adapter = adapter;

        // Example: on a 1080 px screen where dp2px(65) returns 195, imageWidth is 885 and
        // imageHeight is 885 * 112 / 150 = 660 after integer division.
        imageWidth = ContextExtensionKt.getScreenWidth(parent.getContext()) - DimenExtensionKt.dp2px(65);
        imageHeight = imageWidth * 112 / 150;

        // The size is set before any bind, so every bind reuses it; the view stays sized even
        // while a bind hides it with GONE.
        ViewGroup.LayoutParams imageParams = mSdvImage.getLayoutParams();
        imageParams.width = imageWidth;
        imageParams.height = imageHeight;
        mSdvImage.setLayoutParams(imageParams);
    }

    @Override
    public void onBindView(Context context, Comment comment) {
        // The row as a whole does not take clicks; taps reach the child views that get
        // clickListener further down.
        itemView.setClickable(false);
        this.comment = comment;

        // Avatar loading differs between the first bind and later ones; see portraitLoaded.
        if (portraitLoaded) {
            mSdvPortrait.setImageURI(comment.getIcon());
        } else {
            int imageSize = DimenExtensionKt.dp2px(45);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(FrescoUtil.uri(comment.getIcon()))
                    .setResizeOptions(new ResizeOptions(imageSize, imageSize)).build();
            // setOldController lets Fresco reuse the view's existing controller instead of
            // building every part anew on each bind.
            AbstractDraweeController controller = Fresco
                    .newDraweeControllerBuilder()
                    .setOldController(mSdvPortrait.getController())
                    .setImageRequest(request)
                    .build();
            mSdvPortrait.setController(controller);

            portraitLoaded = true;
        }
        // A null or empty URL, as TextExtensionKt.isEmpty judges it, collapses the picture with
        // GONE. Otherwise it is decoded at imageWidth by imageHeight.
        if (TextExtensionKt.isEmpty(comment.getImageUrl())) {
            mSdvImage.setVisibility(View.GONE);
        } else {
            mSdvImage.setVisibility(View.VISIBLE);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(FrescoUtil.uri(comment.getImageUrl()))
                    .setResizeOptions(new ResizeOptions(imageWidth, imageHeight)).build();
            AbstractDraweeController controller = Fresco
                    .newDraweeControllerBuilder()
                    .setOldController(mSdvImage.getController())
                    .setImageRequest(request)
                    .build();
            mSdvImage.setController(controller);
        }

        // INVISIBLE rather than GONE keeps the space of the VIP badge, so the name does not shift
        // between rows.
        mIvVip.setVisibility(comment.isVIP() ? View.VISIBLE : View.INVISIBLE);

        mTvName.setText(comment.getUserName());
        mTvTime.setText(comment.getTime());
        // parseExpressions receives the content and the view's text size in pixels, cast to int.
        mTvContent.setText(Expressions.parseExpressions(context, comment.getContent(),
                (int) mTvContent.getTextSize()));

        // Type 1 gets the positive text and background, and any other type value gets the
        // opposition ones. Each background id comes from ThemeUtil.getResourcesId, given a theme
        // attribute and a drawable of the same name.
        if (showLabel) {
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(comment.getType() == 1 ? context.getString(com.dorrorel.activity.R.string.text_positive) : context.getString(com.dorrorel.activity.R.string.text_opposition));
            int resId = comment.getType() == 1 ?
                    ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_support_positive_side, com.dorrorel.activity.R.drawable.bg_support_positive_side) :
                    ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_support_opposite_side, com.dorrorel.activity.R.drawable.bg_support_opposite_side);
            mTvLabel.setBackgroundResource(resId);
        } else {
            mTvLabel.setVisibility(View.INVISIBLE);
        }

        // A null or empty floor list hides the floors block with GONE. Otherwise the list is
        // bound, reusing the layout's adapter when possible.
        if (comment.getFloors() != null && !comment.getFloors().isEmpty()) {
            mFl.setVisibility(View.VISIBLE);
            bindFloors(mFl, comment.getFloors());
        } else {
            mFl.setVisibility(View.GONE);
        }

        // Counts up to 9999 are shown as plain numbers. For example, 12345 instead passes 1.2345
        // and a precision of 1 to NumberUtils, and the result fills the text_wan_fix format
        // string.
        int praiseCount = comment.getPraiseCount();
        if (praiseCount > 9999) {
            mTvPraiseCount.setText(context.getString(com.dorrorel.activity.R.string.text_wan_fix, NumberUtils.getRoundStringSubZeroAndDot(praiseCount / 10000.0f, 1)));
        } else {
            mTvPraiseCount.setText(String.valueOf(comment.getPraiseCount()));
        }
        // Both the icon's selected state and the count's enabled state follow isPraised.
        mIvPraise.setSelected(comment.isPraised());
        mTvPraiseCount.setEnabled(comment.isPraised());

        // The same listener instance serves all six views; onClick tells them apart by identity.
        mSdvPortrait.setOnClickListener(clickListener);
        mTvName.setOnClickListener(clickListener);
        mSdvImage.setOnClickListener(clickListener);
        mViewPraise.setOnClickListener(clickListener);
        mIvReply.setOnClickListener(clickListener);
        mTvContent.setOnClickListener(clickListener);

        // Once a comment is praised, the praise area stops taking clicks until a later bind sees
        // isPraised false.
        mViewPraise.setClickable(!comment.isPraised());
        int position = getAdapterPosition();
        int count = adapter.getCount();

        // A row with a next item shows the spacer when it ends a group, and the divider otherwise.
        // The last row never reaches the group check.
        if (position + 1 < count) {
            Object current = adapter.getItem(position);
            Object next = adapter.getItem(position + 1);
            // Parsed as A || (B && C). When current is a Comment and next is not, A is true and
            // the cast of next is never reached. When current is not a Comment, B fails first, so
            // the cast runs only when both items are Comments.
            boolean isGroup = (current instanceof Comment && !(next instanceof Comment))
                    || (current instanceof Comment) && (((Comment) current).getSectionPosition() != ((Comment) next).getSectionPosition());

            if (isGroup) {
                mDivider.setVisibility(View.GONE);
                mDividerSpace.setVisibility(View.VISIBLE);
            } else {
                // position + 1 < count already holds here, so this always yields VISIBLE.
                mDivider.setVisibility(position < count - 1 ? View.VISIBLE : View.INVISIBLE);
                mDividerSpace.setVisibility(View.GONE);
            }

        } else {
            // Here position is at least count - 1, so this always yields INVISIBLE and the final
            // row gets no divider.
            mDivider.setVisibility(position < count - 1 ? View.VISIBLE : View.INVISIBLE);
            mDividerSpace.setVisibility(View.GONE);
        }
        // Local comments keep the operation row's space but hide its praise and reply controls.
        mLayoutOperation.setVisibility(comment.isLocalComment() ? View.INVISIBLE : View.VISIBLE);

        // A new listener is made on each bind. Returning true consumes the long press, so the
        // content's click (reply) does not also fire on release.
        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ContextExtensionKt.clip(v.getContext(), mTvContent.getText(), mTvContent.getText());
                if (null != listener) listener.onClipComplete();
                return true;
            }
        });
    }

    /**
     * Reuses an existing CommentFloorAdapter by swapping its list and asking the layout to
     * refresh. Any other adapter, or none, is replaced by a new CommentFloorAdapter.
     */
    private void bindFloors(FloorsLayout floorLayout, List<CommentFloor> floors) {
        FloorsLayout.Adapter floorAdapter = floorLayout.getAdapter();

        if (floorAdapter instanceof CommentFloorAdapter) {
            ((CommentFloorAdapter) floorAdapter).setFloors(floors);
            floorLayout.notifyItemsChanged();
        } else {
            floorLayout.setAdapter(new CommentFloorAdapter(floors));
        }
    }

    /**
     * Tapping the avatar or the name opens the user, the picture opens the image and the praise
     * area praises. The reply icon or the content replies, except for local comments. Taps do
     * nothing while listener is null.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Enter and exit calls bracket the dispatch, so exit runs whether or not a listener is
            // set.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (listener != null) {
                if (v == mSdvPortrait || v == mTvName) {
                    listener.onUserClicked(comment.getUserId(), comment.getUserName());
                } else if (v == mSdvImage) {
                    listener.onImageClicked(comment.getImageUrl());
                } else if (v == mViewPraise) {
                    // Passes the position at click time, not the one at bind time.
                    listener.onPraiseClicked(v, comment, getAdapterPosition());
                } else if (v == mIvReply || v == mTvContent) {
                    if (!comment.isLocalComment()) listener.onReply(v, comment);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Inner, not static, so its long-press handler can reach the holder's listener.
     */
    class CommentFloorAdapter implements FloorsLayout.Adapter {
        /**
         * The adapter keeps its own copy, so later changes to the caller's list do not alter the
         * floors shown until setFloors is called again.
         */
        private final List<CommentFloor> floors = new ArrayList<>();

        CommentFloorAdapter(List<CommentFloor> floors) {
            this.floors.addAll(floors);
        }

        /**
         * Only replaces the data; the caller has to call notifyItemsChanged on the layout
         * afterwards, as bindFloors does.
         */
        public void setFloors(List<CommentFloor> floors) {
            this.floors.clear();
            this.floors.addAll(floors);
        }

        @Override
        public int getCount() {
            return floors.size();
        }

        public CommentFloor getFloor(int position) {
            return floors.get(position);
        }

        @Override
        public int getLayoutResId() {
            return com.dorrorel.activity.R.layout.item_comment_floor;
        }

        @Override
        public Object getItem(int position) {
            return getFloor(position);
        }

        /**
         * The item is cast to CommentFloor, which getItem always supplies.
         */
        @Override
        public View onBindView(View convertView, Object item) {
            return bindFloorView(convertView, (CommentFloor) item);
        }

        /**
         * Looks up the three text views on every call and fills them from the floor. It returns
         * the same convertView it was given.
         */
        public View bindFloorView(final View convertView, CommentFloor floor) {
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            final TextView content = (TextView) convertView.findViewById(R.id.tv_content);
            TextView floorName = (TextView) convertView.findViewById(com.dorrorel.activity.R.id.tv_floor);

            name.setText(floor.getUserName());
            content.setText(Expressions.parseExpressions(convertView.getContext(), floor.getContent(),
                    (int) content.getTextSize()));
            floorName.setText(floor.getFloorName());
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ContextExtensionKt.clip(convertView.getContext(), content.getText(), content.getText());
                    if (null != listener) listener.onClipComplete();
                    return true;
                }
            });

            return convertView;
        }
    }
}

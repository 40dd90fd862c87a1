/*
 * Renders one comment row of a detail list: avatar, optional attached image, name, stance label,
 * time, content with expressions, nested reply floors and praise state. The constructor sizes the
 * image view and installs the click handlers once. onBindView only swaps in the current Comment,
 * and the handlers read that field when clicked, so they always act on the comment bound last.
 * Reply and praise go through helper only when it is an ArticleXAttitudeDetailInteractor. They run
 * at once when checkOrLogin returns true and are otherwise handed to the interactor's post. A
 * praise click updates the Comment locally and redraws the praise views through refreshPraise.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrorel.activity.ui.articles.interactor.ArticleXAttitudeDetailInteractor;
import com.dorrorel.activity.ui.articles.view.FloorsLayout;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ClipListener;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.CommentFloor;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * setHelper should be called before the user can click, because every handler reads helper at
 * click time, and setLast must come before onBindView to affect the divider.
 */
public class XAttitudeDetailCommentHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Object> {
    @BindView(R.id.sdv_portrait)
    SimpleDraweeView mSdvIcon;
    @BindView(com.dorrorel.activity.R.id.image_vip)
    ImageView mIvVip;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(com.dorrorel.activity.R.id.iv_praise)
    ImageView mIvPraise;
    @BindView(com.dorrorel.activity.R.id.tv_praise_count)
    TextView mTvPraiseCount;
    @BindView(com.dorrorel.activity.R.id.iv_reply)
    ImageView mIvReply;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.sdv_image)
    SimpleDraweeView mSdvImage;
    @BindView(com.dorrorel.activity.R.id.fl)
    FloorsLayout mFl;
    @BindView(com.dorrorel.activity.R.id.ll_operation)
    LinearLayout mLlOperation;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(com.dorrorel.activity.R.id.view_praise)
    View  mViewPraise;

    /**
     * When null or of another type, the instanceof checks fail, so reply, praise and the clip
     * callback do nothing.
     */
    protected ContextHelper helper;
    /**
     * Read only inside onBindView, so a later setLast has no effect until the next bind.
     */
    private boolean last;

    private LoginUtil loginUtil = LoginUtil.getInstance();

    /**
     * Null until the first onBindView. Every listener dereferences it, so they always use the
     * comment bound last, not the one current when the listener was created.
     */
    private Comment comment;
    /**
     * imageWidth and imageHeight are computed once in the constructor and used both as the layout
     * size and as the decode resize size of the attached image.
     */
    private int     imageWidth;
    private int     imageHeight;

    public XAttitudeDetailCommentHolder(@NonNull final Context context, @NonNull ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_attitude_detail_comment, parent, false));
        ButterKnife.bind(this, itemView);

        // Example: a 1080 px wide screen where dp2px(65) is 195 gives 885, and 885 * 112 / 150 =
        // 660 after integer division, which keeps a 150:112 ratio.
        imageWidth = ContextExtensionKt.getScreenWidth(context) - DimenExtensionKt.dp2px(65);
        imageHeight = imageWidth * 112 / 150;
        ViewGroup.LayoutParams layoutParams = mSdvImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        mSdvImage.setLayoutParams(layoutParams);

        // Shared by the avatar and the name, so tapping either opens the same user page, with the
        // user id passed as a string.
        Consumer<Object> avatarClick = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                HomePageFragment.open(helper, String.valueOf(comment.getUserId()), comment.getUserName());
            }
        };
        AppUtil.clicks(mSdvIcon, avatarClick);
        AppUtil.clicks(mTvName, avatarClick);

        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // A local comment cannot be quoted. onBindView also hides its operation row.
                if (comment.isLocalComment()) {
                    return;
                }

                if (helper instanceof ArticleXAttitudeDetailInteractor) {
                    // The runnable checks login again because it may run later through post rather
                    // than right away.
                    UIRunnable runnable = new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (loginUtil.checkLogin()) {
                                ((ArticleXAttitudeDetailInteractor) helper).quoteComment(comment.getId(),
                                        comment.getUserId(), comment.getUserName(), comment.getContent(), comment.getType());
                            }
                        }
                    };
                    // When checkOrLogin returns false, the runnable goes to the interactor's post
                    // instead of running now.
                    if (loginUtil.checkOrLogin(helper)) {
                        runnable.run();
                    } else {
                        ((ArticleXAttitudeDetailInteractor) helper).post(runnable);
                    }
                }
            }
        };
        AppUtil.clicks(mIvReply, consumer);
        AppUtil.clicks(mTvContent, consumer);
        AppUtil.clicks(mViewPraise, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (helper instanceof ArticleXAttitudeDetailInteractor) {
                    UIRunnable runnable = new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (loginUtil.checkLogin()) {
                                ((ArticleXAttitudeDetailInteractor) helper).addPraise(mViewPraise, comment.getId(), comment.getType());

                                // The count and flag are changed locally right after addPraise is
                                // called, without reading any result from it. refreshPraise then
                                // makes mViewPraise unclickable, so this comment cannot be praised
                                // a second time from this row.
                                comment.setPraiseCount(comment.getPraiseCount() + 1);
                                comment.setPraised(true);
                                refreshPraise();
                            }
                        }
                    };
                    if (loginUtil.checkOrLogin(helper)) {
                        runnable.run();
                    } else {
                        ((ArticleXAttitudeDetailInteractor) helper).post(runnable);
                    }
                }
            }
        });
    }

    public void setHelper(ContextHelper helper) {
        this.helper = helper;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * A null object fails the instanceof test and then throws NullPointerException at getClass.
     * Any other non-Comment type throws IllegalArgumentException naming its class.
     */
    @Override
    public void onBindView(@NonNull Context context, @NonNull Object object) {
        if (!(object instanceof Comment))
            throw new IllegalArgumentException("需要Comment类型，给出的为" + object.getClass() + "类型");

        comment = (Comment) object;

        // The row itself takes no clicks, so only the child views that have handlers react.
        itemView.setClickable(false);

        // The avatar is decoded as a square at the portrait dimension size. Reusing the old
        // controller lets Fresco recycle it when the holder is rebound.
        int iconWidth = context.getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.xbb_detail_item_portrait_size);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uri(comment.getIcon()))
                .setResizeOptions(new ResizeOptions(iconWidth, iconWidth))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(mSdvIcon.getController())
                .setImageRequest(request).build();
        mSdvIcon.setController(controller);

        // When isEmpty reports an empty URL the image view is GONE, so it takes no space.
        // Otherwise it loads at the size fixed in the constructor.
        if (TextExtensionKt.isEmpty(comment.getImageUrl())) {
            mSdvImage.setVisibility(View.GONE);
        } else {
            mSdvImage.setVisibility(View.VISIBLE);
            ImageRequest requestImage = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uri(comment.getImageUrl()))
                    .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                    .build();
            AbstractDraweeController controllerImage = Fresco.newDraweeControllerBuilder().setOldController(mSdvImage.getController())
                    .setImageRequest(requestImage).build();
            mSdvImage.setController(controllerImage);
        }

        // INVISIBLE keeps the badge's space, so the name does not shift between VIP and non-VIP
        // rows.
        mIvVip.setVisibility(comment.isVIP() ? View.VISIBLE : View.INVISIBLE);

        mTvName.setText(comment.getUserName());

        // The label stays hidden on every bind, although its text and background are still set:
        // type 1 picks the positive string and background, and every other type picks the
        // opposition ones.
        mTvLabel.setVisibility(View.GONE);
        mTvLabel.setText(comment.getType() == 1 ? context.getString(com.dorrorel.activity.R.string.text_positive) : context.getString(com.dorrorel.activity.R.string.text_opposition));
        mTvLabel.setBackgroundResource(comment.getType() == 1 ? ThemeUtil.getResourcesId(context
                , com.dorrorel.activity.R.attr.bg_support_positive_side
                , com.dorrorel.activity.R.drawable.bg_support_positive_side) : ThemeUtil.getResourcesId(context
                , com.dorrorel.activity.R.attr.bg_support_opposite_side
                , com.dorrorel.activity.R.drawable.bg_support_opposite_side));

        mTvTime.setText(comment.getTime());

        // Expressions are sized from the current text size, so inline images match the line
        // height.
        mTvContent.setText(Expressions.parseExpressions(context, comment.getContent(), (int) mTvContent.getTextSize()));
        // Both a null and an empty floor list hide the floors layout.
        if (comment.getFloors() == null || comment.getFloors().isEmpty()) {
            mFl.setVisibility(View.GONE);
        } else {
            mFl.setVisibility(View.VISIBLE);
            bindFloors(mFl, comment.getFloors());
        }

        refreshPraise();

        mDivider.setVisibility(last ? View.INVISIBLE : View.VISIBLE);

        // INVISIBLE rather than GONE keeps the row height the same for local comments.
        mLlOperation.setVisibility(comment.isLocalComment() ? View.INVISIBLE : View.VISIBLE);

        // This replaces the previous long-click listener on every bind. Returning true consumes
        // the long press, so no further click handling runs for it.
        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ContextExtensionKt.clip(v.getContext(), mTvContent.getText(), mTvContent.getText());

                if (helper instanceof ClipListener)
                    ((ClipListener) helper).onClipComplete();
                return true;
            }
        });
    }

    /**
     * Reuses an existing CommentFloorAdapter by refilling it and calling notifyItemsChanged, and
     * only creates a new adapter when the layout has none of that type. This avoids a new adapter
     * on every recycle.
     */
    private void bindFloors(FloorsLayout floorsLayout, List<CommentFloor> floors) {
        FloorsLayout.Adapter adapter = floorsLayout.getAdapter();
        if (adapter instanceof CommentFloorAdapter) {
            ((CommentFloorAdapter) adapter).replaceFloors(floors);
            floorsLayout.notifyItemsChanged();
        } else {
            floorsLayout.setAdapter(new CommentFloorAdapter(floors));
        }
    }

    /**
     * The count text is enabled and the icon selected only when praised. The praise area stays
     * clickable only while the comment is not yet praised.
     */
    private void refreshPraise() {
        mTvPraiseCount.setText(AppUtil.formatNumber(comment.getPraiseCount()));
        mIvPraise.setSelected(comment.isPraised());
        mTvPraiseCount.setEnabled(comment.isPraised());
        mViewPraise.setClickable(!comment.isPraised());
    }

    /**
     * Inner, non-static class so that bindFloor can read the holder's helper. It keeps its own
     * copy of the floor list, so later changes to the caller's list do not change it.
     */
    class CommentFloorAdapter implements FloorsLayout.Adapter {
        private final List<CommentFloor> floors = new ArrayList<>();

        CommentFloorAdapter(List<CommentFloor> floors) {
            this.floors.addAll(floors);
        }

        /**
         * Clears and refills in place, so a floors layout already holding this adapter keeps the
         * same instance.
         */
        public void replaceFloors(List<CommentFloor> newFloors) {
            floors.clear();
            floors.addAll(newFloors);
        }

        @Override
        public int getCount() {
            return floors.size();
        }

        public CommentFloor getFloor(int position) {
            return floors.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getFloor(position);
        }

        /**
         * Looks the three views up by id on every call and fits expression images to the content's
         * text size. A long press copies the floor's text, just as the main content does.
         */
        public View bindFloor(final View itemView, CommentFloor floor) {
            TextView tvName = itemView.findViewById(R.id.tv_name);
            final TextView tvContent = itemView.findViewById(R.id.tv_content);
            TextView tvFloor = itemView.findViewById(com.dorrorel.activity.R.id.tv_floor);

            tvName.setText(floor.getUserName());
            tvContent.setText(Expressions.parseExpressions(itemView.getContext(), floor.getContent(), (int) tvContent.getTextSize()));
            tvFloor.setText(floor.getFloorName());

            tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ContextExtensionKt.clip(itemView.getContext(), tvContent.getText(), tvContent.getText());

                    if (helper instanceof ClipListener)
                        ((ClipListener) helper).onClipComplete();
                    return true;
                }
            });

            return itemView;
        }

        @Override
        public int getLayoutResId() {
            return com.dorrorel.activity.R.layout.item_comment_floor;
        }

        /**
         * Casts item to CommentFloor and throws ClassCastException for any other type.
         */
        @Override
        public View onBindView(View convertView, Object item) {
            return bindFloor(convertView, (CommentFloor) item);
        }
    }
}

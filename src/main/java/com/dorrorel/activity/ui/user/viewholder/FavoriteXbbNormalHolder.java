/*
 * Shows one favorited xbb item in a swipeable list row: author, time, link-aware body text, and a
 * preview block whose image, icon, overlay and caption depend on the item's type and info.
 * ButterKnife fills the view fields in the constructor; setListener and onBindView are then called
 * for each item. onBindView stores the item as a tag on several views, and the click handlers read
 * it back and forward it to the OnSwipeListener. Because rows are reused, the branches in
 * onBindView set each preview view's visibility explicitly.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.data.entity.FavoriteXbbInfo;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import java.util.List;

public class FavoriteXbbNormalHolder extends AbstractSwipeableItemViewHolder implements MyFavoriteContentAdapter
        .SwipeHelper {

    /**
     * Stays null until setListener is called; every click and span handler checks for null and
     * does nothing without it.
     */
    private MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener;

    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.content)
    RelativeLayout mRlContainer;
    @BindView(R.id.sdv_user)
    SimpleDraweeView mSdvUser;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    LinksClickableTextView mTvContent;
    @BindView(com.dorrorel.activity.R.id.tv_whole)
    TextView mTvWhole;
    @BindView(com.dorrorel.activity.R.id.rl_title)
    RelativeLayout mRlContent;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.activity.R.id.iv_play)
    ImageView mIvPlay;
    @BindView(com.dorrorel.activity.R.id.iv_local)
    ImageView mIvLocal;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(com.dorrorel.activity.R.id.tv_has_pic)
    LinksClickableTextView mTvHasPic;
    @BindView(com.dorrorel.activity.R.id.tv_type_label)
    TextView mTvTypeLabel;
    @BindView(R.id.fl_image)
    FrameLayout mFlImage;
    @BindView(R.id.crb)
    CompatRadioButton mCrb;

    /**
     * Line limit passed to UIUtils.calLines when deciding whether to show mTvWhole; it stays 0
     * until setListener supplies a value.
     */
    private int maxLines = 0;

    /**
     * mFlImage's background as inflated, captured once. Each bind restores it after a showstatus 2
     * item has replaced it with the placeholder.
     */
    private final Drawable mFlImageBackground;

    public FavoriteXbbNormalHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_favorite_quote_comments, parent, false));
        // ButterKnife.bind runs FavoriteXbbNormalHolder_ViewBinding, so every @BindView field is
        // set before mFlImage is read on the next line.
        ButterKnife.bind(this, itemView);
        mFlImageBackground = mFlImage.getBackground();
    }

    /**
     * Must be called before onBindView for maxLines to affect the line check.
     */
    public void setListener(MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener, int maxLines) {
        this.listener = listener;
        this.maxLines = maxLines;
    }

    /**
     * getSwipeView and getSwipeableContainerView both return the R.id.content container, which
     * also carries the bound item as its tag.
     */
    @Override
    public View getSwipeView() {
        return mRlContainer;
    }

    /**
     * Bound to R.id.rl_content, which has no field of its own; the item comes from the container's
     * tag. In edit mode the checkbox and the item's select flag flip together before the listener
     * is called, so the listener sees the new state.
     */
    @OnClick(R.id.rl_content)
    public void itemClick(View v) {
        if (listener != null) {

            FavoriteContent content = (FavoriteContent) getSwipeView().getTag();
            if (content.isEditable()) {
                mCrb.setChecked(!content.isSelect());
                content.setSelect(!content.isSelect());
            }
            listener.onItemClick(v, content);
        }
    }

    /**
     * Only the adapter position is reported. getAdapterPosition returns RecyclerView.NO_POSITION
     * (-1) while the holder has no current adapter position.
     */
    @OnClick(R.id.btn_delete)
    public void onDeleteClick(View v) {
        if (listener != null) {
            listener.onItemDeleteClicked(getAdapterPosition());
        }
    }

    /**
     * The avatar and the name share this handler; onBindView gives both views the same item tag.
     */
    @OnClick({R.id.sdv_user, R.id.tv_name})
    public void onUserIconClick(View v) {
        if (listener != null) {
            FavoriteContent content = (FavoriteContent) v.getTag();
            listener.toUserHomePage(v, content);
        }
    }

    /**
     * Bound to rl_title, the view held in mRlContent, so the tag read here is the one set on
     * mRlContent.
     */
    @OnClick(com.dorrorel.activity.R.id.rl_title)
    public void onOriginalData(View v) {
        if (listener != null) {
            FavoriteContent content = (FavoriteContent) v.getTag();
            listener.toOriginalData(v, content);
        }
    }

    public void onBindView(final Context context, final FavoriteContent content, MyFavoriteContentAdapter adapter) {

        // Visibility of the selection button follows editable. Its checked state is reset from
        // isSelect on every bind so a reused row does not keep the previous item's selection.
        boolean editable = content.isEditable();

        mCrb.setVisibility(editable ? View.VISIBLE : View.GONE);

        mCrb.setChecked(content.isSelect());

        // The click handlers read these four tags back; a view without its tag would pass null to
        // the listener.
        mRlContainer.setTag(content);
        mSdvUser.setTag(content);
        mRlContent.setTag(content);
        mTvName.setTag(content);


        mSdvUser.setImageURI(content.getIcon());
        mTvName.setText(content.getUsername());
        mTvTime.setText(content.getPubTime());

        // An empty body hides both the text and the mTvWhole indicator.
        if (TextUtils.isEmpty(content.getXbbContent())) {
            mTvContent.setVisibility(View.GONE);
            mTvWhole.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            // The string returned by adapter.getRealContent is what gets measured against
            // maxLines, while the raw body is what setText displays with its link spans.
            String realContent = adapter.getRealContent(mTvContent, content.getXbbContent());
            // calLines receives maxLines and the fixed values 5 and 16; a true result shows
            // mTvWhole and false hides it.
            boolean tooMuchLines = UIUtils.calLines(realContent, maxLines, 5, 16);
            if (tooMuchLines) {
                mTvWhole.setVisibility(View.VISIBLE);
            } else {
                mTvWhole.setVisibility(View.GONE);
            }
            // Tapping a link in the body passes its url to listener.onParseUri.
            mTvContent.setText(content.getXbbContent(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int span, String url) {
                    if (listener != null) {
                        listener.onParseUri(view, url);
                    }
                }
            });
        }
        // At state 3, taps on the body text do nothing. Otherwise they go straight to onItemClick,
        // without the selection toggle that itemClick applies.
        if (content.getState() == 3) {
            mTvContent.setOnClickListener(null);
        } else {
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onItemClick(v, content);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        // INVISIBLE rather than GONE keeps the badge's space in the layout when the level is
        // empty.
        if (TextUtil.isEmpty(content.getXbbLevel())) {
            mIvVip.setVisibility(View.INVISIBLE);
        } else {
            mIvVip.setVisibility(View.VISIBLE);
        }

        final int xbbType = content.getXbbType();

        FavoriteXbbInfo xbbInfo = content.getXbbInfo();
        if (xbbInfo != null) {
            mTvTitle.setText(xbbInfo.getTitle());
            // Types 6, 10 and 19 show the themed census icon instead of an image. Types 1, 8, 17
            // and 18 show the image when its url is non-empty and the note icon otherwise. Type 11
            // shows the image with the play overlay, and any other type shows the image alone. For
            // example, type 8 with an empty url hides mSdv and shows the note icon in mIvLocal.
            if (xbbType == 6 || xbbType == 10 || xbbType == 19) {
                mIvPlay.setVisibility(View.GONE);
                String imageUrl = xbbInfo.getImageUrl();
                mSdv.setVisibility(View.GONE);
                mIvLocal.setVisibility(View.VISIBLE);
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_census, com.dorrorel.activity.R.drawable.ic_xbb_census)) ;
            } else if (xbbType == 1 || xbbType == 8 || xbbType == 17|| xbbType == 18) {
                mIvPlay.setVisibility(View.GONE);
                String imageUrl = xbbInfo.getImageUrl();
                if (TextUtil.isEmpty(imageUrl)) {
                    mSdv.setVisibility(View.GONE);
                    mIvLocal.setVisibility(View.VISIBLE);
                    mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_note, com.dorrorel.activity.R.drawable.ic_xbb_note));
                } else {
                    mSdv.setVisibility(View.VISIBLE);
                    mIvLocal.setVisibility(View.GONE);
                    mSdv.setImageURI(imageUrl);
                }
            } else if (xbbType == 11) {
                mSdv.setVisibility(View.VISIBLE);
                mIvPlay.setVisibility(View.VISIBLE);
                mIvLocal.setVisibility(View.GONE);
                mSdv.setImageURI(xbbInfo.getImageUrl());
            } else {
                mSdv.setVisibility(View.VISIBLE);
                mIvPlay.setVisibility(View.GONE);
                mIvLocal.setVisibility(View.GONE);
                mSdv.setImageURI(xbbInfo.getImageUrl());
            }

            // The caption appears only for types 7 and 8 with a non-empty image list, and each
            // type uses its own string. Tapping a link in the caption passes the whole list to
            // onScaleImages.
            if (xbbType == 7 || xbbType == 8) {
                final List images = xbbInfo.getImages();
                if (images != null && !images.isEmpty()) {
                    int textId;
                    if (xbbType == 7) {
                        textId = com.dorrorel.activity.R.string.text_https_has_image_when_article_comment;
                    } else {
                        textId = com.dorrorel.activity.R.string.text_https_has_image_when_post_reply;
                    }
                    CharSequence text = context.getText(textId);
                    mTvHasPic.setText(text, new LinksClickableTextView.SpanClickListener() {
                        @Override
                        public void onClick(View view, int span, String url) {
                            if (listener != null) {
                                listener.onScaleImages(mTvHasPic, images);
                            }
                        }
                    });
                    mTvHasPic.setVisibility(View.VISIBLE);
                } else {
                    mTvHasPic.setVisibility(View.GONE);
                }
            } else {
                mTvHasPic.setVisibility(View.GONE);
            }

            // An empty tag hides the label with INVISIBLE, keeping its space.
            String tag = xbbInfo.getTag();
            if (TextExtensionKt.isEmpty(tag)) {
                mTvTypeLabel.setVisibility(View.INVISIBLE);
            } else {
                mTvTypeLabel.setVisibility(View.VISIBLE);
                mTvTypeLabel.setText(tag);
            }
        } else {
            // Without xbb info, the title is emptied and the whole preview block is hidden.
            mTvTitle.setText("");
            mSdv.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.GONE);
            mIvLocal.setVisibility(View.GONE);
            mTvHasPic.setVisibility(View.GONE);
            mTvTypeLabel.setVisibility(View.INVISIBLE);
        }
        // The saved background must be restored before the showstatus check, which may replace it;
        // otherwise a placeholder from an earlier item would remain.
        mFlImage.setBackground(mFlImageBackground);
        if (content.getXbbInfo() != null) {
            // Showstatus 2 overrides whatever the type branches chose: the image and play overlay
            // are hidden, and the placeholder background and offline icon are shown.
            if (content.getXbbInfo().getShowstatus() == 2) {
                mSdv.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                mIvLocal.setVisibility(View.VISIBLE);
                mFlImage.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_place_holder, com.dorrorel.activity.R.color.color_xbb_place_holder));
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(mIvLocal.getContext(), com.dorrorel.activity.R.attr.ic_xbb_offline_img, com.dorrorel.activity.R.drawable.ic_xbb_offline_img));
            }
        }
    }

    /**
     * advrecyclerview moves this view when the row is swiped; it is the same container that
     * getSwipeView returns.
     */
    @Override
    public View getSwipeableContainerView() {
        return mRlContainer;
    }
}

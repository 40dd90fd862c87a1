/*
 * Binds one PostEntity into an item_new_post row: author avatar and name, title, first image, a
 * sub-type badge, reply count, time and theme colours. The constructor wires the views through
 * ButterKnife. onBindView stores the bean as the tag of the avatar frame and name view, and
 * onOpenUserPage reads that tag back on click. disableAuthorClick and showWholeLine change state
 * kept on this holder instance, and later binds read it. applyFootprintStyle records whether the
 * post was already footprinted, and disableAuthorClick uses that to choose the name colour. The
 * static helpers map a sub-type number to the badge text, text colour and background.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.holder.utils.UiExtensionKt;

/**
 * 新版帖子列表
 */
public class NewPostHolder<T extends PostEntity> extends RecyclerView.ViewHolder
        implements RecyclerHolderBinder<T> {

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(com.dorrorel.bbs.R.id.fl_image)
    RelativeLayout flSdv;
    @BindView(R.id.sd)
    SimpleDraweeView authorIcon;
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView authorName;
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView postTitle;
    @BindView(com.dorrorel.bbs.R.id.tv_time)
    TextView postTime;
    @BindView(com.dorrorel.bbs.R.id.tv_reply)
    TextView replyCount;
    @BindView(com.dorrorel.bbs.R.id.iv_image)
    ImageView imageFlag;
    @BindView(com.dorrorel.bbs.R.id.tv_type)
    TextView postType;
    @BindView(R.id.v_line)
    View line;
    @BindView(R.id.v_line_margin_left)
    View lineWithMarginLeft;
    /**
     * Holds whichever divider view was last chosen: the indented line from the constructor, or the
     * full line after showWholeLine.
     */
    private View divider;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mVip;
    /**
     * Persists across binds, so every later onBindView keeps the author frame without its ripple.
     */
    private boolean authorClickDisabled = false;
    /**
     * Result of the most recent footprint check, set in applyFootprintStyle.
     */
    private boolean footprinted = false;

    /**
     * Inflates without attaching to the parent, since the RecyclerView attaches item views itself.
     */
    public NewPostHolder(Context context, ViewGroup viewGroup) {
        super(LayoutInflater.from(context)
                .inflate(R.layout.item_new_post, viewGroup, false));
        ButterKnife.bind(this, itemView);
        // Starts with the indented divider as the chosen line.
        selectMarginLine();
    }

    /**
     * Both views carry the bound PostEntity as their tag. Before the first bind the tag is unset,
     * so the listener would receive null.
     */
    @OnClick({R.id.fl_image, R.id.tv_name})
    void onOpenUserPage(View view) {
        if (listener != null)
            listener.onOpenUserHomePage((PostEntity) view.getTag());
    }

    /**
     * Turns off avatar and name clicks for this holder and drops the ripple foreground where API
     * 23 and up supports it.
     */
    public void disableAuthorClick() {
        flSdv.setClickable(false);
        authorName.setClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
            flSdv.setForeground(null);
        }
        // A footprinted name keeps its secondary colour; otherwise it gets the plain primary
        // colour instead of the pressed-state selector.
        if (!footprinted) {
            authorName.setTextColor(ThemeUtil.getColor(authorName.getContext(), R.attr.color_text_primary, R.color.color_text_primary));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
            flSdv.setForeground(null);
        }
        // Read by applyFootprintStyle and onBindView on every later bind.
        authorClickDisabled = true;
    }

    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the full-width line and hides the indented one; both the views and the divider field
     * keep this choice for later binds.
     */
    public void showWholeLine() {
        divider = line;
        line.setVisibility(View.VISIBLE);
        lineWithMarginLeft.setVisibility(View.GONE);
    }

    private void selectMarginLine() {
        divider = lineWithMarginLeft;
    }

    private void applyFootprintStyle(Context context, T bean) {
        // Checks the footprint store for this post id; a hit shows both title and author in the
        // secondary colour.
        if (FootprintManager.INSTANCE.contains(2, bean.getId())) {
            footprinted = true;
            // Footprinted post. Render title and author in secondary color.
            postTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            authorName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            footprinted = false;
            postTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            // The name gets the colour selector, with its pressed state, only while it is still
            // clickable.
            if (authorClickDisabled) {
                authorName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            } else {
                authorName.setTextColor(ThemeUtil.getColorStateList(context, R.attr.color_text_primary_selector));
            }
        }
    }

    @Override
    public void onBindView(Context context, T bean) {
        // These tags are what onOpenUserPage hands to the listener.
        flSdv.setTag(bean);
        authorName.setTag(bean);
        authorIcon.setImageURI(bean.getHeadPortrait());
        if (bean.isVip())
            mVip.setVisibility(View.VISIBLE);
        else
            mVip.setVisibility(View.INVISIBLE);
        authorName.setText(bean.getUserName());
        postTitle.setText(bean.getTitle());
        // Only the first URL is used. A null list, an empty list or an empty first URL hides the
        // image view.
        if (bean.getImageUrlList() != null && bean.getImageUrlList().size() > 0) {
            String pic = bean.getImageUrlList().get(0);
            if (TextUtils.isEmpty(pic)) {
                mSdv.setVisibility(View.GONE);
            } else {
                mSdv.setVisibility(View.VISIBLE);
                mSdv.setImageURI(pic);
            }
        } else {
            mSdv.setVisibility(View.GONE);
        }

        // Normal and "other" posts get no badge. For every other post, text, colour and background
        // all come from getSubType.
        if (bean.isNormalPost() || bean.isOtherPost()) {
            postType.setVisibility(View.GONE);
        } else {
            postType.setVisibility(View.VISIBLE);
            postType.setBackgroundResource(getPostTypeBg(context, bean.getSubType()));
            postType.setTextColor(getPostTypeTextColor(context, bean.getSubType()));
            postType.setText(getPostTypeStr(context, bean.getSubType()));
        }
        // Reply count text is set by the Kotlin extension, given the whole bean.
        UiExtensionKt.setTvCount(replyCount, bean);
        if (bean.hasImage())
            imageFlag.setVisibility(View.VISIBLE);
        else
            imageFlag.setVisibility(View.GONE);
        postTime.setText(bean.getTime());

        // Theme colours and drawables are applied on every bind, so a rebind picks up the current
        // theme.
        rootLayout.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector));
        // Must run after the texts are set; it decides title and author colours from the footprint
        // state.
        applyFootprintStyle(context, bean);
        postTime.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        replyCount.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        line.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider, R.color.color_divider_secondary));
        lineWithMarginLeft.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider, R.color.color_divider_secondary));
        imageFlag.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_image_flag, R.drawable.ic_image_flag));
        mVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));

        // A holder with author clicks disabled keeps a null foreground; others get the circular
        // ripple on API 23 and up.
        if (authorClickDisabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
                flSdv.setForeground(null);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
                flSdv.setForeground(ThemeUtil.getDrawable(context, R.attr.ripple_circle_image_selector));
            }
        }
    }

    /**
     * Get String of post category title.
     *
     * @param context used to resolve the string resource.
     * @param type_sub category id.
     * @return String of post category.
     */
    public static String getPostTypeStr(Context context, int type_sub) {
        // Sub-types 2 and 6 share the essence label. Any value outside 1 to 6, such as 0, falls
        // back to the normal label.
        if (type_sub == 1) {
            return context.getString(R.string.text_forum_type_normal);
        } else if (type_sub == 2 || type_sub == 6) {
            return context.getString(R.string.text_forum_type_essence);
        } else if (type_sub == 3) {
            return context.getString(R.string.text_forum_type_activity);
        } else if (type_sub == 4) {
            return context.getString(R.string.text_forum_type_vote);
        } else if (type_sub == 5) {
            return context.getString(R.string.text_forum_sort_qa);
        } else {
            return context.getString(R.string.text_forum_type_normal);
        }
    }

    /**
     * Same branches as the label, but every value outside 2 to 6, including 1, falls back to the
     * essence colour.
     */
    public static int getPostTypeTextColor(Context context, int type_sub) {
        if (type_sub == 2 || type_sub == 6) {
            return context.getResources().getColor(R.color.color_text_post_essence);
        } else if (type_sub == 3) {
            return context.getResources().getColor(R.color.color_text_post_activity);
        } else if (type_sub == 4) {
            return context.getResources().getColor(R.color.color_text_post_vote);
        } else if (type_sub == 5) {
            return context.getResources().getColor(R.color.color_text_post_qa);
        } else {
            return context.getResources().getColor(R.color.color_text_post_essence);
        }
    }

    /**
     * Mirrors getPostTypeTextColor. The same drawable is passed as both theme attribute and
     * fallback, so each branch resolves to that drawable.
     */
    public static int getPostTypeBg(Context context, int type_sub) {
        if (type_sub == 2 || type_sub == 6) {
            return ThemeUtil.getResourcesId(context, R.drawable.bg_text_post_essence, R.drawable.bg_text_post_essence);
        } else if (type_sub == 3) {
            return ThemeUtil.getResourcesId(context, R.drawable.bg_text_post_activity, R.drawable.bg_text_post_activity);
        } else if (type_sub == 4) {
            return ThemeUtil.getResourcesId(context, R.drawable.bg_text_post_vote, R.drawable.bg_text_post_vote);
        } else if (type_sub == 5) {
            return ThemeUtil.getResourcesId(context, R.drawable.bg_text_post_qa, R.drawable.bg_text_post_qa);
        } else {
            return ThemeUtil.getResourcesId(context, R.drawable.bg_text_post_essence, R.drawable.bg_text_post_essence);
        }
    }
}

/*
 * Renders one post row in a RecyclerView and sends taps on the author to a listener. The
 * constructor inflates item_post, binds the views through ButterKnife and picks a divider.
 * onBindView fills the text, flags, type label and divider from the post, applies themed colours
 * and drawables, and colours the title and author by whether the post is recorded in
 * FootprintManager. Three fields affect how later binds look: currentLine, authorClickDisabled and
 * visited. showWholeLine, showMarginLeftLine and disableAuthorClick take effect on the next
 * onBindView.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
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
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Post;

public class ArticlePostListHolder<T extends Post> extends RecyclerView.ViewHolder implements RecyclerHolderBinder<T> {

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(com.dorrorel.bbs.R.id.fl_image)
    RelativeLayout flSdv;
    @BindView(R.id.sd)
    SimpleDraweeView authorIcon;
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
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mVip;

    /**
     * While this is null, author taps are ignored.
     */
    private PostListAdapter.OnPostListItemClickListener listener;

    /**
     * This is the divider that onBindView shows or hides. The other divider's visibility is never
     * changed in this class. It defaults to the margin-left line.
     */
    private View currentLine;

    /**
     * Only disableAuthorClick sets this, and this class never clears it. It therefore persists
     * across rebinds of a recycled holder and keeps the author colour plain and the avatar without
     * a ripple.
     */
    private boolean authorClickDisabled = false;
    /**
     * checkTrail sets this for the most recently bound post. disableAuthorClick reads it so it
     * does not overwrite the secondary colour of a visited post.
     */
    private boolean visited = false;

    public ArticlePostListHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context)
                .inflate(R.layout.item_post, parent, false));
        // Binding must come first, because showMarginLeftLine reads lineWithMarginLeft, which
        // binding fills in.
        ButterKnife.bind(this, itemView);
        showMarginLeftLine();
    }

    @OnClick({com.dorrorel.bbs.R.id.fl_image, com.dorrorel.bbs.R.id.tv_name})
    void onOpenUserPage(View v) {
        if (this.listener != null)
            this.listener.onOpenUserHomePage((Post) v.getTag());
    }

    /**
     * Makes the avatar and the name unclickable and removes the avatar foreground on API 23 and
     * above. The author is set to the plain primary colour only if the post is not visited.
     */
    public void disableAuthorClick() {
        flSdv.setClickable(false);
        authorName.setClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flSdv.setForeground(null);
        }
        if (!visited)
            authorName.setTextColor(ThemeUtil.getColor(authorName.getContext(), R.attr.color_text_primary, R.color.color_text_primary));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flSdv.setForeground(null);
        authorClickDisabled = true;
    }

    public void setListener(PostListAdapter.OnPostListItemClickListener listener) {
        this.listener = listener;
    }

    public void showWholeLine() {
        currentLine = line;
    }

    public void showMarginLeftLine() {
        currentLine = lineWithMarginLeft;
    }

    /**
     * A visited post shows the title and author in the secondary colour. Otherwise the title is
     * primary, and the author is plain primary when clicks are disabled or a colour state list
     * when they are enabled, so that pressed states show.
     */
    protected void checkTrail(Context context, T post) {
        if (FootprintManager.INSTANCE.contains(2, post.getPostId())) {
            visited = true;
            postTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            authorName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            visited = false;
            postTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            if (authorClickDisabled) {
                authorName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            } else {
                authorName.setTextColor(ThemeUtil.getColorStateList(context, R.attr.color_text_primary_selector));
            }
        }
    }

    @Override
    public void onBindView(Context context, T post) {
        flSdv.setTag(post);
        authorName.setTag(post);
        authorIcon.setImageURI(post.getAuthorIcon());

        // The type label shows for posts that are not normal. The bidding-win check that follows
        // runs last and overrides it. For example, a bidding-win essence post shows the
        // bidding-win text, not the essence text.
        if (post.isNormalPost()) {
            postType.setVisibility(View.INVISIBLE);
        } else {
            postType.setVisibility(View.VISIBLE);
            postType.setText(getPostTypeText(context, post.getPostType()));
        }

        if (post.isBiddingWin()) {
            postType.setVisibility(View.VISIBLE);
            postType.setText(context.getString(R.string.text_forum_biddingwin));
        } else if (post.isNormalPost()) {
            postType.setVisibility(View.INVISIBLE);
        }

        postTitle.setText(post.getPostTitle());
        postTime.setText(post.getTime());
        authorName.setText(post.getAuthor());
        // The reply count is formatted into a string resource using the item view's own context.
        replyCount.setText(itemView.getContext().getString(R.string.text_post_reply_count, post.getReplyCount()));

        if (post.hasImage()) {
            imageFlag.setVisibility(View.VISIBLE);
        } else {
            imageFlag.setVisibility(View.INVISIBLE);
        }

        // The last post hides its divider with GONE, so no line is drawn below the final row.
        if (post.isLast()) {
            currentLine.setVisibility(View.GONE);
        } else {
            currentLine.setVisibility(View.VISIBLE);
        }

        if (post.isVip()) {
            mVip.setVisibility(View.VISIBLE);
        } else {
            mVip.setVisibility(View.INVISIBLE);
        }

        rootLayout.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector));
        postType.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_essence_label, R.drawable.bg_essence_label));

        postType.setTextColor(ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));
        // checkTrail sets the title and author colours, and nothing below overwrites them.
        checkTrail(context, post);
        postTime.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        replyCount.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        line.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider, R.color.color_divider_secondary));
        lineWithMarginLeft.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider, R.color.color_divider_secondary));
        imageFlag.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_image_flag, R.drawable.ic_image_flag));
        mVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));

        // The foreground is set again on every bind, because a recycled holder may have had it
        // cleared. The ripple is applied only while author clicks are enabled.
        if (authorClickDisabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                flSdv.setForeground(null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flSdv.setForeground(ThemeUtil.getDrawable(context, R.attr.ripple_circle_image_selector));
            }
        }
    }

    /**
     * Types 1 to 4 map to their own strings. Any other value falls back to the normal text; for
     * example, 3 gives the activity text and 7 gives the normal text.
     */
    private String getPostTypeText(Context context, int type) {
        if (type == 1) {
            return context.getString(R.string.text_forum_type_normal);
        } else if (type == 2) {
            return context.getString(R.string.text_forum_type_essence);
        } else if (type == 3) {
            return context.getString(R.string.text_forum_type_activity);
        } else if (type == 4) {
            return context.getString(R.string.text_forum_type_vote);
        }
        return context.getString(R.string.text_forum_type_normal);
    }

}

/*
 * Shows one forum post row: author avatar and name, title, time, reply count, type label, image
 * and VIP flags, and one of two dividers. The adapter picks the divider with showWholeLine or
 * showMarginLeftLine before onBindView, which then shows or hides it. disableAuthorClick and
 * checkTrail share the authorClickDisabled and visited flags to decide the author name colour.
 * Clicking the avatar frame or the name hands the post stored in that view's tag to the listener.
 */
package com.dorrorel.activity.ui.forum.holder;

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

public class PostHolder<T extends Post> extends RecyclerView.ViewHolder implements RecyclerHolderBinder<T> {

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
     * Null until setListener is called; author clicks are dropped while it is null.
     */
    private PostListAdapter.OnPostListItemClickListener listener;

    /**
     * Divider picked by the adapter. onBindView hides the other one and shows or hides this one.
     */
    private View currentLine;

    /**
     * Only disableAuthorClick sets this, and nothing here clears it, so a recycled holder keeps
     * author clicks off.
     */
    private boolean authorClickDisabled = false;

    /**
     * Set by checkTrail on every bind. disableAuthorClick reads it so that it does not overwrite
     * the secondary colour of a visited post.
     */
    private boolean visited = false;

    public PostHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
        ButterKnife.bind(this, this.itemView);
        // The indented divider is the default until the adapter picks the full-width one.
        showMarginLeftLine();
    }

    @OnClick({R.id.fl_image, R.id.tv_name})
    void onOpenUserPage(View v) {
        if (listener != null) {
            listener.onOpenUserHomePage((Post) v.getTag());
        }
    }

    /**
     * Removes author clicks and the ripple foreground; View.setForeground exists only from API 23.
     * The name becomes plain primary unless the post is visited, replacing the pressed-state
     * colour list.
     */
    public void disableAuthorClick() {
        flSdv.setClickable(false);
        authorName.setClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flSdv.setForeground(null);
        }
        if (!visited) {
            authorName.setTextColor(ThemeUtil.getColor(authorName.getContext(), R.attr.color_text_primary, R.color.color_text_primary));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flSdv.setForeground(null);
        }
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
     * Visited posts grey both title and author. For unvisited posts the title is primary, and the
     * author is plain primary when clicks are disabled, otherwise a colour state list that reacts
     * to presses.
     */
    protected void checkTrail(Context ctx, T post) {
        if (FootprintManager.INSTANCE.contains(2, post.getPostId())) {
            visited = true;
            postTitle.setTextColor(ThemeUtil.getColor(ctx, R.attr.color_text_secondary, R.color.color_text_secondary));
            authorName.setTextColor(ThemeUtil.getColor(ctx, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            visited = false;
            postTitle.setTextColor(ThemeUtil.getColor(ctx, R.attr.color_text_primary, R.color.color_text_primary));
            if (authorClickDisabled) {
                authorName.setTextColor(ThemeUtil.getColor(ctx, R.attr.color_text_primary, R.color.color_text_primary));
            } else {
                authorName.setTextColor(ThemeUtil.getColorStateList(ctx, R.attr.color_text_primary_selector));
            }
        }
    }

    @Override
    public void onBindView(Context context, T post) {
        flSdv.setTag(post);
        authorName.setTag(post);
        authorIcon.setImageURI(post.getAuthorIcon());
        // The label first follows the post type. A bidding win then replaces it with its own text,
        // and otherwise a normal post hides it again; for example, a normal post that won bidding
        // shows the bidding label.
        if (post.isNormalPost()) {
            postType.setVisibility(View.INVISIBLE);
        } else {
            postType.setVisibility(View.VISIBLE);
            postType.setText(getPostTypeLabel(context, post.getPostType()));
        }

        if (post.isBiddingWin()) {
            postType.setVisibility(View.VISIBLE);
            postType.setText(context.getString(R.string.text_forum_biddingwin));
        } else {
            if (post.isNormalPost())
                postType.setVisibility(View.INVISIBLE);
        }

        postTitle.setText(post.getPostTitle());
        postTime.setText(post.getTime());
        authorName.setText(post.getAuthor());
        // The reply count is formatted into a string resource rather than shown as a bare number.
        replyCount.setText(itemView.getContext().getString(R.string.text_post_reply_count,
                post.getReplyCount()));
        if (post.hasImage()) {
            imageFlag.setVisibility(View.VISIBLE);
        } else {
            imageFlag.setVisibility(View.INVISIBLE);
        }
        // The divider not picked is hidden. A post flagged last hides the picked one too.
        (currentLine == line ? lineWithMarginLeft : line).setVisibility(View.GONE);
        if (post.isLast()) {
            currentLine.setVisibility(View.GONE);
        } else {
            currentLine.setVisibility(View.VISIBLE);
        }

        //是否为VIP用户
        if (post.isVip()) {
            mVip.setVisibility(View.VISIBLE);
        } else {
            mVip.setVisibility(View.INVISIBLE);
        }

        /************************** UI updates ********************/

        rootLayout.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector));

        // Theme colours and drawables are applied again on every bind, so a rebound row follows
        // the current theme.
        postType.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_essence_label, R.drawable.bg_essence_label));
        postType.setTextColor(ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));

        // Runs after the author text is set and reads authorClickDisabled, so calling
        // disableAuthorClick before binding keeps the author colour plain.
        checkTrail(context, post);

        postTime.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        replyCount.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));

        line.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider, R.color.color_divider_secondary));
        lineWithMarginLeft.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider, R.color.color_divider_secondary));

        imageFlag.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_image_flag, R.drawable.ic_image_flag));

        mVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));

        // The ripple foreground is restored on every bind unless author clicks are disabled, and
        // only on API 23 and above.
        if (authorClickDisabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flSdv.setForeground(null);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flSdv.setForeground(ThemeUtil.getDrawable(context, R.attr.ripple_circle_image_selector));
            }
        }
    }

    /**
     * Maps type codes 2, 3 and 4 to their own labels; code 1 and any unknown code give the normal
     * label.
     */
    private String getPostTypeLabel(Context ctx, int type) {
        if (type == 1) { //论坛贴_普通
            return ctx.getString(R.string.text_forum_type_normal);
        } else if (type == 2) { //论坛贴_精华
            return ctx.getString(R.string.text_forum_type_essence);
        } else if (type == 3) { //论坛贴_活动
            return ctx.getString(R.string.text_forum_type_activity);
        } else if (type == 4) { //论坛贴_投票
            return ctx.getString(R.string.text_forum_type_vote);
        } else {
            return ctx.getString(R.string.text_forum_type_normal);
        }
    }
}

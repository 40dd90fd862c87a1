/*
 * Binds a pinned or advertised post row with a title, a tag label and a bottom divider. The tag
 * text is chosen beforehand by isAds or isTopPost and is kept across binds. onBindView colors the
 * title by whether the post has been viewed. It hides the divider when the next adapter item is
 * not a Post.
 */
package com.dorrorel.activity.ui.forum.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.adapter.PostListPagerAdapter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Post;

public class TopPostHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Post> {
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.dorrorel.bbs.R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.v_line)
    View line;
    private PostListPagerAdapter adapter;

    public TopPostHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_post, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Stays null until isAds or isTopPost runs; whichever of the two was called last wins.
     */
    private String tagText;

    public void isAds(Context context) {
        tagText = context.getResources().getString(R.string.text_post_ads_tag);
    }

    public void isTopPost(Context context) {
        tagText = context.getString(R.string.text_post_top_post_tag);
    }

    /**
     * onBindView sets the divider again, so this only lasts if it is called after binding.
     */
    public void hideBomLine(boolean hide) {
        line.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onBindView(Context context, Post item) {
        Post post = item;
        // An empty title clears the previous text on a recycled holder.
        tvTitle.setText(!TextUtil.isEmpty(post.getPostTitle()) ? post.getPostTitle() : "");
        tvTag.setText(tagText);
        // already viewed posts are shown in the secondary text color
        if (FootprintManager.INSTANCE.contains(2, post.getPostId())) {
            tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }
        // For example, at position 3 of 5 items, a non-Post at position 4 hides the divider. At
        // position 4 the check 4 + 1 < 5 fails, so the divider stays visible. With no adapter set,
        // the divider is always shown.
        if (adapter != null && getAdapterPosition() + 1 < adapter.getCount() && !(adapter.getItem(getAdapterPosition() + 1) instanceof Post)) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    public void setAdapter(PostListPagerAdapter adapter) {
        this.adapter = adapter;
    }
}

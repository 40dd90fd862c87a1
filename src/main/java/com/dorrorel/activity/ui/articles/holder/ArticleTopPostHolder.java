/*
 * Shows one pinned or promoted post title with a tag text and a bottom line. The tag text does not
 * come from the post. Callers pick it with isAds or isTopPost before binding, and a holder that
 * got neither shows an empty tag. setAdapter lets onBindView look at the next item and hide the
 * line when that item is not a Post.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.ArticlePostListPagerAdapter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Post;

public class ArticleTopPostHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Post> {

  @BindView(com.dorrorel.bbs.R.id.tv_title)
  TextView tvTitle;
  @BindView(com.dorrorel.bbs.R.id.tv_tag)
  TextView tvTag;
  @BindView(R.id.v_line)
  View line;
  /**
   * Persists across binds: the last isAds or isTopPost call decides the tag of every later bind.
   */
  private String tagLabel;
  private ArticlePostListPagerAdapter adapter;

  public ArticleTopPostHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_post, parent, false));
    ButterKnife.bind(this, itemView);
  }

  public void isAds(Context context) {
    tagLabel = context.getResources().getString(R.string.text_post_ads_tag);
  }

  public void isTopPost(Context context) {
    tagLabel = context.getString(R.string.text_post_top_post_tag);
  }

  /**
   * This uses INVISIBLE, which keeps the space. onBindView later sets GONE or VISIBLE, which
   * overrides an earlier hideBomLine call.
   */
  public void hideBomLine(boolean hide) {
    line.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
  }

  @Override
  public void onBindView(Context context, Post item) {
    if (!TextUtil.isEmpty(item.getPostTitle())) {
      tvTitle.setText(item.getPostTitle());
    } else {
      tvTitle.setText("");
    }
    tvTag.setText(tagLabel);

    // The footprint type is fixed at 2 and the key is the post id.
    if (FootprintManager.INSTANCE.contains(2, item.getPostId())) {
      tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
    } else {
      tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
    }

    // The divider is hidden when the next item is not a post
    if (adapter != null && getAdapterPosition() + 1 < adapter.getCount()
            && !(adapter.getItem(getAdapterPosition() + 1) instanceof Post)) {
      line.setVisibility(View.GONE);
    } else {
      // Also reached with no adapter set and for the last item. For example, at position 4 of 5
      // items, 4 + 1 < 5 fails, so the line stays visible.
      line.setVisibility(View.VISIBLE);
    }

  }

  public void setAdapter(ArticlePostListPagerAdapter adapter) {
    this.adapter = adapter;
  }
}

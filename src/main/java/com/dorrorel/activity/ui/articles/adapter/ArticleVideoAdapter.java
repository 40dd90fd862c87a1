/*
 * Shows article labels as selectable cells, using one holder type for every row. setSelected marks
 * each label equal to the given one and redraws, and update replaces the contents. Binding picks
 * colors and backgrounds from each label's selected flag, then sets vertical margins by position.
 * The adapter reads and writes the very list object the caller passed in.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Article;
import com.dorrorel.data.entity.ArticleLabel;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleVideoAdapter extends SmartRecyclerAdapter<ArticleLabel, RecyclerView.ViewHolder> {
    private static final Article placeholderArticle = new Article();

    private List<ArticleLabel> labels = new ArrayList<>();
    private Context context;

    public static final int MARGIN_DEFAULT = 0;
    public static final int PADDING_TOP_OR_BOTTOM = 6;

    public ArticleVideoAdapter(Context context, List<ArticleLabel> labels) {
        this.context = context;
        // The caller's list is kept, not copied. update() and setSelected() change that list too,
        // and outside changes show here after the next notify.
        this.labels = labels;
    }

    public OnItemClickListener<Article> onItemClickListener;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's, and ignores the
        // inflater argument.
        return new ArticleSimpleGridHolder(context, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // instanceof already rejects null. The three-argument bind is used so the position-based
        // margins apply.
        if (holder != null && holder instanceof ArticleSimpleGridHolder) {
            ((ArticleSimpleGridHolder) holder).onBindView(context, getItem(position), position);
        }
    }

    @Override
    public ArticleLabel getItem(int position) {
        return labels.get(position);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    public void setSelected(ArticleLabel label) {
        // A null label or an empty list changes nothing and skips the redraw. Otherwise each
        // non-null label is set selected exactly when equals() matches, so several equal labels
        // can all end up selected.
        if (label != null && labels != null && !labels.isEmpty()) {
            for (ArticleLabel labelEntity : labels) {
                if (labelEntity != null) {
                    if (labelEntity.equals(label)) {
                        labelEntity.setSelected(true);
                    } else {
                        labelEntity.setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ArticleLabel> getLabelList() {
        return labels;
    }

    public void update(List<ArticleLabel> labels) {
        // A null or empty list is ignored and the current labels stay. Anything else replaces them
        // in place.
        if (labels != null && !labels.isEmpty()) {
            this.labels.clear();
            this.labels.addAll(labels);
            notifyDataSetChanged();
        }
    }

    public class ArticleSimpleGridHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ArticleLabel> {
        @BindView(R.id.item_container)
        RelativeLayout itemContainer;
        @BindView(R.id.item_content)
        TextView itemContent;

        public ArticleSimpleGridHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.item_article_video_item, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, ArticleLabel entity) {
            if (entity != null) {
                itemContent.setText(entity.getLabelName());
                if (entity.isSelected()) {
                    itemContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_video_normal, R.color.color_text_car_gallery_menu_normal));
                    itemContent.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_text_video_label_bg, R.drawable.ic_text_video_label_bg));
                    itemContent.setSelected(true);
                } else {
                    itemContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                    itemContent.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_text_origin_create_label_bg, R.drawable.ic_text_origin_create_label_bg));
                    itemContent.setSelected(false);
                }
                itemContainer.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_background_normal, R.color.color_background_normal));
            }
        }

        /**
         * Runs the two-argument bind first, then sets margins. Positions 0 to 3 get a top margin
         * of dp2px(PADDING_TOP_OR_BOTTOM) and no bottom margin; positions 4 to 7 get the reverse.
         * For example, position 5 gets top 0 and bottom dp2px(6). From position 8 on, the margins
         * stay as the layout params already hold them.
         */
        public void onBindView(Context context, ArticleLabel entity, int position) {
            onBindView(context, entity);
            if (entity != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemContent.getLayoutParams();
                if (position < 4) {
                    params.topMargin = DimenExtensionKt.dp2px(PADDING_TOP_OR_BOTTOM);
                    params.bottomMargin = MARGIN_DEFAULT;
                } else if (position >= 4 && position < 8) {
                    params.topMargin = MARGIN_DEFAULT;
                    params.bottomMargin = DimenExtensionKt.dp2px(PADDING_TOP_OR_BOTTOM);
                }
                // Setting the params back makes the view apply the changed margins.
                itemContent.setLayoutParams(params);
            }
        }
    }
}

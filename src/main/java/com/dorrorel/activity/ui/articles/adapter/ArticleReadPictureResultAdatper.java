/*
 * Feeds a RecyclerView with match results. A leading row shows a local image with a rephotograph
 * button, and after it comes one row per result with thumbnail, name, match rate, price and a gift
 * marker. The constructor puts a shared placeholder item in front of the incoming list and stores
 * the image path on it. getViewType spots that placeholder by reference and returns 2, which
 * onCreateViewHolder turns into the empty holder; every other row gets the result holder. Both
 * holders read the adapter's click listener field.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.ReadPictureItem;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArticleReadPictureResultAdatper extends SmartRecyclerAdapter<ReadPictureItem, RecyclerView.ViewHolder> {
    /**
     * Marker object for the leading row. It is never part of the caller's list, so the reference
     * check in getViewType cannot mistake a real result for it.
     */
    private ReadPictureItem placeholderItem = new ReadPictureItem();
    private OnArticleItemClickListener articleItemClickListener;
    /**
     * The adapter's own list of rows: the placeholder at index 0, then the caller's items in their
     * order.
     */
    private List<ReadPictureItem> items = new ArrayList<>();
    private String seriesImagePath;

    public ArticleReadPictureResultAdatper(List<ReadPictureItem> items, @NonNull String seriesImagePath) {
        this.items.clear();
        // With a null or empty list nothing is added, not even the placeholder, so getCount
        // returns 0 and no rephotograph row appears.
        if (items != null && !items.isEmpty()) {
            this.items.add(placeholderItem);
            this.items.addAll(items);
        }
        // The path is stored on the placeholder even when the list was empty. An empty path leaves
        // the placeholder without an image, and the empty holder then loads nothing.
        if (!TextExtensionKt.isEmpty(seriesImagePath)) {
            this.seriesImagePath = seriesImagePath;
            placeholderItem.setSeriesImage(seriesImagePath);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // 2 is the type getViewType gives the placeholder. Every other value (only 1 is produced)
        // gets a result row.
        if (viewType == 2) {
            return new ReadPictureResultEmptyHolder(parent.getContext(), parent);
        } else {
            return new ReadPictureResultHolder(parent.getContext(), parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, @NonNull RecyclerView.ViewHolder holder, int position) {
        // When a click listener is set, it is handed to the base adapter's item-click hook on each
        // bind, before the item is bound. Rows bound after setOnArticleItemClickListener therefore
        // pick it up.
        if (holder instanceof RecyclerHolderBinder) {
            if (articleItemClickListener != null)
                setOnItemClick(articleItemClickListener);
            ((RecyclerHolderBinder<ReadPictureItem>) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public ReadPictureItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // items is created at construction and never reassigned, so this is simply its size, 0
        // when empty.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public int getViewType(int position) {
        ReadPictureItem item = getItem(position);
        // This compares references, not equals(). Only the exact placeholder instance gets type 2;
        // a result item with the same field values still gets 1.
        if (item != null && placeholderItem == item) {
            return 2;
        } else {
            return 1;
        }
    }

    public OnArticleItemClickListener getOnArticleItemClickListener() {
        return articleItemClickListener;
    }

    public void setOnArticleItemClickListener(OnArticleItemClickListener articleItemClickListener) {
        this.articleItemClickListener = articleItemClickListener;
    }

    /**
     * Adds a no-argument callback for the rephotograph button to the generic item-click listener.
     */
    public interface OnArticleItemClickListener extends OnItemClickListener<ReadPictureItem> {
        void onItemRephotographClick();
    }

    /**
     * Row for one match result. Its view fields are filled by the matching _ViewBinding class when
     * ButterKnife.bind runs in the constructor.
     */
    public class ReadPictureResultHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ReadPictureItem> {
        @BindView(R.id.sdv)
        SimpleDraweeView sdv;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(com.dorrorel.activity.R.id.tv_matching_rate)
        TextView tvMatchingRate;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(com.dorrorel.activity.R.id.view_line)
        View viewLine;
        @BindView(com.dorrorel.activity.R.id.rl_gift)
        RelativeLayout mRlGift;
        private int thumbWidth;
        private int thumbHeight;

        public ReadPictureResultHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.layout_article_read_picture_result_item, parent, false));
            ButterKnife.bind(this, itemView);
            this.thumbWidth = DimenExtensionKt.dp2px(100);
            // The thumbnail keeps a 4:3 ratio: a width of 300 gives 300 / 4 * 3 = 225. The float
            // math keeps fractions until the cast truncates, so 301 gives 225.75 and then 225.
            this.thumbHeight = (int) ((float) this.thumbWidth / 4f * 3f);
        }

        @Override
        public void onBindView(@NonNull Context context, @NonNull ReadPictureItem item) {
            String seriesImage = item.getSeriesImage();
            // Here seriesImage is parsed as a URI, unlike the empty holder, which treats it as a
            // file path. The resize options ask the pipeline to decode near thumbnail size.
            // Passing the old controller lets Fresco reuse it for a recycled view.
            if (!TextExtensionKt.isEmpty(seriesImage)) {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(seriesImage))
                        .setRotationOptions(RotationOptions.autoRotate())
                        .setResizeOptions(new ResizeOptions(thumbWidth, thumbHeight))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(sdv.getController())
                        .build();
                sdv.setController(controller);
            } else {
                // Clearing the controller keeps a recycled row from showing the previous item's
                // picture.
                sdv.setController(null);
            }

            String seriesName = item.getSeriesName();
            tvName.setText(seriesName);

            // The gift marker shows only when the item has a non-empty gift URL.
            if (TextExtensionKt.isEmpty(item.getGiftUrl())) {
                mRlGift.setVisibility(View.GONE);
            } else {
                mRlGift.setVisibility(View.VISIBLE);
            }
            String score = item.getScore();
            // The score is inserted into a string resource. A blank score clears the text, so a
            // recycled row does not keep the old rate.
            if (!TextExtensionKt.isEmpty(score)) {
                tvMatchingRate.setText(context.getResources().getString(com.dorrorel.activity.R.string.text_read_picture_matched, score));
            } else {
                tvMatchingRate.setText("");
            }
            String guidePrice = item.getGuidePrice();
            tvPrice.setText(guidePrice);

            // Colors are set on every bind from ThemeUtil with the current context, so each
            // rebound row uses the values it returns at that moment.
            tvName.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_article_item, com.dorrorel.activity.R.color.color_text_article_item));
            tvMatchingRate.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_article_match_item, com.dorrorel.activity.R.color.color_text_article_match_item));
            tvPrice.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_red, com.dorrorel.activity.R.color.color_red));
            viewLine.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        }
    }

    /**
     * Leading row that shows the image at the stored path and the rephotograph button. Only the
     * placeholder item is bound here.
     */
    public class ReadPictureResultEmptyHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ReadPictureItem> {
        @BindView(R.id.sdv)
        SimpleDraweeView sdv;
        @BindView(R.id.tv)
        TextView tv;
        @BindView(com.dorrorel.activity.R.id.tv_rephotograph)
        TextView tvRephotograph;
        @BindView(com.dorrorel.activity.R.id.view_line)
        View viewLine;
        private int thumbWidth;
        private int thumbHeight;

        public ReadPictureResultEmptyHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context)
                    .inflate(com.dorrorel.activity.R.layout.layout_article_read_picture_result_rephotograph, parent, false));
            ButterKnife.bind(this, itemView);
            this.thumbWidth = DimenExtensionKt.dp2px(100);
            // Same 4:3 thumbnail size as the result row; 3.0f and 3f are the same value.
            this.thumbHeight = (int) ((float) this.thumbWidth / 4f * 3.0f);
        }

        @Override
        public void onBindView(@NonNull Context context, @NonNull ReadPictureItem item) {
            String seriesImage = item.getSeriesImage();
            // Here seriesImage is a file path turned into a file URI. When it is empty, nothing is
            // loaded and the view keeps whatever controller it had.
            if (!TextExtensionKt.isEmpty(seriesImage)) {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(UriUtil.getUriForFile(new File(seriesImage)))
                        .setRotationOptions(RotationOptions.autoRotate())
                        .setResizeOptions(new ResizeOptions(thumbWidth, thumbHeight))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(sdv.getController())
                        .build();
                sdv.setController(controller);
            }

            // A new listener is set on each bind. It reads articleItemClickListener at click time,
            // so a listener set after binding still gets the click, and with no listener set the
            // click does nothing.
            tvRephotograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the handler body for the click
                    // instrumentation library.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (articleItemClickListener != null) {
                        articleItemClickListener.onItemRephotographClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tv.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_article_item, com.dorrorel.activity.R.color.color_text_article_item));
            tvRephotograph.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_article_rephotograph, com.dorrorel.activity.R.color.color_text_article_rephotograph));
            tvRephotograph.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.btn_white_frame_to_grey_selector, com.dorrorel.activity.R.drawable.btn_white_frame_to_grey_selector));
            viewLine.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        }
    }
}

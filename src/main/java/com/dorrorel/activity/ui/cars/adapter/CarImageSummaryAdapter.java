/*
 * Shows car images grouped by category in a three-column grid with full-width section headers. The
 * constructor and update copy the categories and fill imageItems with the result of
 * build(categoryModels), and getItem and getCount read that flat list. onBindSection styles each
 * category header, prints its image count, and shows a more area for categories with over six
 * images. A tap on that area reaches the item click listener only when the listener also
 * implements ClickMoreListener. createLayoutManager supplies the grid whose span lookup gives
 * header positions the whole row.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageModel;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class CarImageSummaryAdapter extends SuperSlimAdapterImpl<CarImageSummaryAdapter.ImageHolder> {
    /**
     * Flat items from build, in display order; positions passed to getItem index straight into
     * this list.
     */
    private final List<Object> imageItems = new ArrayList<>();
    /**
     * The categories last passed in. getImageCategoryList hands out this same list object, so a
     * caller's changes to it change the adapter's copy too.
     */
    private final List<CarImageCategoryModel> imageCategories = new ArrayList<>();

    public CarImageSummaryAdapter(List<CarImageCategoryModel> categoryModels) {
        // Null or empty input leaves both lists empty, so getCount returns 0.
        if (null != categoryModels && categoryModels.size() > 0) {
            imageCategories.addAll(categoryModels);
            imageItems.addAll(build(categoryModels));
        }
    }

    /**
     * Both lists are cleared before refilling, so null or empty input empties the adapter;
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void update(List<CarImageCategoryModel> categoryModels) {
        imageItems.clear();
        imageCategories.clear();
        if (null != categoryModels && categoryModels.size() > 0) {
            imageCategories.addAll(categoryModels);
            List<Object> objects = build(categoryModels);
            imageItems.addAll(objects);
        }
        notifyDataSetChanged();
    }

    public List<CarImageCategoryModel> getImageCategoryList() {
        return imageCategories;
    }

    @Override
    protected ImageHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, @SuppressWarnings("unused") int viewType) {
        // Every position here gets the same image cell layout, whatever the view type.
        return new ImageHolder(inflater.inflate(R.layout.item_car_image_summary, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ImageHolder holder, int position) {
        // The cast throws ClassCastException if the item at this position is not a CarImageModel.
        holder.bindImage(context, (CarImageModel) getItem(position));
    }

    @Override
    public Object getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }

    @NonNull
    @Override
    protected SectionHolder onBindSection(SectionHolder sectionHolder, SectionHeader sectionHeader) {
        Context context = sectionHolder.itemView.getContext();
        // The context is read from the holder passed in, and the lookups below use whatever holder
        // the base call returns.
        sectionHolder = super.onBindSection(sectionHolder, sectionHeader);
        LinearLayout layout = (LinearLayout) sectionHolder.itemView.findViewById(R.id.view_more);
        // The count text and the tv_more label use ids from com.dorrorel.bbs.R, not this module's
        // R.
        TextView textView = (TextView) sectionHolder.itemView.findViewById(com.dorrorel.bbs.R.id.tv_count);
        final CarImageCategoryModel categoryModel = (CarImageCategoryModel) sectionHeader;
        // For example, a count of 7 shows the more area and 6 hides it; INVISIBLE keeps its space,
        // so the header keeps the same layout either way.
        if (categoryModel.getImageCount() > 6) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
        // The image count is the format argument of text_category_image_count, so a count of 12
        // passes 12.
        textView.setText(context.getString(R.string.text_category_image_count, categoryModel.getImageCount()));
        final OnItemClickListener<Object> listener = getItemClickListener();
        // Any other listener type leaves the more area without a click listener from this method.
        if (listener instanceof ClickMoreListener) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls wrap the real click handling for the NBS
                    // instrumentation agent.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ClickMoreListener) listener).onMoreClick(categoryModel, v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Each color comes from ThemeUtil.getColor with a theme attribute and a color resource,
        // and is reapplied on every bind.
        sectionHolder.mTvSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary,
                R.color.color_text_primary));
        sectionHolder.itemView.findViewById(R.id.iv_vertical_line).setBackgroundColor(ThemeUtil.getColor(context,
                R.attr.color_blue_normal, R.color.color_blue_normal));
        ((TextView) sectionHolder.itemView.findViewById(com.dorrorel.bbs.R.id.tv_more)).setTextColor(ThemeUtil.getColor(context,
                R.attr.color_btn_text_blue_selector, R.color.color_btn_text_blue_selector));
        sectionHolder.itemView.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal,
                R.color.color_background_normal));
        return sectionHolder;
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Three spans per row in a vertical grid.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // section headers span the full row
                if (getItemViewType(position) == -2147483647)
                    return 3;
                // Every other position takes one span, so images fill three per row.
                return 1;
            }
        });
        return manager;
    }

    @Override
    protected int getSectionLayoutId() {
        return R.layout.item_car_image_summary_type_section;
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    /**
     * Holder for one image cell; ButterKnife.bind fills mSdv from sdv_image when it is built.
     */
    class ImageHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.sdv_image)
        SimpleDraweeView mSdv;

        ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            bindImage(context, (CarImageModel) data);
        }

        public void bindImage(Context context, CarImageModel data) {
            // Only the small image variant is loaded into the grid cell.
            mSdv.setImageURI(data.getImageSmall());
        }
    }

    /**
     * A click listener that also implements this interface gets onMoreClick with the tapped
     * category and the more view.
     */
    public interface ClickMoreListener extends OnItemClickListener<Object> {
        void onMoreClick(CarImageCategoryModel categoryModel, View v);
    }
}

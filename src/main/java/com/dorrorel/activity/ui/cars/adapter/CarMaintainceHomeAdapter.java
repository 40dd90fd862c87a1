/*
 * Feeds a RecyclerView a fixed sequence of rows: a cost summary card or a collection toggle,
 * divider and header rows, then one row per CarSeriesCompetitor from the caller's list. The
 * constructor lays out that sequence once from the adapter type. getItemViewType tells rows apart
 * by comparing against the adapter's own placeholder instances, and onCreateViewHolder turns each
 * code into a holder. Holders read shared adapter state at bind time: carSeriesCosts fills the
 * summary and collection rows, seriesId marks the matching entry, and clickListener receives taps.
 * The setters for that state only assign, so rows already on screen change only when rebound.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarSeriesCompetitor;
import com.dorrorel.data.entity.CarSeriesCosts;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CarMaintainceHomeAdapter extends SmartRecyclerAdapter<CarSeriesCompetitor, RecyclerView.ViewHolder> {

    private ContextHelper contextHelper;
    /**
     * Rows in display order, with placeholders and data entries mixed. getItem and getCount read
     * only this list.
     */
    private final List<CarSeriesCompetitor> items = new ArrayList<>();
    /**
     * Compared with each entry's id in ItemHolder.bind to show the marker. It is 0 until
     * setSeriesId is called.
     */
    private long seriesId;
    /**
     * Source of the summary card texts and the collection state. It is null until
     * setCarSeriesCosts is called, and while null those rows set no text or listeners.
     */
    private CarSeriesCosts carSeriesCosts;
    private OnMaintainceClickListener clickListener;
    /**
     * Each placeholder is a distinct instance used only as a marker. getItemViewType compares by
     * reference, so their field values are never shown.
     */
    private CarSeriesCompetitor seriesItem = new CarSeriesCompetitor();
    private CarSeriesCompetitor competingHeaderItem = new CarSeriesCompetitor();
    private CarSeriesCompetitor recommendHeaderItem = new CarSeriesCompetitor();
    private CarSeriesCompetitor collectionItem = new CarSeriesCompetitor();
    /**
     * The same divider instance can sit in items more than once, and every occurrence maps to view
     * type 7.
     */
    private CarSeriesCompetitor dividerItem = new CarSeriesCompetitor();
    /**
     * One of the CarMaintainceType values. It picks the row sequence below and, later, the
     * collection row background.
     */
    private int adapterType;

    public CarMaintainceHomeAdapter(ContextHelper contextHelper, List<CarSeriesCompetitor> data, int type) {

        this.contextHelper = contextHelper;
        adapterType = type;
        // With null data, items stays empty and the adapter shows no rows at all, not even the
        // summary card.
        if (data != null) {
            int size = data.size();
            // Stores each entry's index in the caller's list on the entry itself, changing the
            // caller's objects. ItemHolder uses this index for ranking badges and click reports,
            // so the first entry is 0 even though header rows come before it.
            for (int i = 0; i < size; i++) {
                data.get(i).setPosition(i);
            }
            items.clear();
            switch (type) {
                // Any type other than 2 or 3 lands here, including TYPE_NONE and
                // TYPE_DISTRIBUTION. Example: three entries give seven rows with types
                // 7,2,7,4,6,6,6. An empty list gives just 7,2.
                default: {
                    items.add(dividerItem);
                    items.add(seriesItem);
                    if (!data.isEmpty()) {
                        items.add(dividerItem);
                        items.add(competingHeaderItem);
                        items.addAll(data);
                    }
                }
                break;
                // Example: two entries give the collection row, a divider, the recommend header
                // and both entries, with types 3,7,5,6,6.
                case CarMaintainceType.TYPE_COLLECTION: {
                    items.add(collectionItem);
                    if (!data.isEmpty()) {
                        items
                                .add(dividerItem);
                        items.add(recommendHeaderItem);
                        items.addAll(data);
                    }
                }
                break;
                // Only the collection row is shown. The entries still received positions above but
                // never appear.
                case CarMaintainceType.TYPE_COLLECTION_ONLY: {
                    items.add(collectionItem);
                }
                break;
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int itemType) {
        // Codes match getItemViewType. The divider row is a bare View built in code, full width,
        // with height from car_divider_size and the theme divider color, falling back to
        // color_divider_secondary.
        if (itemType == 7) {
            Context context = parent.getContext();
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.car_divider_size)));
            view.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color
                    .color_divider_secondary));
            return new DividerHolder(view);
        } else if (itemType == 2) {
            return new CarSeriesHolder(inflater, parent);
        } else if (itemType == 4) {
            return new CompetingHeaderHolder(inflater, parent);
        } else if (itemType == 5) {
            return new RecommendHeaderHolder(inflater, parent);
        } else if (itemType == 3) {
            return new CollectionHolder(inflater, parent);
        } else {
            // Code 6 and any code not matched above produce an entry row.
            return new ItemHolder(inflater, parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Every holder in this adapter implements RecyclerHolderBinder. The collection row instead
        // gets its adapter position, because its placeholder item carries no data.
        if (holder instanceof RecyclerHolderBinder) {
            if (holder instanceof CollectionHolder) {
                ((CollectionHolder) holder).bindPosition(context, position);
            } else {
                ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
            }
        }
        // Only the entry in the adapter's last row hides its divider. Visibility is set both ways
        // because recycled holders move between rows.
        if (holder instanceof ItemHolder) {
            //分割线处理
            if (position == getCount() - 1) {
                ((ItemHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((ItemHolder) holder).divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public CarSeriesCompetitor getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Comparison is by reference, so a data entry never matches a placeholder unless it is the
        // very same object, and entries fall through to code 6.
        CarSeriesCompetitor item = getItem(position);
        if (item == dividerItem)
            return 7;
        if (item == seriesItem)
            return 2;
        if (item == competingHeaderItem)
            return 4;
        if (item == collectionItem)
            return 3;
        if (item == recommendHeaderItem)
            return 5;
        else
            return 6;
    }

    public CarSeriesCosts getCarSeriesCosts() {
        return carSeriesCosts;
    }

    /**
     * Only stores the value. Summary and collection rows show new figures only after they are
     * bound again.
     */
    public void setCarSeriesCosts(CarSeriesCosts carSeriesCosts) {
        this.carSeriesCosts = carSeriesCosts;
    }

    public OnMaintainceClickListener getOnMaintainceClickListener() {
        return clickListener;
    }

    /**
     * Handlers read this field at click time, so a listener set or replaced after binding still
     * takes effect. When it is null, taps do nothing.
     */
    public void setOnMaintainceClickListener(OnMaintainceClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Divider rows have nothing to bind, so bind is empty.
     */
    class DividerHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        DividerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(Context context, Object o) {
            bind(context, (CarSeriesCompetitor) o);
        }

        public void bind(Context context, CarSeriesCompetitor item) {
        }
    }

    /**
     * Entry row showing an image, a ranking badge for the first three entries, name, price,
     * upkeep, and a marker for the current series.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.divider)
        View divider;
        @BindView(R.id.item_container)
        RelativeLayout itemContainer;
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView sdv;
        @BindView(R.id.sdv_ranking)
        SimpleDraweeView sdvRanking;
        @BindView(R.id.sdv_sign)
        SimpleDraweeView sdvSign;
        @BindView(R.id.tv_cost)
        TextView tvCost;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView tvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView tvPrice;

        /**
         * Inflates without attaching to parent, which only supplies layout params, then fills the
         * annotated fields.
         */
        ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_car_maintaince_item, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, @NonNull Object o) {
            bind(context, (CarSeriesCompetitor) o);
        }

        public void bind(Context context, @NonNull final CarSeriesCompetitor item) {
            String imageUrl = item.getImageUrl();
            // An empty url clears the image, so a recycled row does not keep the previous entry's
            // picture.
            if (!TextExtensionKt.isEmpty(imageUrl)) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(imageUrl))
                        .setRotationOptions(RotationOptions.autoRotate()).build();
                // Handing over the old controller lets Fresco reuse it when the view is rebound.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(sdv.getController()).build();
                sdv.setController(controller);
            } else {
                sdv.setImageURI((Uri) null);
            }
            // This is the entry's index from the constructor's list, not the adapter position.
            // Entries 0, 1 and 2 get badges 1, 2 and 3, and every later entry hides the badge.
            final int position = item.getPosition();
            // the first three entries get a ranking badge
            if (position == 0) {
                sdvRanking.setVisibility(View.VISIBLE);
                // The drawable is resolved from the theme attribute, with the named drawable as
                // fallback. The same pattern is used for the other badges and the marker.
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(ThemeUtil.getResourcesId(context,
                        R.attr.ic_car_maintaince_ranking_1, R.drawable.ic_car_maintaince_ranking_1))
                        .setRotationOptions(RotationOptions.autoRotate()).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(sdvRanking.getController()).build();
                sdvRanking.setController(controller);
            } else if (position == 1) {
                sdvRanking.setVisibility(View.VISIBLE);
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(ThemeUtil.getResourcesId(context,
                        R.attr.ic_car_maintaince_ranking_2, R.drawable.ic_car_maintaince_ranking_2))
                        .setRotationOptions(RotationOptions.autoRotate()).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(sdvRanking.getController()).build();
                sdvRanking.setController(controller);
            } else if (position == 2) {
                sdvRanking.setVisibility(View.VISIBLE);
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(ThemeUtil.getResourcesId(context,
                        R.attr.ic_car_maintaince_ranking_3, R.drawable.ic_car_maintaince_ranking_3))
                        .setRotationOptions(RotationOptions.autoRotate()).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(sdvRanking.getController()).build();
                sdvRanking.setController(controller);
            } else {
                sdvRanking.setVisibility(View.GONE);
            }
            tvName.setText(item.getName());
            tvPrice.setText(item.getPrice());
            tvCost.setText(item.getUpkeep());
            // mark the series this page is about
            if (getSeriesId() == item.getId()) {
                sdvSign.setVisibility(View.VISIBLE);
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(ThemeUtil.getResourcesId(context,
                        R.attr.ic_car_maintaince_sign, R.drawable.ic_car_maintaince_sign))
                        .setRotationOptions(RotationOptions.autoRotate()).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(sdvSign.getController()).build();
                sdvSign.setController(controller);
            } else {
                sdvSign.setVisibility(View.GONE);
            }
            // Each bind replaces the previous listener with one that captures this entry and its
            // list index. The NBS enter and exit calls bracket every handler in this adapter and
            // stay paired.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (clickListener != null) {
                        // Reports the list index set in the constructor, not the adapter position.
                        clickListener.onItemClick(CarMaintainceHomeAdapter.this, itemContainer, position, item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Summary card row. Its item is a placeholder, so every value comes from carSeriesCosts.
     */
    class CarSeriesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(R.id.view_car)
        RelativeLayout viewCar;
        @BindView(R.id.view_fuel_cost)
        RelativeLayout viewFuelCost;
        @BindView(R.id.view_maintain_cost)
        RelativeLayout viewMaintainCost;
        @BindView(R.id.view_insurance_cost)
        RelativeLayout viewInsuranceCost;
        @BindView(com.dorrorel.bbs.R.id.tv_car_name)
        TextView mTvCarName;
        @BindView(R.id.tv_car_price)
        TextView mTvCarPrice;
        @BindView(R.id.tv_fuel_cost_name)
        TextView mTvFuelCostName;
        @BindView(R.id.tv_maintain_cost_name)
        TextView tvMaintainCostName;
        @BindView(R.id.tv_insurance_cost_name)
        TextView tvInsuranceCostName;

        CarSeriesHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_car_maintaince_series_card, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object o) {
            bind(context, (CarSeriesCompetitor) o);
        }

        public void bind(Context context, CarSeriesCompetitor item) {
            // While carSeriesCosts is null, texts and listeners are left as they were, including
            // whatever a recycled card showed before.
            if (carSeriesCosts != null) {

                mTvCarName.setText(carSeriesCosts.getCarName());
                mTvCarPrice.setText(carSeriesCosts.getSum());
                mTvFuelCostName.setText(carSeriesCosts.getFuelSum());
                tvMaintainCostName.setText(carSeriesCosts.getMilecostSum());
                tvInsuranceCostName.setText(carSeriesCosts.getInsuranceSum());

                viewCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (clickListener != null)
                            clickListener.selectedCarInfo(carSeriesCosts.getCarId());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                viewFuelCost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (clickListener != null)
                            clickListener.onFuelCostClick();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                viewMaintainCost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (clickListener != null)
                            clickListener.onMaintainCostClick();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                viewInsuranceCost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (clickListener != null) {
                            clickListener.onInsuranceCostClick();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Static header layout with nothing to look up or bind. The recommend header below works the
     * same way.
     */
    class CompetingHeaderHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        CompetingHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_car_maintaince_header_competing, parent, false));
        }

        @Override
        public void onBindView(Context context, Object o) {
            bind(context, (CarSeriesCompetitor) o);
        }

        public void bind(Context context, CarSeriesCompetitor item) {
        }
    }

    class RecommendHeaderHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        RecommendHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_car_maintaince_header_recommend, parent, false));
        }

        @Override
        public void onBindView(Context context, Object o) {
            bind(context, (CarSeriesCompetitor) o);
        }

        public void bind(Context context, CarSeriesCompetitor item) {
        }
    }

    /**
     * Collection toggle row. It is bound through bindPosition rather than bind.
     */
    class CollectionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.rl_collection)
        RelativeLayout mCollection;
        @BindView(R.id.collection_name)
        TextView mCollectionName;
        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;
        @BindView(com.dorrorel.bbs.R.id.rl_collection_container)
        RelativeLayout mCollectionContainer;

        CollectionHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_car_maintaince_collection, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object o) {
            bind(context, (CarSeriesCompetitor) o);
        }

        public void bind(Context context, CarSeriesCompetitor item) {
        }

        /**
         * The label shows the collected flag as of bind time. A click re-reads isCollected and
         * passes the label, the progress bar and the adapter position, so the listener can update
         * them in place.
         */
        public void bindPosition(Context context, final int position) {
            if (carSeriesCosts != null) {
                if (carSeriesCosts.isCollected()) {
                    mCollectionName.setText(context.getString(R.string.text_collection_already_label));
                } else {
                    mCollectionName.setText(context.getString(R.string.text_collection_label));
                }
                mCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (clickListener != null) {
                            clickListener.onCollection(mCollectionName, mProgressBar, carSeriesCosts.isCollected
                                    (), position);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // 3 is TYPE_COLLECTION_ONLY, which uses the maintaince background while every other
            // type uses the normal one. The background is set even when carSeriesCosts is null.
            if (adapterType == 3) {
                mCollectionContainer.setBackgroundColor(ThemeUtil.getColor(context, R.attr
                        .color_maintaince_background_normal, R.color.color_maintaince_background_normal));
            } else {
                mCollectionContainer.setBackgroundColor(ThemeUtil.getColor
                        (context,
                                R
                                        .attr.color_background_normal, R.color
                                        .color_background_normal));
            }
        }
    }

    /**
     * Inside this interface, CarSeriesCompetitor names the type parameter, not the entity class,
     * so selectedCarInfo takes whatever type an implementer binds it to. The adapter passes
     * carSeriesCosts.getCarId() to it.
     */
    public interface OnMaintainceClickListener<CarSeriesCompetitor> extends OnItemClickListener<CarSeriesCompetitor> {

        /**
         * The collected flag is the one read at click time, and position is the collection row's
         * adapter position.
         */
        public void onCollection(@NonNull TextView tv, @NonNull ProgressBar progressBar, boolean isCollect, int
                position);

        void selectedCarInfo(CarSeriesCompetitor carSeriesCompetitor);

        public void onFuelCostClick();

        public void onMaintainCostClick();

        public void onInsuranceCostClick();
    }

    public long getSeriesId() {
        return seriesId;
    }

    /**
     * Only assigns. Entry rows already bound keep their marker state until they are bound again.
     */
    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Source-only int annotation listing the type values the constructor accepts. Only 2 and 3 get
     * their own row sequence there.
     */
    @IntDef({CarMaintainceType.TYPE_NONE,
            CarMaintainceType.TYPE_DISTRIBUTION,
            CarMaintainceType.TYPE_COLLECTION,
            CarMaintainceType.TYPE_COLLECTION_ONLY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CarMaintainceType {
        int TYPE_NONE = 0;
        int TYPE_DISTRIBUTION = 1;
        int TYPE_COLLECTION = 2;
        int TYPE_COLLECTION_ONLY = 3;
    }

}

/*
 * Lays out a car's images in a three-column grid: an optional block of SeeCarInfo entries comes
 * first, then an empty spacer row, then the image tiles. The images list holds all three kinds,
 * and getViewType tells them apart. The headerModel sentinel is type 0, a SeeCarInfo is type 2,
 * and anything else is type 1. onCreateViewHolder, onBindViewHolder and the span lookup in
 * createLayoutManager all key off that value. updateData rebuilds the list, add appends more
 * images, and taps on SeeCarInfo cards go out through VrClickListener.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarImageModel;
import com.dorrorel.data.entity.SeeCarInfo;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarImageListAdapter extends SmartRecyclerAdapter<CarImageModel, RecyclerView.ViewHolder> {

    /**
     * A mixed list backing the grid, in which an index is the adapter position.
     */
    private List<CarImageModel> images = new ArrayList<>();

    /**
     * A sentinel that getViewType compares by reference. It marks the spacer row between the
     * SeeCarInfo block and the images, and the same instance is reused across updateData calls.
     */
    private CarImageModel headerModel = new CarImageModel();

    private long categoryId;
    private String carName;
    private List<SeeCarInfo> seeCarInfos;
    /**
     * Guards the adding of seeCarInfos. It is set back to true in updateData and to false once
     * they are added, so they go in at most once per build.
     */
    private boolean seeCarPending = true;


    /**
     * Nothing is added when carImages is null or empty, even if seeCarInfos has entries. Otherwise
     * the order is seeCarInfos, then headerModel, then carImages. Example: 2 SeeCarInfo entries
     * and 4 images give 7 items, where positions 0-1 are type 2, position 2 is type 0, and
     * positions 3-6 are type 1.
     */
    public CarImageListAdapter(List<CarImageModel> carImages, List<SeeCarInfo> seeCarInfos, long categoryId, String carName) {
        this.categoryId = categoryId;
        this.carName = carName;
        if (carImages != null && carImages.size() > 0) {
            if (seeCarInfos != null && seeCarInfos.size() > 0 && seeCarPending) {
                this.seeCarInfos = seeCarInfos;
                images.addAll(this.seeCarInfos);
                seeCarPending = false;
            }
            images.add(headerModel);
            images.addAll(carImages);
        }
    }

    private VrClickListener vrClickListener;

    public void setVrClickListener(VrClickListener vrClickListener) {
        this.vrClickListener = vrClickListener;
    }

    /**
     * Builds the list the same way as the constructor, but replaces the existing content and
     * redraws the whole grid. An empty carImages leaves the grid with no rows.
     */
    public void updateData(List<CarImageModel> carImages, List<SeeCarInfo> seeCarInfos) {
        images.clear();
        seeCarPending = true;
        if (carImages != null && carImages.size() > 0) {
            if (seeCarInfos != null && seeCarInfos.size() > 0 && seeCarPending) {
                this.seeCarInfos = seeCarInfos;
                images.addAll(this.seeCarInfos);
                seeCarPending = false;
            }
            images.add(headerModel);
            images.addAll(carImages);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and notifies only the new range. For example, with 7 items and 3 added,
     * the range starts at 10-3=7 and has count 3. A null or empty list adds and notifies nothing,
     * and no spacer row is inserted here.
     */
    public void add(List<CarImageModel> carImages) {
        if (carImages != null && carImages.size() > 0) {
            images.addAll(carImages);
            notifyItemRangeInserted(images.size() - carImages.size(), carImages.size());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Type 0 inflates the empty spacer layout, type 2 inflates layout_car_image_ar, and
        // anything else inflates an image tile. The tile uses the supplied inflater, while the
        // other two use the parent's context.
        return viewType == 0 ? new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_discovery_essence_empty, parent, false)) : viewType == 2 ? new ArViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_car_image_ar, parent, false)) : new ImageViewHolder(inflater.inflate(R.layout.item_car_image_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Type 0 rows have nothing to bind. The casts hold because onCreateViewHolder chose the
        // holder from the same view type.
        if (getViewType(position) == 1) {
            ((ImageViewHolder) holder).bind(context, getItem(position));
        }
        if (getViewType(position) == 2) {
            ((ArViewHolder) holder).bind(context, (SeeCarInfo) getItem(position));
        }
    }

    @Override
    public CarImageModel getItem(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getViewType(int position) {
        // The check is reference equality with headerModel, so only that sentinel is type 0, even
        // if another model would be equal to it.
        return getItem(position) == headerModel ? 0 : getItem(position) instanceof SeeCarInfo ? 2 : 1;
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getViewType(position);
                return viewType == 0 || viewType == 2 ? 3 : 1;
            }
        });
        return layoutManager;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.sdv_image)
        SimpleDraweeView mSdv;

        @Override
        public void onBindView(Context context, Object o) {
            // Lets generic RecyclerHolderBinder callers bind this holder; the object must be a
            // CarImageModel, or the cast throws.
            bind(context, (CarImageModel) o);
        }

        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Context context, final CarImageModel item) {
            mSdv.setImageURI(item.getImageSmall());
        }

    }


    class ArViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ar_sdv)
        SimpleDraweeView mArSdv;

        @BindView(R.id.rl_ar)
        RelativeLayout mRlAr;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(com.dorrorel.bbs.R.id.iv_vr_bg)
        ImageView mIvVrBg;

        public ArViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Nothing is set when the image URL is empty. Otherwise mIvVrBg is hidden before the type
         * check, so on a recycled holder only type 2 shows it.
         */
        public void bind(final Context context, final SeeCarInfo seeCarInfo) {
            if (!TextExtensionKt.isEmpty(seeCarInfo.getImageUrl())) {
                mArSdv.setImageURI(seeCarInfo.getImageUrl());
                mIvVrBg.setVisibility(View.GONE);
                if (seeCarInfo.getType() == 1) {
                    icon.setBackgroundResource(R.drawable.ic_ar_icon);
                } else if (seeCarInfo.getType() == 2) {
                    icon.setBackgroundResource(R.drawable.ic_vr_icon);
                    mIvVrBg.setVisibility(View.VISIBLE);
                } else {
                    icon.setBackgroundResource(R.color.transparent);
                }
                mRlAr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Type 1 entries never open a link. Any other type does, as long as a
                        // listener is set and getVrLink is non-empty.
                        if (seeCarInfo.getType() != 1 && vrClickListener != null && !TextUtils.isEmpty(seeCarInfo.getVrLink())) {
                            vrClickListener.onVrClick(seeCarInfo.getVrLink());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * A spacer row with no bound data, whose inflated layout alone fills the full-width slot.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the link of a tapped SeeCarInfo.
     */
    public interface VrClickListener {
        void onVrClick(String url);
    }
}

/*
 * Shows a car-series search result: name, label, colored price, an image strip, a capped list of
 * models, and several links. onBindView fills the header from SeriesInfo and toggles optional
 * views from flags and counts. It builds two PowerAdapters, one for images from getImage() and one
 * for models from getMids(). It then sets click handlers that look items up by position in those
 * same lists. Navigation goes through the SearchMultiResultListener, and when it is null, every
 * click on this card is ignored.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.CarImages;
import com.dorrorel.activity.ui.pub.search.entity.CarItem;
import com.dorrorel.activity.ui.pub.search.entity.SeriesInfo;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;

import java.util.List;

public class SearchResultSeriesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SeriesInfo>{

    @BindView(com.dorrorel.bbs.R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(com.dorrorel.bbs.R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.llv_images)
    LimitedListView llvImages;
    @BindView(com.dorrorel.bbs.R.id.llv_list)
    LimitedListView llvList;
    @BindView(com.dorrorel.bbs.R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_more_view)
    RelativeLayout moreView;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_reduced_parameter)
    TextView tvReducedParameter;
    @BindView(R.id.tv_sale_num)
    TextView tvSaleNum;
    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;

    private SearchMultiResultListener listener;

    public SearchResultSeriesHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_multi_series, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(final Context context, final SeriesInfo info) {
        tvCarName.setText(info.getPsname());
        tvCarType.setText(info.getLabel());
        tvPrice.setText(info.getPrice());
        // Price color comes from SaleTypeUtil by the series' sale status. Model rows below use the
        // same rule with their own status.
        tvPrice.setTextColor(SaleTypeUtil.getColor(context, info.getSaleStatus()));
        // Both flags are compared with 1, so any other value, including 0, hides the view.
        tvExplain.setVisibility(info.getHasSeriesInfo() == 1 ? View.VISIBLE : View.GONE);
        moreView.setVisibility(info.getMoreMid() == 1 ? View.VISIBLE : View.GONE);
        tvMore.setText(context.getResources().getString(R.string.text_search_all_mid));
        updateReducedParameterView(info);
        updateSaleNum(context, info);
        setupImageList(info.getImage(), context);
        setupCarList(context, info);

        // Every handler captures this bind's info, so rebinding the holder replaces all of them
        // with handlers for the new data.
        tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.toCarsDetail(info.getPserid(), info.getPsname());
                }
            }
        });

        tvReducedParameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.toReducedParameterPage(info.getPserid(), info.getIds());
                }
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.toCarSeriesPage(info.getPserid(), info.getPsname());
                }
            }
        });

        llvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null){
                    // position indexes info.getImage(), the list given to the image adapter. Types
                    // 1 and 3 open the image list with different fixed category labels. Type 2
                    // opens the VR view with the item's vrurl and the series id. Any other type
                    // does nothing.
                    CarImages carImages = info.getImage().get(position);
                    switch (carImages.getType()) {
                        case 1:
                            listener.toImageListPage(info.getPserid(), info.getPsname(), "外观");
                            break;
                        case 2:
                            listener.onVrClick(carImages.getVrurl(),info.getPserid());
                            break;
                        case 3:
                            listener.toImageListPage(info.getPserid(), info.getPsname(), "中控");
                            break;
                        default:break;
                    }
                }
            }
        });

        llvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null){
                    // Model rows come from info.getMids(), so position maps straight to a CarItem
                    // and its mid.
                    listener.toCarDetailsPgae(info.getMids().get(position).getMid());
                }
            }
        });

        // A tap on the card background opens the series page like the more link. It also logs an
        // event and a feed click with the fixed value 1, the adapter position, the series id and
        // info.type.
        llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.toCarSeriesPage(info.getPserid(), info.getPsname());
                    TrackCommonUtilsKt.trackEvent("AppClick","搜索综合-单车系多车系点击");
                    FeedTrackUtilKt.trackFeedClick(itemView,1,getAdapterPosition(), info.getPserid(), info.type);
                }
            }
        });
    }

    private void updateReducedParameterView(SeriesInfo info) {
        // Shown only when there is at least one model. A null list counts as none.
        if(info.getMids() != null && info.getMids().size() > 0){
            tvReducedParameter.setVisibility(View.VISIBLE);
        }else {
            tvReducedParameter.setVisibility(View.GONE);
        }
    }

    private void setupCarList(final Context context, final SeriesInfo info) {
        // Each model row shows its name and price. The price color follows the model's own sale
        // status, not the series'.
        PowerAdapter adapter = new PowerAdapter<CarItem>(context, R.layout.item_search_result_layout_car, info.getMids()) {
            @Override protected void convert(BaseViewHolder holder, CarItem item) {
                bindCarItem(holder, item);
            }

            protected void bindCarItem(BaseViewHolder holder, CarItem item) {
                holder.setText(com.dorrorel.bbs.R.id.tv_name, item.getMname());
                holder.setText(com.dorrorel.bbs.R.id.tv_price, item.getPrice());
                holder.setTextColor(com.dorrorel.bbs.R.id.tv_price, SaleTypeUtil.getColor(context, item.getSaleStatus()));
            }
        };
        llvList.setAdapter(adapter);
    }
    private void setupImageList(List<CarImages> image,final Context context) {
        PowerAdapter imageAdapter = new PowerAdapter<CarImages>(context,R.layout.item_search_result_layout_image,image) {
            @Override protected void convert(BaseViewHolder holder, CarImages item) {
                bindImage(holder, item);
            }

            protected void bindImage(BaseViewHolder holder, CarImages item) {
                holder.setImageURI(R.id.image, item.getUrl());
                holder.setVisible(com.dorrorel.bbs.R.id.tv_label,true);
                // The label is made visible first, then set by type. Type 1 gets the all-images
                // text and type 3 the center text, both on color_black_60. Type 2 gets the VR text
                // on a different background. Type 4 hides the label, and any other type leaves it
                // visible without setting its text here.
                if(item.getType() == 1){
                    holder.setText(com.dorrorel.bbs.R.id.tv_label, context.getResources().getString(R.string.text_search_image_all));
                    holder.setBackgroundColor(com.dorrorel.bbs.R.id.tv_label, context.getResources().getColor(R.color.color_black_60));
                }else if (item.getType() == 2){
                    holder.setText(com.dorrorel.bbs.R.id.tv_label, context.getResources().getString(R.string.text_search_image_vr));
                    holder.setBackgroundColor(com.dorrorel.bbs.R.id.tv_label, context.getResources().getColor(R.color.color_button_result_check_pressed));
                }else if(item.getType() == 3){
                    holder.setText(com.dorrorel.bbs.R.id.tv_label, context.getResources().getString(R.string.text_search_image_center));
                    holder.setBackgroundColor(com.dorrorel.bbs.R.id.tv_label, context.getResources().getColor(R.color.color_black_60));
                }else if(item.getType() == 4){
                    holder.setVisible(com.dorrorel.bbs.R.id.tv_label,false);
                }
            }
        };
        llvImages.setAdapter(imageAdapter);
    }

    private void updateSaleNum(Context context, SeriesInfo info) {
        // Only a positive total is shown, formatted into text_search_sale_num. For example, a
        // total of 25 fills the string's placeholder with 25, while 0 or less hides the view.
        if(info.getTotal() > 0){
            tvSaleNum.setText(context.getResources().getString(R.string.text_search_sale_num, info.getTotal()));
            tvSaleNum.setVisibility(View.VISIBLE);
        }else {
            tvSaleNum.setVisibility(View.GONE);
        }
    }
}

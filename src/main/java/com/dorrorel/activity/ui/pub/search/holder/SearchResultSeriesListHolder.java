/*
 * Shows one car series in a search result list: its name, label, price tinted by sale status, an
 * optional explain link, and a list of images. The constructor inflates the row layout and fills
 * the @BindView fields through SearchResultSeriesListHolder_ViewBinding. onBindView then copies a
 * SerieListItem into those views and attaches three click handlers, each of which forwards to the
 * SearchMultiResultListener. An image click is routed by the image's type. A click on the row
 * opens the series page and records a feed click.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.CarImages;
import com.dorrorel.activity.ui.pub.search.entity.SerieListItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;

import java.util.List;

public class SearchResultSeriesListHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SerieListItem> {

    @BindView(com.dorrorel.bbs.R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(com.dorrorel.bbs.R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_explain)
    TextView tvExplain;

    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;
    @BindView(R.id.llv_images)
    LimitedListView llvImages;

    /**
     * Can be null; every click handler checks it and then does nothing but the instrumentation
     * calls.
     */
    private SearchMultiResultListener listener;

    /**
     * attachToRoot is false because RecyclerView adds the row itself. ButterKnife.bind needs
     * itemView, which exists only after super() has run.
     */
    public SearchResultSeriesListHolder(SearchMultiResultListener listener, Context context, ViewGroup viewGroup) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_layout_series, viewGroup, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    /**
     * Runs again each time the holder is reused, so every view value and listener is set anew. The
     * anonymous listeners capture this call's item, replacing the ones bound for an earlier item.
     */
    @Override
    public void onBindView(Context context, final SerieListItem item) {

        tvCarName.setText(item.getPsname());
        tvCarType.setText(item.getLabel());
        tvPrice.setText(item.getPrice());
        tvPrice.setTextColor(SaleTypeUtil.getColor(context, item.getSaleStatus()));
        // Only a value of exactly 1 shows the explain link; 0 or any other value hides it.
        tvExplain.setVisibility(item.getHasSeriesInfo() == 1 ? View.VISIBLE : View.GONE);

        bindImages(item.getImage(), context);

        tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null){
                    TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-多车系点击");
                    listener.toCarsDetail(item.getPserid(), item.getPsname());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        llvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (listener != null){
                    TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-多车系图片点击");
                    // position indexes item.getImage(), which is the same list handed to the
                    // adapter in bindImages, so list rows and entries line up.
                    CarImages images = item.getImage().get(position);
                    // Types 1 and 3 both open the image list page and differ only in the category
                    // string. Type 2 opens the VR url. Type 4 or any other value only records the
                    // tracking event.
                    switch (images.getType()) {
                        case 1:
                            listener.toImageListPage(item.getPserid(), item.getPsname(), "外观");
                            break;
                        case 2:
                            listener.onVrClick(images.getVrurl(), item.getPserid());
                            break;
                        case 3:
                            listener.toImageListPage(item.getPserid(), item.getPsname(), "中控");
                            break;
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.toCarSeriesPage(item.getPserid(), item.getPsname());
                    // getAdapterPosition() is read at click time, so it reflects moves made since
                    // binding. RecyclerView returns -1 if the row has no current position.
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(),item.getPserid(),item.type);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A new adapter is built on each bind. Its convert delegates to bindImage, which fills one
     * image cell.
     */
    private void bindImages(List<CarImages> data, final Context context) {
        PowerAdapter<CarImages> adapter = new PowerAdapter<CarImages>(context, R.layout.item_search_result_layout_image, data) {
            @Override
            protected void convert(BaseViewHolder holder, CarImages item) {
                bindImage(holder, item);
            }

            protected void bindImage(BaseViewHolder holder, CarImages item) {
                holder.setImageURI(R.id.image, item.getUrl());
                // The label is made visible first because cells can be reused. A type 4 image
                // hides it, and without this reset the label would stay hidden for later images.
                holder.setVisible(com.dorrorel.bbs.R.id.tv_label, true);
                // Types 1 and 3 share the 60% black background and type 2 uses another color. Type
                // 4 hides the label. Any other type keeps the label visible with its text and
                // color left unset here.
                if (item.getType() == 1) {
                    holder.setText(com.dorrorel.bbs.R.id.tv_label, context.getResources().getString(R.string.text_search_image_all));
                    holder.setBackgroundColor(com.dorrorel.bbs.R.id.tv_label, context.getResources().getColor(R.color.color_black_60));
                }else if (item.getType() == 2) {
                    holder.setText(com.dorrorel.bbs.R.id.tv_label, context.getResources().getString(R.string.text_search_image_vr));
                    holder.setBackgroundColor(com.dorrorel.bbs.R.id.tv_label, context.getResources().getColor(R.color.color_button_result_check_pressed));
                }else if (item.getType() == 3) {
                    holder.setText(com.dorrorel.bbs.R.id.tv_label, context.getResources().getString(R.string.text_search_image_center));
                    holder.setBackgroundColor(com.dorrorel.bbs.R.id.tv_label, context.getResources().getColor(R.color.color_black_60));
                }else if (item.getType() == 4) {
                    holder.setVisible(com.dorrorel.bbs.R.id.tv_label, false);
                }
            }
        };
        llvImages.setAdapter(adapter);
    }
}

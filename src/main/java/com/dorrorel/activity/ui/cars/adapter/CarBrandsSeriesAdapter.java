/*
 * Feeds a recycler list with an optional brand header followed by car-series rows. The constructor
 * or update builds the item list, getViewType sends a CarBrandInfo at position 0 to the header
 * holder and everything else to the series holder, and onBindViewHolder casts each item to its
 * holder's type. The header shows an expandable brand description with a toggle whose state is
 * reported to CarBrandClickListener. Series rows either show one model or expand into a sub-list
 * of child models. Expansion state lives on each CarSeries and is redrawn through
 * notifyItemChanged. Brand name, check mode and checked ids are adapter state read by series rows
 * at bind time.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.CarSubBrandsFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.BrandChildSeriesList;
import com.dorrorel.data.entity.CarBrandInfo;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsSeriesAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {


    /**
     * Negative so it stays apart from whatever type the superclass returns for ordinary rows;
     * onCreateViewHolder treats any other value as a series row.
     */
    private final int headerViewType = -1000;

    /**
     * 品牌名
     */
    private String brandName;

    /**
     * 是否可被选择
     */
    private Boolean checkStatus = false;

    /**
     * 已被选择的车型
     */
    private long[] checkedIds;

    private CarBrandClickListener carBrandClickListener = null;

    private CarBrandListClickListener carBrandListClickListener = null;


    public interface CarBrandClickListener {
        void clickExpand(boolean isExpand);
    }

    public interface CarBrandListClickListener {
        void toCarSeriesInfo(CarSeries carSeries);
    }

    /**
     * Mixed list: an optional CarBrandInfo at index 0, then entries that onBindViewHolder casts to
     * CarSeries.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * Copies the incoming list, so later changes to the caller's list do not reach items. The
     * brand is put in front only when isHot is true and it is non-null; for example 3 series with
     * a hot brand give 4 items, with the header at position 0. When isHot is false, brandInfo is
     * ignored.
     */
    public CarBrandsSeriesAdapter(List carSeriesList, CarBrandInfo brandInfo, boolean isHot) {
        List newList = new ArrayList();
        if (carSeriesList != null && carSeriesList.size() > 0) {
            for (int i = 0; i < carSeriesList.size(); i++) {
                newList.add(carSeriesList.get(i));
            }
        }
        if (isHot) {
            if (brandInfo != null) {
                newList.add(0, brandInfo);
            }
            items.addAll(newList);
        } else {
            if (newList != null)
                items.addAll(newList);
        }

    }

    /**
     * Builds the list the same way as the constructor, replaces the old contents, and refreshes
     * every row.
     */
    public void update(List carSeriesList, CarBrandInfo brandInfo, boolean isHot) {
        List newList = new ArrayList();
        if (carSeriesList != null && carSeriesList.size() > 0) {
            for (int i = 0; i < carSeriesList.size(); i++) {
                newList.add(carSeriesList.get(i));
            }
        }
        items.clear();
        if (isHot) {
            if (brandInfo != null) {
                newList.add(0, brandInfo);
            }
            items.addAll(newList);
        } else {
            if (newList != null)
                items.addAll(newList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // A series item that is null or not a CarSeries would fail this cast, so items after the
        // header must be CarSeries.
        if (holder instanceof CarBrandSeriesHolder) {
            ((CarBrandSeriesHolder) holder).onBindView(holder.itemView.getContext(), (CarSeries) getItem(position));
        } else if (holder instanceof CarBrandHolder) {
            CarBrandInfo brandInfo = (CarBrandInfo) getItem(position);
            // Before binding the header, the brand's expand flag is synced from the fragment's own
            // state. The header click handler only reports the toggle, so a rebind would otherwise
            // show the stale flag.
            if (carBrandClickListener instanceof CarSubBrandsFragment) {
                brandInfo.setExpand(((CarSubBrandsFragment) carBrandClickListener).isCarBrandExpand());
            }
            ((CarBrandHolder) holder).onBindView(holder.itemView.getContext(), brandInfo);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        if (viewType == headerViewType) {
            // The listener is captured at creation time, so setCarBrandClickListener must be
            // called before the header row is created to reach its click handler.
            return new CarBrandHolder(inflater.inflate(R.layout.item_findcar_brand_info_header, container, false), carBrandClickListener);
        }
        return new CarBrandSeriesHolder(inflater.inflate(R.layout.item_car_brand_series_group, container, false));
    }

    @Override
    public int getViewType(int position) {
        // Only position 0 can be the header, and only when the constructor or update put a
        // CarBrandInfo there.
        if (position == 0 && items.get(0) instanceof CarBrandInfo) {
            return headerViewType;
        } else {
            return super.getViewType(position);
        }
    }

    /**
     * Static, so it cannot read adapter fields and gets its listener through the constructor.
     */
    public static class CarBrandHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<CarBrandInfo> {
        @BindView(R.id.icon)
        SimpleDraweeView mSdv;
        @BindView(R.id.tv_brand_name)
        TextView mBrandName;
        @BindView(R.id.tv_brand_info)
        ExpandableTextView mExpandBrandInfo;
        @BindView(R.id.tv_expand_action)
        TextView mExpandAction;

        CarBrandClickListener clickListener = null;

        public CarBrandHolder(View itemView, CarBrandClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            clickListener = listener;
        }

        @Override
        public void onBindView(Context context, CarBrandInfo data) {
            mSdv.setImageURI(data.getImageUrl());
            mBrandName.setText(data.getName());
            mExpandBrandInfo.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            // Text width is the screen width minus 24dp, the same width measureLineCount uses, so
            // the measured line count matches what is laid out.
            mExpandBrandInfo.setMetrics(ContextExtensionKt.getScreenWidth(context) - DimenExtensionKt.dp2px(24));
            mExpandBrandInfo.setVisibility(View.VISIBLE);
            mExpandBrandInfo.setIText(data.getDescription(), new LinksClickableTextView.SpanClickListener() {

                @Override
                public void onClick(View v, int position, String text) {
                }
            });
            mExpandBrandInfo.invalidate();
            // More than two measured lines shows the toggle. Otherwise it becomes INVISIBLE rather
            // than GONE, so it keeps its space in the row.
            int lineCount = measureLineCount(context, mExpandBrandInfo);
            if (lineCount > 2) {
                mExpandAction.setVisibility(View.VISIBLE);
            } else {
                mExpandAction.setVisibility(View.INVISIBLE);
            }
            if (data.isExpand()) {
                mExpandAction.setText(context.getResources().getString(R.string.text_collapse));
                mExpandAction.setCompoundDrawables(null, null, getExpandIcon(context, false), null);
                mExpandBrandInfo.setExpand(true);
            } else {
                mExpandBrandInfo.setExpand(false);
                mExpandAction.setText(context.getResources().getString(R.string.text_expand));
                mExpandAction.setCompoundDrawables(null, null, getExpandIcon(context, true), null);
            }
            // The toggle reads the view's own expanded state, not data.isExpand(), and reports the
            // new state to the listener; the CarBrandInfo object itself is not changed here.
            mExpandAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mExpandBrandInfo.isExpanded()) {
                        mExpandAction.setText(context.getResources().getString(R.string.text_collapse));
                        mExpandAction.setCompoundDrawables(null, null, getExpandIcon(context, false), null);
                        mExpandBrandInfo.setExpand(true);
                        if (clickListener != null) {
                            clickListener.clickExpand(true);
                        }
                    } else {
                        mExpandBrandInfo.setExpand(false);
                        mExpandAction.setText(context.getResources().getString(R.string.text_expand));
                        mExpandAction.setCompoundDrawables(null, null, getExpandIcon(context, true), null);
                        if (clickListener != null) {
                            clickListener.clickExpand(false);
                        }
                    }
                    mExpandBrandInfo.invalidate();
                }
            });
        }


        /**
         * Lays the current text out with the view's paint at screen width minus 24dp and returns
         * the resulting number of lines. The local TextPaint does not take part in the
         * measurement.
         */
        private int measureLineCount(Context context, ExpandableTextView textView) {
            TextPaint tp = new TextPaint();//设置画笔
            tp.setTextSize(16);
            DynamicLayout layout = new DynamicLayout(textView.getText(), textView.getPaint(), UIUtils.getScreenWidth(context) - UIUtils.dip2px(context, 24), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            int n = layout.getLineCount();
            return n;
        }

        /**
         * isOpen true returns the expand icon, shown while collapsed, and false returns the
         * collapse icon. Bounds are set to the drawable's minimum size because
         * setCompoundDrawables draws with the drawable's existing bounds, and without them the
         * icon would have no size.
         */
        private Drawable getExpandIcon(Context context, Boolean isOpen) {
            int resId = isOpen ? R.drawable.ic_live_text_expand : R.drawable.ic_live_text_collapse;
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            return drawable;
        }
    }

    /**
     * Not static, so it can read brandName, checkStatus, checkedIds and carBrandListClickListener
     * and call notifyItemChanged on the adapter.
     */
    public class CarBrandSeriesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<CarSeries> {
        //单款车型
        @BindView(R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_vr)
        TextView mTvVR;
        @BindView(R.id.tv_whole_info)
        TextView mTvWholeInfo;
        @BindView(R.id.rl_series_single)
        RelativeLayout mRlSeriesSingle;
        //多款车型
        @BindView(R.id.ll_series_list)
        LinearLayout mLlSeriesList;
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.llv_series)
        LimitedListView mLlvSeries;
        @BindView(R.id.ll_expand)
        LinearLayout mLlExpand;
        @BindView(R.id.iv_expand)
        ImageView mIvExpand;
        @BindView(R.id.tv_expand)
        TextView mTvExpand;
        @BindView(R.id.ll_root)
        LinearLayout mLlRoot;

        public CarBrandSeriesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, CarSeries series) {
            // A null series returns before touching any view, so a recycled row keeps what it
            // showed before.
            if (series == null) return;
            updateExpandButtonVisibility(series);
            updateExpandState(series);

            if (series.isExpand()) {
                mRlSeriesSingle.setVisibility(View.GONE);
                mLlSeriesList.setVisibility(View.VISIBLE);
                mLlRoot.setBackgroundResource(R.drawable.bg_car_brand_series);
                // 显示多款车型
                mTitle.setText(series.getName());
                // A new adapter is built on every bind of an expanded row. Child prices take their
                // color from the parent series' sale type, not the child's.
                PowerAdapter powerAdapter = new PowerAdapter(context, R.layout.item_car_brand_series, series.getChildSeriesList()) {
                    @SuppressWarnings("unchecked")
                    @Override
                    protected void convert(BaseViewHolder viewHolder, Object data) {
                        convertItem(viewHolder, (BrandChildSeriesList) data);
                    }

                    protected void convertItem(BaseViewHolder viewHolder, BrandChildSeriesList data) {
                        viewHolder.setImageURI(R.id.sdv, data.getImageUrl());
                        viewHolder.setText(R.id.tv_name, data.getName());
                        viewHolder.setText(R.id.tv_price, data.getPrice());
                        viewHolder.setTextColor(R.id.tv_price, SaleTypeUtil.getColor(context, series.getSaleType()));
                        viewHolder.setVisible(R.id.tv_vr, data.getIsVr());
                        viewHolder.setVisible(R.id.tv_whole_info, data.isWholeInfo());
                    }
                };
                mLlvSeries.setAdapter(powerAdapter);
                mLlvSeries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (carBrandListClickListener != null) {
                            // pos indexes the same child list the adapter was built on, so the
                            // clicked row and the forwarded entry line up.
                            carBrandListClickListener.toCarSeriesInfo(series.getChildSeriesList().get(pos));
                        }
                    }
                });
            } else {
                mRlSeriesSingle.setVisibility(View.VISIBLE);
                mLlSeriesList.setVisibility(View.GONE);
                mLlRoot.setBackgroundResource(R.color.transparent);

                mSdv.setImageURI(series.getImageUrl());
                // With a brand name set, the row reads year, brand, then series name separated by
                // spaces, e.g. year 2020, brand "B", name "S" gives "2020 B S". Without one, only
                // the series name is shown.
                if (TextUtils.isEmpty(brandName)) {
                    mTvName.setText(series.getName());
                } else {
                    mTvName.setText(series.getYear() + " " + brandName + " " + series.getName());
                }
                mTvPrice.setText(series.getPrice());
                // Check mode needs both the flag and a non-null id array; otherwise the price only
                // gets its sale-type color and the name keeps whatever color it had.
                if (checkStatus && checkedIds != null) {
                    updateItemState(context, series);
                } else {
                    mTvPrice.setTextColor(SaleTypeUtil.getColor(context, series.getSaleType()));
                }
                if (series.getIsVr()) {
                    mTvVR.setVisibility(View.VISIBLE);
                } else {
                    mTvVR.setVisibility(View.GONE);
                }
                if (series.isWholeInfo()) {
                    mTvWholeInfo.setVisibility(View.VISIBLE);
                } else {
                    mTvWholeInfo.setVisibility(View.GONE);
                }
            }
            // Flips the flag stored on the series and rebinds this row, which switches between the
            // single and list layouts through the branch above.
            mLlExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    series.setExpand(!series.isExpand());
                    notifyItemChanged(getAdapterPosition());
                }
            });

        }

        /**
         * 更新多款车型单条车型文字和icon
         *
         * @param series CarSeries
         */
        private void updateExpandState(CarSeries series) {
            if (series.isExpand()) {
                mTvExpand.setText(R.string.text_collapse);
                mIvExpand.setImageResource(R.drawable.ic_text_collapse);
            } else {
                mTvExpand.setText(R.string.text_expand);
                mIvExpand.setImageResource(R.drawable.ic_text_expand);
            }
        }

        /**
         * 此款车型是否至少有两款车型，是否显示展开或收起界面
         *
         * @param series CarSeries
         */
        private void updateExpandButtonVisibility(CarSeries series) {
            // Shown when the child list has one or more entries; a null or empty list hides it.
            if (series.getChildSeriesList() != null && series.getChildSeriesList().size() > 0) {
                mLlExpand.setVisibility(View.VISIBLE);
            } else {
                mLlExpand.setVisibility(View.GONE);
            }
        }

        /**
         * 更新item的文字颜色
         *
         * @param series CarSeries
         */
        private void updateItemState(Context context, CarSeries series) {
            // Already-checked series become unclickable and greyed out. Unchecked ones get
            // clickability and the normal colors back, which matters because rows are recycled.
            if (isChecked(series.getId())) {
                itemView.setClickable(false);
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_disabled, R.color.color_text_disabled));
                mTvPrice.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_disabled, R.color.color_text_disabled));
            } else {
                itemView.setClickable(true);
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                mTvPrice.setTextColor(SaleTypeUtil.getColor(context, series.getSaleType()));
            }
        }

    }

    public void setCarBrandClickListener(CarBrandClickListener listener) {
        carBrandClickListener = listener;
    }

    public void setCarBrandListClickListener(CarBrandListClickListener listener) {
        carBrandListClickListener = listener;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Only stores the flag and the array reference; nothing is refreshed here, so rows already on
     * screen change only when they are next bound.
     */
    public void setCheckStatus(boolean checkStatus, long[] ids) {
        this.checkStatus = checkStatus;
        this.checkedIds = ids;
    }

    /**
     * Only expands: an already expanded series is left unchanged and no refresh is issued.
     * position must be the series' adapter position for the right row to redraw.
     */
    public void setExpandClick(View view, CarSeries series, int position) {
        if (!series.isExpand()) {
            series.setExpand(true);
            notifyItemChanged(position);
        }
    }

    private boolean isChecked(long id) {
        return containsId(checkedIds, id);
    }

    /**
     * Linear scan. A null or empty array gives false, and for example id 7 in {3, 7} gives true.
     */
    private boolean containsId(long[] ids, long id) {
        if (ids == null || ids.length == 0) {
            return false;
        }

        for (long anId : ids) {
            if (anId == id) {
                return true;
            }
        }

        return false;
    }
}

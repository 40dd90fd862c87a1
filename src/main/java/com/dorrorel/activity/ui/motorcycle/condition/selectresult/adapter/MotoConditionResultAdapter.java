/*
 * Shows motorcycle search results as rows with an image, the car name, a guide price colored by
 * its sale type and, when dealers exist, a line naming the series and the dealer count. The base
 * adapter reads rows through getCount and getItem and calls the create and bind hooks. update
 * replaces the whole list with a full refresh, while addMore appends and announces only the new
 * range. The series name given at construction is shared by every row.
 */
package com.dorrorel.activity.ui.motorcycle.condition.selectresult.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity.MotoItem;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MotoConditionResultAdapter extends SmartRecyclerAdapter<MotoItem, MotoConditionResultAdapter.ResultHolder> {
    private final List<MotoItem> items = new ArrayList<>();
    private String seriesName;

    public MotoConditionResultAdapter(String name) {
        seriesName = name;
    }

    /**
     * Null or empty data leaves the list empty but still refreshes, which clears rows already on
     * screen.
     */
    public void update(List<MotoItem> data) {
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addMore(List<MotoItem> data) {
        if (data != null && data.size() > 0) {
            // Read before addAll so it holds the count from before the append; with getItemCount
            // at 20 and 10 new items this gives notifyItemRangeInserted(20, 10).
            int start = getItemCount();
            items.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    @Override
    public MotoItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected ResultHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moto_select_result, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ResultHolder holder, int position) {
        holder.onBindView(context, items.get(position));
    }

    public class ResultHolder extends RecyclerView.ViewHolder {

        @BindView(com.dorrorel.bbs.R.id.sdv)
        public SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        public TextView mTvTitle;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        public TextView mTvPrice;
        @BindView(R.id.tv_dealer_num)
        public TextView tvDealerNum;

        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBindView(Context context, MotoItem motoItem) {
            mSdv.setImageURI(motoItem.getCarIcon());
            mTvPrice.setText(motoItem.getGuidePrice());
            mTvPrice.setTextColor(SaleTypeUtil.getColor(context, motoItem.getSaleType()));
            mTvTitle.setText(motoItem.getCarName());
            // Visibility is set in both branches because holders are recycled, so a row with no
            // dealers must hide a line left over from an earlier row.
            if (motoItem.getDealerNum() > 0) {
                String content = seriesName + " 共有 " + motoItem.getDealerNum() + " 家经销商在售卖";
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.BLACK);
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.BLACK);
                // highlight the series name and the dealer count
                builder.setSpan(span1, 0, seriesName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Both offsets follow the fixed text: the connector after the name is 4 characters
                // and the tail after the count is 8, so this span covers just the digits; for name
                // "ABC" and 12 dealers the content is 17 characters long and the span runs from 7
                // to 9.
                builder.setSpan(span2, seriesName.length() + 4, content.length() - 8 , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvDealerNum.setText(builder);
                tvDealerNum.setVisibility(View.VISIBLE);
            } else {
                tvDealerNum.setVisibility(View.GONE);
            }
        }
    }
}

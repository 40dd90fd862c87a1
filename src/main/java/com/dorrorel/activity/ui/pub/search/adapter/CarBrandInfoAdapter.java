/*
 * Shows brand cards in a RecyclerView. Each row gets the brand image, the name, a normalised
 * description and either a car or a motorcycle label. The list is kept by reference from the
 * constructor. getCount treats a null list as empty, and onBindViewHolder calls getItem again for
 * each field it fills.
 */
package com.dorrorel.activity.ui.pub.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.data.entity.CarBrandInfo;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class CarBrandInfoAdapter extends SmartRecyclerAdapter<Object, CarBrandInfoAdapter.Holder> {

    private List<CarBrandInfo> brands;

    public CarBrandInfoAdapter(List<CarBrandInfo> brands) {
        this.brands = brands;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Uses the parent's context for inflation rather than the inflater argument, and passes
        // false so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_brand_card_info, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        holder.mIvBrand.setImageURI(getItem(position).getImageUrl());
        holder.mTvBrandName.setText(getItem(position).getName());
        // A null description clears the text. Otherwise the text is trimmed before conversion, so
        // full-width spaces at either end survive as ordinary spaces, because trim only strips
        // characters up to U+0020.
        holder.mTvBrandDes.setText(getItem(position).getDescription() == null ? null : toHalfWidth(getItem(position).getDescription().trim()));
        // Type 0 selects the car label, and every other type value gets the motorcycle label.
        holder.mTvLabel.setText(getItem(position).getType() == 0 ? context.getResources().getString(R.string.text_search_brand_lable_car)
                : context.getResources().getString(R.string.text_search_brand_lable_moto));
    }

    @Override
    public CarBrandInfo getItem(int position) {
        return brands.get(position);
    }

    @Override
    public int getCount() {
        return brands != null ? brands.size() : 0;
    }

    /**
     * Maps full-width characters to ASCII in a copied char array. U+3000 becomes a plain space,
     * and characters from U+FF01 to U+FF5E shift down by 65248, so 'Ａ' (65313) becomes 'A' (65).
     */
    private String toHalfWidth(String src){
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 全角空格
            if (c[i] == 12288){
                c[i] = (char) 32;
            }
            // 全角字符
            else if (c[i] > 65280 && c[i] < 65375){
                c[i] = (char) (c[i] - 65248);
            }
        }
        // A tab is appended to every non-null description, including an empty one.
        return new String(c) + "\t";
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_brand_card) SimpleDraweeView mIvBrand;
        @BindView(R.id.tv_brand_name) TextView mTvBrandName;
        @BindView(R.id.tv_brand_des) TextView mTvBrandDes;
        @BindView(R.id.tv_label) TextView mTvLabel;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

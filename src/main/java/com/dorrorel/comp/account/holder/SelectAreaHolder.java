/*
 * A row holder for the area list. The constructor inflates item_select_area and has ButterKnife
 * fill mTvArea from the inflated row. bindData then writes one SelectAreaEntity into that text
 * view.
 */
package com.dorrorel.comp.account.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.comp.account.R;
import com.dorrorel.comp.account.R2;
import com.dorrorel.comp.account.data.SelectAreaEntity;

import java.text.MessageFormat;

public class SelectAreaHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.tv_area)
    TextView mTvArea;

    public SelectAreaHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches rows itself; attaching here as
        // well would add the view to the parent twice.
        super(LayoutInflater.from(context).inflate(R.layout.item_select_area, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bindData(Context context, SelectAreaEntity entity) {
        // The account_area string is used as a MessageFormat pattern, with getCode() filling
        // argument {0} and getCity() filling argument {1}.
        mTvArea.setText(MessageFormat.format(context.getString(R.string.account_area), entity.getCode(),entity.getCity()));
    }
}

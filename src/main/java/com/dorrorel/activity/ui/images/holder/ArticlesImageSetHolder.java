/*
 * Row holder for one image: it inflates the image-set item layout, binds its drawee view through
 * ButterKnife and loads a URL into it.
 */
package com.dorrorel.activity.ui.images.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ArticlesImageSetHolder extends BaseViewHolder {

    @BindView(R.id.sdv_image_set)
    public SimpleDraweeView mSdv;

    public ArticlesImageSetHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        super(LayoutInflater.from(context).inflate(R.layout.item_author_image_set, parent, false));
        // This must run after super() has set itemView, and before bindView, which needs mSdv to
        // be non-null.
        ButterKnife.bind(this,itemView);
    }

    public void bindView(String url) {
        mSdv.setImageURI(url);
    }
}

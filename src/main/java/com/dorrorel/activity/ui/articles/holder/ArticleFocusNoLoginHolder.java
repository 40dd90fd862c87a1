/*
 * Renders the prompt row shown to users who are not logged in: a themed login button, caption
 * text, a background and an optional banner image taken from the item's focusmap. onBindView
 * reapplies the theme on each bind and wires the login button to onLoginClick on the listener set
 * through setListener. The listener is read when the click arrives, so it can be set before or
 * after binding.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.ArticleFocusAdapter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ArticleFocusNoLoginHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<XbbItemInfo> {
    @BindView(R.id.imv_no_login)
    SimpleDraweeView mImvNoLogin;
    @BindView(R.id.tv_login)
    public TextView mTvLogin;
    @BindView(R.id.tv_focus_people)
    public TextView mTvFocusPeople;
    @BindView(R.id.rl_no_login)
    RelativeLayout mRlNoLogin;

    private ArticleFocusAdapter.OnItemClickListener itemClickListener;

    public ArticleFocusNoLoginHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_focus_no_login, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, XbbItemInfo item) {

    }

    @Override
    public void onBindView(Context context, final XbbItemInfo item, PreAdapter adapter) {
        mTvLogin.setBackground(ThemeUtil.getDrawable(context, R.attr.btn_blue_selector));
        mTvLogin.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white_selector, R.color.color_text_white_selector));
        mTvFocusPeople.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white_selector, R.color.color_text_white_selector));
        mRlNoLogin.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));
        // A null item or a null focusmap skips the image load. The view then keeps whatever image
        // it already showed.
        if (item != null && item.getFocusmap() != null) {
            mImvNoLogin.setImageURI(item.getFocusmap().getImageUrl());
        }
        AppUtil.clicks(mTvLogin, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (itemClickListener == null) {
                    return;
                }
                // The item is forwarded as bound, which includes null when onBindView received
                // null.
                itemClickListener.onLoginClick(item);
            }
        });
    }

    public void setListener(ArticleFocusAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}

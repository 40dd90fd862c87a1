/*
 * Shows a plain favorite as a swipeable row with a picture, text and tag, plus an edit-mode radio
 * button and a delete button. The adapter supplies the shared OnSwipeListener through setListener,
 * then calls onBindView for each position. A row click reads the item back from the container's
 * tag, toggles selection in edit mode and forwards the item to the listener. The delete button
 * reports the adapter position.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter.OnSwipeListener;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.LinksClickableTextView.SpanClickListener;

public class FavoriteXViewHolder extends AbstractSwipeableItemViewHolder implements MyFavoriteContentAdapter.SwipeHelper {
    @BindView(R.id.tv_content)
    LinksClickableTextView mTvContent;
    @BindView(com.dorrorel.activity.R.id.sv_picture)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.crb)
    CompatRadioButton mCrb;

    /**
     * Null until setListener runs; until then both click handlers do nothing.
     */
    private OnSwipeListener<FavoriteContent> swipeListener;

    public void setListener(OnSwipeListener<FavoriteContent> listener) {
        this.swipeListener = listener;
    }

    public FavoriteXViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_favorite_xview, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void onBindView(FavoriteContent favoriteContent) {
        // Null content leaves the recycled row showing its previous item.
        if (favoriteContent == null) return;

        mCrb.setVisibility(favoriteContent.isEditable() ? View.VISIBLE : View.GONE);
        mCrb.setChecked(favoriteContent.isSelect());

        mRlContent.setTag(favoriteContent);

        mSdv.setImageURI(favoriteContent.getImgUrl());
        // Sets plain text first so that an empty title still replaces the previous row's text. A
        // non-empty title is then set again with an inert span listener.
        mTvContent.setText(favoriteContent.getTitle());
        mTvTag.setText(favoriteContent.getTag());

        String title = favoriteContent.getTitle();
        if (!TextExtensionKt.isEmpty(title)) {
            mTvContent.setText(title, new SpanClickListener() {
                @Override
                public void onClick(View v, int position, final String firstUri) {
                }
            });
        }
    }

    @OnClick(R.id.rl_content)
    public void itemClick(View v) {
        if (swipeListener != null) {
            FavoriteContent content = (FavoriteContent) v.getTag();
            // Selection is toggled before the listener is told, so the listener sees the new
            // value.
            if (content.isEditable()) {
                mCrb.setChecked(!content.isSelect());
                content.setSelect(!content.isSelect());
            }
            swipeListener.onItemClick(v, content);
        }
    }

    @OnClick(R.id.btn_delete)
    public void onDeleteClick(View v) {
        if (swipeListener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed or
            // laid out.
            swipeListener.onItemDeleteClicked(getAdapterPosition());
        }
    }

    @Override
    public View getSwipeableContainerView() {
        // The swipe library moves only this container, leaving the delete button returned below in
        // place.
        return mRlContent;
    }

    @Override
    public View getSwipeView() {
        return mBtnDelete;
    }
}

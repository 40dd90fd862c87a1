/*
 * Shows one friend-update entry: avatar, name, time, content with inline expressions and an
 * optional image, all recolored from the current theme on each bind. The entry is stored as the
 * tag of both the avatar and the name. The ButterKnife click handler reads that tag back and
 * passes the entry to the OnPersonalClickListener set through setListener. showAsLastItem switches
 * which of two dividers is visible.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Friend;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

public class FriendUpdateHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Friend> {
    @BindView(com.dorrorel.activity.R.id.sdv_mask)
    FrameLayout mSdvMask;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.sdv_image)
    SimpleDraweeView mSdv;
    @BindView(R.id.view_divider)
    View mDivider;
    @BindView(com.dorrorel.activity.R.id.view_divider_through)
    View mDividerThrough;

    /**
     * This is null until setListener is called, and taps are ignored until then.
     */
    private OnPersonalClickListener listener;

    public void setListener(OnPersonalClickListener listener) {
        this.listener = listener;
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself.
     * ButterKnife.bind needs itemView, which super has just set.
     */
    public FriendUpdateHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(com.dorrorel.activity.R.layout.item_fragment_friends_updates, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Exactly one divider is visible: the last item shows the through divider and every other item
     * shows the regular one. INVISIBLE keeps both in the layout, so the row height does not
     * change.
     */
    public void showAsLastItem(boolean asLastItem) {
        mDivider.setVisibility(asLastItem ? View.INVISIBLE : View.VISIBLE);
        mDividerThrough.setVisibility(asLastItem ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBindView(Context context, Friend data) {
        // The tags have to be set before any tap can read them, because onOpenUserPage casts the
        // tag back to Friend.
        mSdvIcon.setTag(data);
        mTvName.setTag(data);

        mSdvIcon.setImageURI(data.getIcon());
        mTvName.setText(data.getName());
        mTvTime.setText(data.getTime());
        // The text size is cut to whole pixels for the expression images, so 42.7 becomes 42.
        mTvContent.setText(Expressions.parseExpressions(itemView.getContext(), data.getContent(), (int) mTvContent.getTextSize()));

        // The placeholder and failure images are set on every bind, so recycled rows follow the
        // current theme.
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        // An empty URL removes the image view with GONE. Otherwise it is shown again, because a
        // recycled holder may have hidden it.
        if (TextUtil.isEmpty(data.getImageUrl())) {
            mSdv.setVisibility(View.GONE);
        } else {
            mSdv.setVisibility(View.VISIBLE);
            mSdv.setImageURI(data.getImageUrl());
        }

        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.item_white_selector, com.dorrorel.activity.R.drawable.item_white_selector));
        mSdvMask.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ripple_circle_image_selector, com.dorrorel.activity.R.drawable.ripple_circle_image_selector));

        mTvName.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mTvTime.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mTvContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));

        mDivider.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        mDividerThrough.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
    }

    @OnClick({R.id.sdv, R.id.tv_name})
    void onOpenUserPage(View v) {
        // Without a listener the tap does nothing.
        if (listener == null) return;
        listener.onPersonalClick(v, (Friend) v.getTag());
    }

    /**
     * Receives the tapped view, either the avatar or the name, together with the entry bound to
     * that row.
     */
    public interface OnPersonalClickListener {
        void onPersonalClick(View v, Friend fans);
    }
}

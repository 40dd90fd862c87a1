/*
 * Renders a follow-feed row for one user, showing an avatar, a name, a VIP badge, a level text and
 * a follow button, above a horizontal list of recommended users in a nested EndlessRecyclerView.
 * onBindView applies theme colours, fills or refills the nested ArticleFocusDataAdapter from the
 * item's lists, maps the item's follow number to a FollowStatus to pick the button's text, colour
 * and icon, and sets click handlers that forward to the listener. setFocusData redraws only the
 * follow button after the follow state changes.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.ArticleFocusAdapter;
import com.dorrorel.activity.ui.articles.adapter.ArticleFocusDataAdapter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.FollowStatus;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

/**
 * 关注：推荐用户
 */
public class ArticleFocusPushUserHolder extends RecyclerView.ViewHolder implements
        XbbRecyclerHolderBinder<XbbItemInfo> {
    /**
     * The nested horizontal list of recommended users; load-more is turned off for it on the first
     * bind.
     */
    @BindView(R.id.rv_push_users)
    EndlessRecyclerView rvPushUsers;
    @BindView(com.dorrorel.bbs.R.id.sdv)
    public SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.text_name)
    public TextView mTextName;
    /**
     * Bound to the text_time id, but it shows the user's level text.
     */
    @BindView(R.id.text_time)
    public TextView mTextLevel;
    @BindView(R.id.iv_focus)
    ImageView mIvFocus;
    @BindView(R.id.tv_focus)
    TextView mTvFocus;
    @BindView(R.id.ll_focus)
    FrameLayout mLlFocus;
    /**
     * Handed to the listener on follow clicks; this class never changes it itself.
     */
    @BindView(R.id.rl_fan_follow_progress)
    RelativeLayout mRlFanFollowProgress;
    @BindView(R.id.layout_name)
    public RelativeLayout mLayoutName;
    @BindView(R.id.rl_user)
    public LinearLayout mRlUser;

    /**
     * Created together with dataAdapter on the first bind and kept for the holder's lifetime; it
     * is also passed to the data adapter.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Null until the first bind; whether it is null decides if the nested list still needs setting
     * up.
     */
    private ArticleFocusDataAdapter dataAdapter;
    /**
     * Read inside each click handler at click time, not captured at bind, so a null listener makes
     * clicks do nothing.
     */
    private ArticleFocusAdapter.OnItemClickListener listener;

    public ArticleFocusPushUserHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_focus_push_user, parent,
                false));
        // Binding must follow inflation, since ButterKnife resolves the annotated ids inside
        // itemView.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, final XbbItemInfo rs, PreAdapter preAdapter) {
        // Theme resources are applied again on every bind. The add-focus icon set here on mIvFocus
        // is replaced further down for every status except FOLLOWED, which keeps it but hides it.
        mIvVip.setImageResource(
                ThemeUtil.getResourcesId(context, R.attr.ic_xbb_user_vip, R.drawable.ic_vip_user));
        mRlUser.setBackgroundColor(
                ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));
        mTextName.setTextColor(
                ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTextLevel.setTextColor(
                ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mIvFocus.setImageResource(
                ThemeUtil.getResourcesId(context, R.attr.ic_xbb_add_focus, R.drawable.ic_xbb_add_focus));

        // On the first bind the nested list is set up once, with a horizontal linear layout, no
        // load-more, and a new adapter filled from rs.getLists(). Later binds reuse this adapter.
        if (dataAdapter == null) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPushUsers.setLoadMoreEnable(false);
            rvPushUsers.setLayoutManager(layoutManager);
            dataAdapter = new ArticleFocusDataAdapter();
            rvPushUsers.setAdapter(dataAdapter);
            dataAdapter.addAll(rs.getLists());
        } else {
            // Later binds replace the previous item's users with this item's list, so a recycled
            // holder shows only the users of the item it is bound to.
            dataAdapter.getListData().clear();
            // For a null or empty list the adapter stays empty after the clear above, and the
            // check below then hides the nested list.
            if (rs.getLists() != null && rs.getLists().size() > 0) {
                dataAdapter.addAll(rs.getLists());
            }
        }
        // With three users the list is shown and scrolled back to the start, so a recycled holder
        // doesn't keep the previous item's scroll offset. With zero users the list is set to GONE
        // and takes no space.
        if (dataAdapter.getListData() == null
                || dataAdapter.getListData().size() == 0) {
            rvPushUsers.setVisibility(View.GONE);
        } else {
            rvPushUsers.setVisibility(View.VISIBLE);
            rvPushUsers.scrollToPosition(0);
        }

        // Both branches above leave dataAdapter set, so on every bind this hands the current
        // listener, list and layout manager to the adapter and redraws it after the clear and
        // addAll.
        if (dataAdapter != null) {
            dataAdapter.setListener(listener, rvPushUsers, layoutManager);
            dataAdapter.notifyDataSetChanged();
        }

        mSdv.setImageURI(rs.getAvatar());
        mTextName.setText(rs.getName());
        // INVISIBLE keeps the badge's space in the layout even when the user is not VIP.
        mIvVip.setVisibility(rs.getIsVip() ? View.VISIBLE : View.INVISIBLE);

        // An empty level hides the view and also clears its text, so a recycled row can't show the
        // previous user's level.
        if (TextExtensionKt.isEmpty(rs.getXbblevel())) {
            mTextLevel.setText("");
            mTextLevel.setVisibility(View.GONE);
        } else {
            mTextLevel.setVisibility(View.VISIBLE);
            mTextLevel.setText(rs.getXbblevel());
        }
        // getIsFollow() is used as an ordinal into FollowStatus.values(), so a value below zero or
        // not less than the number of constants throws ArrayIndexOutOfBoundsException. Example: if
        // it returns the ordinal of FOLLOWED, the button shows the already-followed text in the
        // secondary colour with the icon hidden. The final else covers every status other than
        // NORMAL, BEEN_FOLLOWED and FOLLOWED.
        FollowStatus status = FollowStatus.values()[rs.getIsFollow()];
        if (status == FollowStatus.NORMAL || status == FollowStatus.BEEN_FOLLOWED) {
            mTvFocus.setText(R.string.text_fan_follow_follow);
            mIvFocus.setImageResource(
                    ThemeUtil.getResourcesId(context, R.attr.ic_xbb_detail_follow, R.drawable.ic_xbb_detail_follow));
            mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
            mIvFocus.setVisibility(View.VISIBLE);
        } else if (status == FollowStatus.FOLLOWED) {
            mTvFocus.setText(R.string.text_already_followed);
            mTvFocus.setTextColor(
                    ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            mIvFocus.setVisibility(View.INVISIBLE);
        } else {
            mTvFocus.setText(R.string.text_follow_each_other);
            mTvFocus.setTextColor(
                    ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            mIvFocus.setImageResource(
                    ThemeUtil.getResourcesId(context, R.attr.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus));
            mIvFocus.setVisibility(View.VISIBLE);
        }

        // Handlers are recreated on each bind and capture this bind's rs. getAdapterPosition() is
        // read at click time, so it reflects moves made after binding, and it is
        // RecyclerView.NO_POSITION (-1) if the holder is no longer in the adapter.
        mSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onAuthorClick(v, rs, getAdapterPosition());
            }
        });

        mLayoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onAuthorClick(v, rs, getAdapterPosition());
            }
        });

        // A follow click passes this holder and the progress view to the listener, which can then
        // call setFocusData on this holder once the follow state has changed.
        mLlFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onFocusClick(ArticleFocusPushUserHolder.this, mRlFanFollowProgress, rs, getAdapterPosition());
            }
        });
    }

    /**
     * This overload leaves the row as it is.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo rs) {

    }

    /**
     * Refreshes only the follow button for a changed follow state, without rebinding the whole
     * row. It uses the same ordinal rule as onBindView, but hides the icon with GONE for FOLLOWED.
     */
    public void setFocusData(Context context, XbbItemInfo rs) {
        // rs must already carry the new follow number. The same ordinal lookup applies, so an
        // out-of-range value throws here too.
        FollowStatus status = FollowStatus.values()[rs.getIsFollow()];
        if (status == FollowStatus.NORMAL || status == FollowStatus.BEEN_FOLLOWED) {
            mTvFocus.setText(R.string.text_fan_follow_follow);
            mIvFocus.setImageResource(
                    ThemeUtil.getResourcesId(context, R.attr.ic_xbb_detail_follow, R.drawable.ic_xbb_detail_follow));
            mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
            mIvFocus.setVisibility(View.VISIBLE);
        } else if (status == FollowStatus.FOLLOWED) {
            mTvFocus.setText(R.string.text_already_followed);
            mTvFocus.setTextColor(
                    ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            mIvFocus.setVisibility(View.GONE);
        } else {
            mTvFocus.setText(R.string.text_follow_each_other);
            mTvFocus.setTextColor(
                    ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            mIvFocus.setImageResource(
                    ThemeUtil.getResourcesId(context, R.attr.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus));
            mIvFocus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handlers read this field when clicked, so it takes effect at once for them. The nested
     * adapter only receives it inside onBindView, so a listener set after binding reaches that
     * list on the next bind.
     */
    public void setListener(ArticleFocusAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}

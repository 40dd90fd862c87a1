/*
 * Draws the praise, comment and "more" action bar under a topic list item and forwards taps on it
 * to a TopicHomeListAdapter.OnItemClickListener. Every constructor inflates the bar's layout into
 * this view and binds its child fields. setData then picks which bottom views show, reapplies
 * theme colours, reflects the praise state, fills the counts and installs click handlers that
 * capture the item and its position. The handlers read the listener field only when tapped, so
 * setListener may be called before or after setData. A praise tap on an item not yet praised plays
 * a scale animation whose AnimatorSet is reused between taps and cancelled when the view detaches.
 */
package com.dorrorel.activity.ui.topic.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.topic.adapter.TopicHomeListAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;

public class TopicItemBottomLayout extends RelativeLayout {

    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(com.dorrorel.bbs.R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(com.dorrorel.bbs.R.id.view_divider)
    View mDivider;
    @BindView(R.id.view_bottom_line)
    View mViewBottomLine;
    @BindView(com.dorrorel.bbs.R.id.rl_bottom)
    RelativeLayout mRlBottom;

    private TopicHomeListAdapter.OnItemClickListener listener;

    public TopicItemBottomLayout(Context context) {
        super(context);
        inflateAndBind();
    }

    public TopicItemBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind();
    }

    public TopicItemBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateAndBind();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopicItemBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateAndBind();
    }

    private void inflateAndBind() {
        inflate(getContext(), R.layout.layout_xbb_item_bottom, this);
        ButterKnife.bind(this,this);
    }

    public void setData(final XbbItemInfo info, final int position) {

        int auditstate = info.getAuditstate();
        // A show status of 2 hides the action bar like a failed or pending audit does. The null
        // check stops the status lookup from failing when the item has no inner info.
        boolean hiddenByStatus = info.getInfo() != null && info.getInfo().getShowStatus() == 2;
        // The action bar and the plain bottom line always get opposite visibility, so exactly one
        // of them closes the item.
        if (auditstate == XbbItemInfo.AUDITSTATE_NO_PASS || auditstate == XbbItemInfo.AUDITSTATE_EXAMINE || hiddenByStatus) {
            mRlBottom.setVisibility(GONE);
            mViewBottomLine.setVisibility(VISIBLE);
        } else {
            mRlBottom.setVisibility(VISIBLE);
            mViewBottomLine.setVisibility(GONE);
        }
        // Colours are reset on every bind because a recycled row may still hold the last item's
        // red praise text.
        mDivider.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.color_divider, R.color.color_divider_secondary));
        tvComment.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_xbb_origin_content, R.color.color_xbb_origin_content));
        tvPraise.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_xbb_origin_content, R.color.color_xbb_origin_content));
        if (info.getIsPraise()) {
            ivPraise.setSelected(true);
            // This red must be set after the themed default two lines above, or the default would
            // overwrite it.
            tvPraise.setTextColor(getResources().getColor(R.color.color_red));
        } else {
            ivPraise.setSelected(false);
        }

        // Without inner info, the counts and the three click handlers are left as they were.
        if (info.getInfo() == null) {
            return;
        }

        tvComment.setText(AppUtil.formatNumber(info.getCommentCount()));
        tvPraise.setText(AppUtil.formatNumber(info.getLikeCount()));
        llPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // An item that is already praised ignores further taps, so no second praise is
                // reported.
                if (info.getIsPraise()) return;

                // The animation and red text only run for a logged-in user. The listener below is
                // still called either way, so it can react to a tap from a logged-out user.
                if (LoginUtil.getInstance(getContext()).checkLogin()) {
                    playPraiseAnimation();
                    tvPraise.setText(AppUtil.formatNumber(info.getLikeCount()));
                    tvPraise.setTextColor(getResources().getColor(R.color.color_red));
                }

                // The praise TextView is passed so the listener can rewrite the count once it has
                // handled the praise.
                listener.onPraiseClick(tvPraise,info, position);
            }
        });

        llComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onCommentClick(v, info, position);
            }
        });

        mIvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onMoreClick(info, position);
            }
        });


    }

    public void setListener(TopicHomeListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public View getDivider(){
        return mDivider;
    }

    private AnimatorSet animatorSet;

    /**
     * Marks the icon selected, then scales it up from 20% to full size on both axes together over
     * 300 ms. A running set is cancelled before restarting, so quick repeated taps restart the
     * animation from its start.
     */
    private void playPraiseAnimation() {
        ivPraise.setSelected(true);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        } else if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet.play(ObjectAnimator.ofFloat(ivPraise, "scaleX", 0.2f, 1.f)).with(ObjectAnimator.ofFloat(ivPraise, "scaleY", 0.2f, 1.f));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running praise animation so it does not keep driving a view that has left the
        // window.
        if(animatorSet != null && animatorSet.isRunning())animatorSet.cancel();
    }
}

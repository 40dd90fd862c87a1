/*
 * Draws the header of a topic list item: avatar, name, VIP badge, time or audit-status text,
 * private lock, a follow button and a two-step "not interested" delete control. Taps are forwarded
 * to a TopicHomeListAdapter.OnItemClickListener, which is read only at tap time. Constructors
 * inflate and bind the layout. setData fills and themes every view and installs the handlers.
 * setFocusData redraws only the follow button, for use after the follow state changes. setHolder
 * supplies the ViewHolder whose current adapter position is sent when the delete is confirmed.
 * Without a holder, the confirm tap does nothing.
 */
package com.dorrorel.activity.ui.topic.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.topic.adapter.TopicHomeListAdapter;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;

public class TopicItemHeaderLayout extends RelativeLayout  {
    @BindView(com.dorrorel.bbs.R.id.avatar)
    SimpleDraweeView mAvatar;
    @BindView(com.dorrorel.bbs.R.id.name)
    TextView mName;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mIvVip;
    @BindView(butterknife.R.id.time)
    TextView mTime;
    @BindView(R.id.iv_focus)
    ImageView mIvFocus;
    @BindView(R.id.tv_focus)
    TextView mTvFocus;
    @BindView(R.id.ll_focus)
    FrameLayout mLlFocus;
    @BindView(com.dorrorel.bbs.R.id.ll)
    LinearLayout mLlUser;
    @BindView(com.dorrorel.bbs.R.id.btn_delete)
    Button mBtnDelete;

    @BindView(R.id.frame_delete)
    FrameLayout mFrameDelete;
    @BindView(R.id.rl_confirm_delete)
    RelativeLayout mRlConfirmDelete;
    @BindView(R.id.iv_confirm_delete)
    ImageView mIvConfirm;
    @BindView(R.id.tv_not_interest)
    TextView mTvNotInterest;
    @BindView(R.id.rl_fan_follow_progress)
    RelativeLayout mRlFanFollowProgress;
    @BindView(R.id.iv_lock)
    ImageView mIvLock;

    private TopicHomeListAdapter.OnItemClickListener listener;
    private RecyclerView.ViewHolder viewHolder;

    public TopicItemHeaderLayout(Context context) {
        super(context);
        inflateAndBind();
    }

    public TopicItemHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind();
    }

    public TopicItemHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateAndBind();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopicItemHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateAndBind();
    }

    private void inflateAndBind() {
        inflate(getContext(), R.layout.layout_xbb_item_head, this);
        ButterKnife.bind(this,this);
    }

    /**
     * Maps the follow state to the button. A state of 0 or 2 shows the add-follow text in blue, 1
     * shows followed, and 3 shows mutual follow. Any other value leaves the button unchanged. Only
     * case 1 also forces the icon visible.
     */
    public void setFocusData(XbbItemInfo info) {

        int isFollow = info.getIsFollow();
        switch (isFollow) {
            case 0:
            case 2:
                mTvFocus.setText(getResources().getText(R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_add_focus, R.drawable.ic_xbb_focus_selector));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
                break;
            case 1:
                mIvFocus.setVisibility(VISIBLE);
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_single_focus, R.drawable.ic_xbb_focused_single));
                mTvFocus.setText(getResources().getText(R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
                break;
            case 3:
                mTvFocus.setText(getResources().getText(R.string.text_follow_each_other));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
                break;
        }
    }

    /**
     * Returns the confirm-delete panel (rl_confirm_delete), the view the listener toggles when the
     * delete button is tapped.
     */
    public RelativeLayout getFrameDelete(){
        return mRlConfirmDelete;
    }

    public void setData(final PreAdapter adapter,final XbbItemInfo info, final int position) {

        mName.setText(info.getName());
        if(info.getAuditstate() == XbbItemInfo.AUDITSTATE_EXAMINE) {
            // type 2: video, type 3: article, otherwise short article
            if (info.getType() == 2)
                mTime.setText(getContext().getString(R.string.text_xbb_video_auditing));
            else if (info.getType() == 3) {
                mTime.setText(getContext().getString(R.string.text_xbb_article_auditing));
            } else {
                mTime.setText(getContext().getString(R.string.text_xbb_short_article_auditing));
            }
        } else {
            mTime.setText(info.getTime());
        }
        mAvatar.setImageURI(info.getAvatar());
        // INVISIBLE rather than GONE keeps the badge's space, so the layout stays the same with or
        // without it.
        mIvVip.setVisibility(info.getIsVip() ? VISIBLE : INVISIBLE);

        // The confirm panel is closed on every bind so a recycled row never shows the previous
        // item's open confirmation.
        mRlConfirmDelete.setVisibility(GONE);

        if(info.isPrivate()){
            mIvLock.setVisibility(VISIBLE);
        }else{
            mIvLock.setVisibility(GONE);
        }

        // Without inner info, the follow and delete controls, all click handlers and the theming
        // below are skipped.
        if(info.getInfo() == null) return;

        // The item uid is turned into a string to compare with the logged-in uid. For example, uid
        // 42 becomes "42". The follow button is hidden on the user's own posts.
        if (LoginUtil.getInstance(getContext()).getUid().equals(info.getUid() + "")) {
            mLlFocus.setVisibility(GONE);
        } else {
            mLlFocus.setVisibility(VISIBLE);
        }

        // Forced visible on every bind, because case 1 of the switch below is the only branch that
        // sets the icon's visibility.
        mIvFocus.setVisibility(VISIBLE);
        mFrameDelete.setVisibility(VISIBLE);

        // Same mapping as setFocusData. Keep the two in step when changing either.
        int isFollow = info.getIsFollow();
        switch (isFollow) {
            case 0:
            case 2:
                mTvFocus.setText(getResources().getText(R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_add_focus, R.drawable.ic_xbb_focus_selector));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
                break;
            case 1:
                mIvFocus.setVisibility(VISIBLE);
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_single_focus, R.drawable.ic_xbb_focused_single));
                mTvFocus.setText(getResources().getText(R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
                break;
            case 3:
                mTvFocus.setText(getResources().getText(R.string.text_follow_each_other));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
                break;
        }

        // Shared by the delete button and its frame. It passes the panel and whether it is open
        // now, so the listener can decide whether to show or hide it.
        View.OnClickListener deleteClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNotInterestPreClick(mRlConfirmDelete, mRlConfirmDelete.getVisibility() == View.VISIBLE);
            }
        };

        mBtnDelete.setOnClickListener(deleteClickListener);
        mFrameDelete.setOnClickListener(deleteClickListener);

        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onAuthorClick(v, info, position);
            }
        });

        mLlUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onAuthorClick(v, info, position);
            }
        });

        mLlFocus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // Passes this layout and the progress view so the listener can show progress and
                // later redraw the button, for example through setFocusData.
                listener.onFocusClick(TopicItemHeaderLayout.this, mRlFanFollowProgress, info, position);
            }
        });

        mRlConfirmDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;

                // Uses the holder's position at tap time rather than the position captured at
                // bind, which can be stale after rows above have been removed.
                if(viewHolder != null)
                    listener.onNotInterestClick(info, viewHolder.getAdapterPosition());
            }
        });

        // Theme resources are applied at the end of each bind, so a theme change shows up the next
        // time the row is bound.
        mIvVip.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_user_vip, R.drawable.ic_vip_user));
        mIvLock.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_lock, R.drawable.ic_xbb_lock));
        mName.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_primary, R.color.color_text_primary));
        mTime.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
        mBtnDelete.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.bg_recommend_delete, R.drawable.btn_delete_selector));
        mRlConfirmDelete.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.bg_confirm_delete_selector, R.drawable.bg_confirm_delete_selector));
        mIvConfirm.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_confirm_delete, R.drawable.ic_confirm_delete));
        mTvNotInterest.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_white, R.color.color_text_white));

    }

    public void setListener(TopicHomeListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set for the confirm-delete tap to reach the listener.
     */
    public void setHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

}

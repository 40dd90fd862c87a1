/*
 * Feeds a RecyclerView with the mission center. update flattens a MissionListEntity into a mixed
 * list of marker strings and entities. getViewType maps each entry to a number from 1 to 6,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the entry to that
 * holder's bind method. The entity is also kept so the fission row can read its image and link at
 * bind time. Clicks go to the adapter's item click listener as a ScrollToBottomListener, and
 * mission-row popup animations are cancelled when a row detaches.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.Mission;
import com.dorrorel.data.entity.MissionFissionEntity;
import com.dorrorel.data.entity.MissionListEntity;
import com.dorrorel.data.entity.MissionSign;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MissionCenterAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Flat row model rebuilt by fillItems and read directly by getItem and getCount. It holds the
     * strings "fission", "daily" and "weed" as section markers next to Mission and MissionSign
     * entries.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    public int getViewType(int position) {
        // Entity checks run before the string checks. String.valueOf turns a null entry into
        // "null", which falls through to 1. For example, a Mission gives 5, the marker "weed"
        // gives 3, and an unmatched object gives 1.
        Object object = getItem(position);
        if (object instanceof Mission) {
            return 5;
        } else if (object instanceof MissionSign) {
            return 4;
        } else if (String.valueOf(object).equals("daily")) {
            return 2;
        } else if (String.valueOf(object).equals("weed")) {
            return 3;
        } else if (String.valueOf(object).equals("fission")) {
            return 6;
        }
        return 1;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_mission_corn, viewGroup, false);
            return new CornHolder(view);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.item_mission_daily, viewGroup, false);
            return new DailyHolder(view);
        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.item_mission_week, viewGroup, false);
            return new WeekHolder(view);
        } else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.item_mission_sign, viewGroup, false);
            return new SignHolder(view);
        } else if (viewType == 5) {
            View view = layoutInflater.inflate(R.layout.item_mission_mission, viewGroup, false);
            return new MissionHolder(view);
        } else if (viewType == 6) {
            View view = layoutInflater.inflate(R.layout.item_mission_fission, viewGroup, false);
            return new FissionHolder(view);
        }

        return null;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        // Each cast relies on getViewType having sent this same entry to the matching holder type.
        // The "daily" and "weed" headers carry no data and stay as inflated.
        Object object = getItem(position);
        if (object instanceof Mission) {
            ((MissionHolder) viewHolder).bindMission((Mission) object, context);
        } else if (object instanceof MissionSign) {
            ((SignHolder) viewHolder).bindSign((MissionSign) object, context);
        } else if (!String.valueOf(object).equals("daily") && !String.valueOf(object).equals("weed")) {
            // Any remaining entry that is not the fission marker goes to CornHolder, which shows
            // its toString().
            if (String.valueOf(object).equals("fission"))
                ((FissionHolder) viewHolder).bindFission();
            else
                ((CornHolder) viewHolder).bindCorn(object, context);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MissionHolder) {
            ((MissionHolder) holder).cancelAnimations();
        }
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The last entity given to update, read by bindFission.
     */
    private MissionListEntity missionList;

    /**
     * The entity is stored before the rows are rebuilt and the notify comes last, so every rebind
     * sees both the new rows and the new fission data. missionList must not be null, because
     * fillItems dereferences it.
     */
    public void update(MissionListEntity missionList) {
        this.missionList = missionList;
        fillItems(missionList);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    private void fillItems(MissionListEntity missionList) {
        // The rows are built in this order: optional fission marker, credits, "daily", daily
        // tasks, "weed", senior tasks, and then the credits entry is removed. For example, with
        // fission, two daily tasks and one senior task, [fission, credits, daily, sign, task2,
        // weed, senior] becomes [fission, daily, sign, task2, weed, senior], whose types are 6, 2,
        // 4, 5, 3, 5.
        items.clear();
        // The fission row is added only when the fission entity exists and both its image URL and
        // link URL are non-empty.
        if (missionList.getFission() != null && !TextUtils.isEmpty(missionList.getFission().getImgUrl()) && !TextUtils.isEmpty(missionList.getFission().getUrl()))
            items.add("fission");
        items.add(missionList.getCredits());

        items.add("daily");
        // getDailyTask() and getSeniorTask() must be non-null because their size() is read. An
        // empty list adds nothing after its marker.
        for (int i = 0; i < missionList.getDailyTask().size(); i++) {
            // The first daily task is copied into a MissionSign so SignHolder draws it. Later
            // daily tasks stay Mission entries for MissionHolder.
            if (i == 0) {
                Mission mission = missionList.getDailyTask().get(0);
                MissionSign missionSign = new MissionSign(mission.getTaskName(), mission.getCreditsAdd(), mission.getProgress(), mission.getAllCount(), mission.getExplain());
                items.add(missionSign);
            } else
                items.add(missionList.getDailyTask().get(i));
        }

        items.add("weed");

        for (int i = 0; i < missionList.getSeniorTask().size(); i++) {
            items.add(missionList.getSeniorTask().get(i));
        }
        // Drop the credits entry added above
        if (!items.contains("fission"))
            items.remove(0);
        else
            items.remove(1);
    }

    /**
     * Sets the layout's height from a dp value passed through UIUtils.dip2px. If the view has no
     * layout params yet, new RelativeLayout params are created so the height still applies.
     */
    private void setLayoutHeight(RelativeLayout rlReplyPostMark, int height) {
        RelativeLayout.LayoutParams layoutParams;
        if (rlReplyPostMark.getLayoutParams() == null) {
            layoutParams = new RelativeLayout.LayoutParams(XcarKt.sGetApplicationContext(), null);
        } else {
            // Existing params are cast unchecked, so the view must sit in a RelativeLayout.
            layoutParams = (RelativeLayout.LayoutParams) rlReplyPostMark.getLayoutParams();
        }
        layoutParams.height = UIUtils.dip2px(XcarKt.sGetApplicationContext(), height);
        rlReplyPostMark.setLayoutParams(layoutParams);
    }

    class SignHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_sign_schedule)
        TextView mTvSchedule;
        @BindView(R.id.ll_sign_sign)
        LinearLayout mLlSign;
        @BindView(R.id.ll_sign_signed)
        LinearLayout mLlSigned;


        SignHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindSign(MissionSign missionSign, Context context) {
            mTvSchedule.setText(context.getString(R.string.text_mission_schedule1));
            // A progress of 0 means not yet signed, which shows the sign layout with red text. Any
            // other value, such as 1, shows the signed layout with finished text in the secondary
            // colour.
            if (missionSign.getProgress() == 0) {
                mLlSign.setVisibility(View.VISIBLE);
                mLlSigned.setVisibility(View.GONE);
                mTvSchedule.setText(context.getString(R.string.text_mission_schedule1));
                mTvSchedule.setTextColor(ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));
            } else {
                mLlSign.setVisibility(View.GONE);
                mLlSigned.setVisibility(View.VISIBLE);
                mTvSchedule.setText(context.getString(R.string.text_mission_finish));
                mTvSchedule.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            }

        }
    }

    /**
     * Header row for the "weed" marker, with nothing to bind. DailyHolder below does the same for
     * "daily".
     */
    class WeekHolder extends RecyclerView.ViewHolder {


        WeekHolder(View view) {
            super(view);
        }
    }

    class DailyHolder extends RecyclerView.ViewHolder {

        DailyHolder(View view) {
            super(view);
        }
    }

    class CornHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_icon_count)
        TextView mTvCount;

        @BindView(R.id.btn_shop)
        Button mBtn;

        CornHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The listener is read once per bind. A click reaches onOpenShop only if that listener is
         * a ScrollToBottomListener, and otherwise does nothing.
         */
        private void bindCorn(Object object, Context context) {
            mTvCount.setText(object.toString());
            mBtn.setClickable(true);
            mBtn.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.btn_blue_selector, R.color.color_blue_normal));
            OnItemClickListener<Object> listener = getItemClickListener();
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener instanceof ScrollToBottomListener) {
                        ((ScrollToBottomListener) getItemClickListener()).onOpenShop();
                    }
                }
            });
        }
    }

    /**
     * Row for one task with a collapsible explanation popup and an arrow that turns as the popup
     * opens and closes.
     */
    class MissionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_popup)
        LinearLayout mLlPopup;
        @BindView(R.id.tv_popup)
        TextView mTvPopup;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_reward)
        TextView mTvReward;
        @BindView(R.id.tv_schedule)
        TextView mTvSchedule;
        @BindView(com.dorrorel.bbs.R.id.iv)
        ImageView mIvArrow;
        @BindView(R.id.ll_popup_show)
        LinearLayout mLlPopupShow;
        @BindView(R.id.rl_reply_post_mark1)
        RelativeLayout mRlHeight;
        @BindView(R.id.rl_main)
        RelativeLayout mRlMain;
        AnimatorSet showAnimator;
        AnimatorSet hideAnimator;
        int mRowHeight;
        int mMainPaddingLeft;
        int mMainPaddingTop;
        int mMainPaddingRight;
        int mMainPaddingBottom;

        MissionHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The initial row height and main padding are recorded here so that collapsing can
            // restore them after expanding has changed them.
            mRowHeight = mRlHeight.getLayoutParams().height;
            mMainPaddingLeft = mRlMain.getPaddingLeft();
            mMainPaddingTop = mRlMain.getPaddingTop();
            mMainPaddingRight = mRlMain.getPaddingRight();
            mMainPaddingBottom = mRlMain.getPaddingBottom();
            // Show slides the popup from -500 px translation to 0 and turns the arrow from 0 to
            // 180 degrees. Hide slides it back and turns the arrow from 180 to 360, which looks
            // the same as the start.
            ObjectAnimator showAnimator1 = ObjectAnimator.ofFloat(mLlPopup, "translationY", -500f, 0f);
            ObjectAnimator hideAnimator1 = ObjectAnimator.ofFloat(mLlPopup, "translationY", 0f, -500f);
            ObjectAnimator showAnimator2 = ObjectAnimator.ofFloat(mIvArrow, "rotation", 0f, 180f);
            ObjectAnimator hideAnimator2 = ObjectAnimator.ofFloat(mIvArrow, "rotation", 180f, 360f);
            // Only the slide-out listens for its end. At that point the popup is removed from the
            // layout and the saved height and padding come back, so the row shrinks only after the
            // popup has moved away.
            hideAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLlPopup.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = mRlHeight.getLayoutParams();
                    layoutParams.height = mRowHeight;
                    mRlHeight.setLayoutParams(layoutParams);
                    mRlMain.setPadding(mMainPaddingLeft, mMainPaddingTop, mMainPaddingRight, mMainPaddingBottom);
                }
            });
            showAnimator = new AnimatorSet();
            showAnimator.play(showAnimator1).with(showAnimator2);
            showAnimator.setDuration(500);
            hideAnimator = new AnimatorSet();
            hideAnimator.play(hideAnimator1).with(hideAnimator2);
            hideAnimator.setDuration(500);
        }

        private void bindMission(final Mission mission, Context context) {
            mTvPopup.setText(mission.getExplain());
            mTvName.setText(mission.getTaskName());
            mTvReward.setText(context.getString(R.string.text_mission_award_mask, mission.getCreditsAdd()));
            // A task counts as finished only when progress equals allCount exactly. For example, 3
            // of 3 shows the finished text, while 1 of 3 shows the two label strings joined with 1
            // and 3 in red.
            if (mission.getProgress() == mission.getAllCount()) {
                mTvSchedule.setText(context.getString(R.string.text_mission_finish));
                mTvSchedule.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            } else {
                mTvSchedule.setText(context.getString(R.string.text_mission_schedule4) + mission.getProgress() + context.getString(R.string.text_mission_schedule5) + mission.getAllCount());
                mTvSchedule.setTextColor(ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));
            }


            mLlPopupShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLlPopup.getVisibility() == View.GONE) {
                        // The row is enlarged to 60 dp and the popup made visible before the
                        // animation starts, so there is room to slide into. The listener is then
                        // told the row's adapter position. This cast is unchecked, so the item
                        // click listener must implement ScrollToBottomListener.
                        setLayoutHeight(mRlHeight, 60);
                        mLlPopup.setVisibility(View.VISIBLE);
                        mRlMain.setPadding(0, 0, 0, XcarKt.sGetApplicationContext().getResources().getDimensionPixelSize(R.dimen.user_mission_icon_margin));
                        ((ScrollToBottomListener) (getItemClickListener())).onScrollToBottom(getAdapterPosition());
                        // The opposite set is cancelled first so two sets never drive the same
                        // properties at once. The same happens in the else branch.
                        hideAnimator.cancel();
                        showAnimator.start();
                    } else {
                        showAnimator.cancel();
                        hideAnimator.start();
                    }

                }
            });
        }

        private void cancelAnimations() {
            showAnimator.cancel();
            hideAnimator.cancel();
        }
    }

    class FissionHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;

        FissionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindFission() {
            // If update has not run or there is no fission entity, the method returns and leaves
            // the row's earlier image and click listener in place.
            if (missionList == null || missionList.getFission() == null) return;
            MissionFissionEntity fission = missionList.getFission();
            mSdv.setImageURI(fission.getImgUrl());
            // The link URL is captured for onFissionClick. As with the shop button, a click is
            // ignored unless the listener is a ScrollToBottomListener.
            OnItemClickListener<Object> listener = getItemClickListener();
            mSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener instanceof ScrollToBottomListener) {
                        ((ScrollToBottomListener) getItemClickListener()).onFissionClick(fission.getUrl());
                    }
                }
            });
        }
    }

    /**
     * The callbacks the item click listener must provide: expanding a mission row, opening the
     * shop from the credits row, and opening the fission link. Mission rows cast to this interface
     * without checking, while the shop and fission rows check first.
     */
    public interface ScrollToBottomListener extends OnItemClickListener<Object> {
        void onScrollToBottom(int position);

        void onOpenShop();

        void onFissionClick(String url);
    }
}

/*
 * Binds one user search result into a list row, showing the user's avatar, verification badge,
 * name, gender icon, location, follow and fan counts, title and a follow button. The adapter
 * creates the holder, which inflates the row and attaches the view fields, and can hand it a click
 * listener. Each onBindView call then fills every view from a SearchUser, styles the follow button
 * through setFocusData and toggles the loading overlay. Clicks on the follow button are passed to
 * the listener together with the bound user, so the adapter decides what the click does.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.adapter.SearchUserResultAdapter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SelfMediaAuthenticationExtensionKt;
import com.dorrorel.data.entity.SearchUser;

public class UserResultHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchUser> {
    @BindView(com.dorrorel.bbs.R.id.sdv_user)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView        mIvVip;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView         mTvName;
    @BindView(R.id.tv_location)
    TextView         mTvLocation;
    @BindView(R.id.tv_follow)
    TextView         mTvFollows;
    @BindView(R.id.tv_fans)
    TextView         mTvFans;
    @BindView(R.id.iv_gender)
    ImageView        mIvGender;
    @BindView(R.id.tv_pisition)
    TextView         mTvPosition;
    @BindView(R.id.tv_focus)
    TextView         mTvFocus;
    @BindView(R.id.ll_focus)
    FrameLayout      mLlFocus;
    @BindView(R.id.iv_focus)
    ImageView        mIvFocus;
    @BindView(R.id.rl_fan_follow_progress)
    RelativeLayout   mRlFanFollowProgress;

    /**
     * Read when the click happens rather than when the row is bound, so a listener set after
     * binding still receives clicks; while it is null, follow clicks are ignored.
     */
    private SearchUserResultAdapter.OnSearchUserResultClickListener clickListener;

    public UserResultHolder(Context context, ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, and the
        // layout params still come from the parent.
        super(LayoutInflater.from(context).inflate(R.layout.item_search_user_result, parent, false));
        // Must run before any bind, since every view field stays null until ButterKnife fills it
        // from itemView.
        ButterKnife.bind(this, itemView);
    }

    public void setOnSearchUserResultClickListener(SearchUserResultAdapter.OnSearchUserResultClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindView(Context context, final SearchUser user) {
        mSdv.setImageURI(user.getIcon());
        SelfMediaAuthenticationExtensionKt.setAuthenticationIcon(mIvVip, context, user.getMediaLevel(), user.isVip(), false);
        mTvName.setText(TextUtil.fromHtml(user.getUserName()));
        int gender = user.getGender();
        // Gender 1 shows the boy icon, 2 the girl icon, and any other value hides it with GONE, so
        // the row closes up the space.
        if (gender == 1) {
            mIvGender.setImageResource(R.drawable.icon_search_user_result_gender_boy);
            mIvGender.setVisibility(View.VISIBLE);
        } else if (gender == 2) {
            mIvGender.setImageResource(R.drawable.icon_search_user_result_gender_girl);
            mIvGender.setVisibility(View.VISIBLE);
        } else {
            mIvGender.setVisibility(View.GONE);
        }
        String location = user.getLocation();
        if (!TextUtil.isEmpty(location)) {
            mTvLocation.setText(location);
            mTvLocation.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the location slot's space, so the other views in
            // the row stay where they are when a user has no location.
            mTvLocation.setVisibility(View.INVISIBLE);
        }
        // The count follows the localized label and two spaces, for example the label then ":  12"
        // for a follow count of 12.
        mTvFollows.setText(context.getString(R.string.text_personal_follow) + ":  " + user.getFollowNum());
        mTvFans.setText(context.getString(R.string.text_personal_fans_str) + ":  " + user.getFansNum());
        String title = user.getTitle();
        if (!TextUtil.isEmpty(title)) {
            mTvPosition.setText(title);
            mTvPosition.setVisibility(View.VISIBLE);
        } else {
            mTvPosition.setVisibility(View.INVISIBLE);
        }
        setFocusData(context, user);
        // A new listener is set on each bind so that it captures the user now in this row, not the
        // one from an earlier binding.
        mLlFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null)
                    clickListener.onFocusClick(user);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The overlay is shown while the user's follow request is marked as loading; the flag is
        // read from the entity, so a later rebind shows the current state.
        setFollowLoadingVisible(user.isFollowShowLoading());
    }

    private void setFollowLoadingVisible(boolean visible) {
        mRlFanFollowProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Logged-in users viewing their own entry get no follow button, hidden with INVISIBLE to keep
     * its space. Everyone else gets a button styled by follow status.
     */
    public void setFocusData(Context context, SearchUser user) {
        int status = user.getFollowStatus();
        LoginUtil login = LoginUtil.getInstance();
        if (login.checkLogin()) {
            if (login.checkSelf(user.getUid())) {
                mLlFocus.setVisibility(View.INVISIBLE);
                return;
            }
        }
        mLlFocus.setVisibility(View.VISIBLE);
        // Statuses 1 and 3 show only text with the icon hidden. Any other status outside 0 to 3
        // leaves the text, icon and background as an earlier binding left them.
        switch (status) {
            case 0:
                mLlFocus.setBackground(context.getResources().getDrawable(R.drawable.bg_search_user_result_focus_white));
                // continues with the "add focus" style below
            case 2:
                mTvFocus.setText(context.getText(R.string.text_xbb_add_focus));
                // Set back to VISIBLE because a recycled row may have hidden it in case 1 or 3.
                mIvFocus.setVisibility(View.VISIBLE);
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_add_focus, R.drawable.ic_xbb_focus_selector));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                mLlFocus.setBackground(context.getResources().getDrawable(R.drawable.bg_search_user_result_focus_blue));
                break;
            case 1:
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getText(R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark));
                mLlFocus.setBackground(context.getResources().getDrawable(R.drawable.bg_search_user_result_focus_white));
                break;
            case 3:
                mTvFocus.setText(context.getText(R.string.text_follow_each_other));
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark));
                mLlFocus.setBackground(context.getResources().getDrawable(R.drawable.bg_search_user_result_focus_white));
                break;
            default:
                break;
        }
    }
}

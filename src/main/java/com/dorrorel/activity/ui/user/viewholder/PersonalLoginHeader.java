/*
 * Header row of the personal center for a signed-in user, or for a LoginEmptyHeader placeholder
 * that hides the name fields. onBindView fills the avatar, badges, counts and wallet balance from
 * a PersonalInfo, then recolors every view from the theme on each call. Clicks on the profile
 * area, fans, follows, coins and wallet go to the optional listener and are dropped while none is
 * set. The wallet click reads the WalletResp that onBindView stored as llWallet's tag, so what the
 * listener receives matches the balance on screen. View fields are filled by the generated binding
 * class during the constructor.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.PersonalCenterAdapter;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PersonalInfo;
import com.dorrorel.data.entity.WalletResp;


public class PersonalLoginHeader extends BaseLayoutHolder<PersonalInfo> {
    /**
     * Optional; every click handler checks it for null, so it may be set after construction or
     * never.
     */
    private PersonalCenterAdapter.OnItemClickListener clickListener;
    @BindView(com.dorrorel.bbs.R.id.sdv_image)
    SimpleDraweeView sdvPersonalIcon;
    @BindView(com.dorrorel.bbs.R.id.tv_level)
    TextView tvLevel;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_level_name)
    TextView tvLevelName;
    @BindView(com.dorrorel.bbs.R.id.tv_author)
    TextView tvSpeakingAuthorFlag;
    @BindView(R.id.tv_coin_number)
    TextView tvCoin;
    @BindView(R.id.tv_fans_number)
    TextView tvFans;
    @BindView(R.id.tv_follow_number)
    TextView tvFollow;
    @BindView(R.id.tv_wallet_number)
    TextView tvWallet;
    @BindView(R.id.tv_follow)
    TextView tvFollowStr;
    @BindView(R.id.tv_fans)
    TextView tvFansStr;
    @BindView(R.id.tv_coin)
    TextView tvCoinStr;
    @BindView(R.id.view_middle)
    View vLineMiddle;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(com.dorrorel.bbs.R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id._rl)
    RelativeLayout Rl;
    @BindView(R.id._ll_follows)
    LinearLayout LlFollows;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.tv_text_mine)
    TextView tvTextMine;
    @BindView(R.id.iv_tan_xiang)
    SimpleDraweeView mIvTanX;
    @BindView(R.id.iv_ford)
    SimpleDraweeView mIvFord;

    /**
     * Binding here means all annotated fields and click handlers exist before the adapter's first
     * onBindView.
     */
    public PersonalLoginHeader(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_personal_login_header);
        ButterKnife.bind(this, itemView);
    }

    public void setClickListener(PersonalCenterAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * @return current top of the personal name view within its parent
     */
    public int getPersonalNameViewTop() {
        return tvName.getTop();
    }

    @OnClick(R.id._rl)
    void onOpenPersonalInfo(View v) {
        if (clickListener != null) clickListener.onOpenPersonalInfo();
    }

    /**
     * _ll_fans and _ll_coins have no fields; the binding class looks them up only to attach these
     * handlers.
     */
    @OnClick(R.id._ll_fans)
    void onOpenFansInfo(View v) {
        if (clickListener != null) clickListener.onOpenFans();
    }

    @OnClick(R.id._ll_follows)
    void onOpenFollowsInfo(View v) {
        if (clickListener != null) clickListener.onOpenFollows();
    }

    /**
     * Passes the clicked view on, unlike the fans and follows handlers, which pass nothing.
     */
    @OnClick(R.id._ll_coins)
    void onOpenXcarCoinsInfo(View v) {
        if (clickListener != null) clickListener.onOpenXcarCoin(v);
    }

    @OnClick(R.id.ll_wallet)
    void onOpenWallet(View v) {
        if (clickListener != null) {
            // The tag comes from onBindView, which always stores a non-null WalletResp, even a
            // placeholder with money "0".
            WalletResp walletResp=(WalletResp)v.getTag();
            clickListener.onOpenWallet(walletResp);
        }

    }

    @Override
    public void onBindView(Context context, PersonalInfo data) {
        // The placeholder still flows into the badge, count and wallet code below, so it must
        // answer those getters too.
        if (data instanceof PersonalCenterAdapter.LoginEmptyHeader) {
            hideUserInfo();
        } else {
            showUserInfo();
            if (data.getIsAgent() && !TextUtils.isEmpty(data.getAgentImg())) {
                mIvTanX.setVisibility(View.VISIBLE);
                // The URL is cached in the view tag so a rebind with the same agent image skips a
                // new image request and the flicker it would cause.
                if (mIvTanX.getTag() == null || !mIvTanX.getTag().equals(data.getAgentImg())) {
                    mIvTanX.setTag(data.getAgentImg());
                    mIvTanX.setImageURI(data.getAgentImg());
                }
            } else {
                mIvTanX.setVisibility(View.GONE);
            }
            // Unlike the agent image, this one is requested again on every bind, with no tag
            // check.
            if (data.isFold() && !TextUtils.isEmpty(data.getFordImg())) {
                mIvFord.setImageURI(data.getFordImg());
                mIvFord.setVisibility(View.VISIBLE);
            } else {
                mIvFord.setVisibility(View.GONE);
            }
            sdvPersonalIcon.setImageURI(data.getIcon());
            tvName.setText(data.getUserName());
            tvLevelName.setText(data.getTitle());
        }

        // Badge choice in order: media level 1 shows the person icon, 2 the corporation icon, any
        // other level with a non-empty XbbLevel the VIP icon. For example, level 0 with an empty
        // XbbLevel hides the badge.
        int mediaLevel = data.getMediaLevel();
        mIvVip.setVisibility(View.VISIBLE);
        if (mediaLevel == 1) {
            mIvVip.setImageResource(R.drawable.ic_media_level_person);
        } else if (mediaLevel == 2) {
            mIvVip.setImageResource(R.drawable.ic_media_level_corporation);
        } else if (!TextUtils.isEmpty(data.getXbbLevel())) {
            mIvVip.setImageResource(R.drawable.ic_vip_user);
        } else {
            mIvVip.setVisibility(View.GONE);
        }

        tvCoin.setText(String.valueOf(data.getCredits()));
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing fan
        // count shows "0".
        if (TextUtils.isEmpty(data.getFansNum())) {
            tvFans.setText("0");
        } else {
            tvFans.setText(data.getFansNum());
        }
        if (TextUtils.isEmpty(data.getFolowNum())) {
            tvFollow.setText("0");
        } else {
            tvFollow.setText(data.getFolowNum());
        }
        // Substituting a placeholder keeps the tag read in onOpenWallet non-null and the balance
        // text defined.
        WalletResp walletResp = data.getWallet();
        if(walletResp==null){
            walletResp = new WalletResp();
            walletResp.setMoney("0");
        }
        // A wallet with no money value is formatted as "0" in the same balance string, so the view
        // never shows an empty amount.
        if(TextUtils.isEmpty(walletResp.getMoney())){
            tvWallet.setText(context.getString(R.string.text_personal_wallet_balance,"0"));
        }else {
            tvWallet.setText(context.getString(R.string.text_personal_wallet_balance,walletResp.getMoney()));
        }
        llWallet.setTag(walletResp);

        // Theme colors are applied for both the real user and the placeholder header, after the
        // content, on every bind.
        ivArrow.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_personal_item_arrow_right, R.drawable.ic_personal_item_arrow_right));
        ivBg.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));
        tvLevel.setTextColor(ThemeUtil.getColor(context, R.attr.color_button_text, R.color.black));
        tvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.black));
        tvCoin.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.black));
        tvFans.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.black));
        tvFollow.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.black));
        tvWallet.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.black));
        tvFollowStr.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.black));
        tvFansStr.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.black));
        tvCoinStr.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.black));
        tvLevelName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        tvSpeakingAuthorFlag.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        tvLevel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_orange_msg_bubble, R.drawable.drawable_orange_msg_bubble));
        tvLevelName.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_normal_label, R.drawable.bg_normal_label));
        tvSpeakingAuthorFlag.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_text_secondary_frame, R.drawable.drawable_text_secondary_frame));
        vLineMiddle.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider, R.color.color_divider_secondary));
        tvTextMine.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.black));
    }

    /**
     * INVISIBLE rather than GONE keeps the space these views take, so the header keeps its height
     * when signed out.
     */
    private void hideUserInfo() {
        sdvPersonalIcon.setImageURI("");
        tvName.setVisibility(View.INVISIBLE);
        tvLevelName.setVisibility(View.INVISIBLE);
        tvSpeakingAuthorFlag.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes hideUserInfo; needed because a recycled header may have been bound to the placeholder
     * before.
     */
    private void showUserInfo() {
        tvName.setVisibility(View.VISIBLE);
        tvLevelName.setVisibility(View.VISIBLE);
        tvSpeakingAuthorFlag.setVisibility(View.VISIBLE);
    }
}

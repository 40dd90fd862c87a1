/*
 * Binds one swipeable favourite row: author, time, tag, body text, an optional picture with a
 * video or offline marker, a badge, and a checkbox for edit mode. onBindData stores the
 * FavoriteContent as the tag of the clickable views. The ButterKnife click handlers read it back
 * from the tapped view and forward it to the OnSwipeListener given to setListener.
 * getSwipeableContainerView gives the swipe library the container to move, and getSwipeView
 * exposes the delete button. Subclasses call onBindData from their own bind and may change views
 * afterwards.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.data.entity.FavoriteXbbInfo;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class FavoriteBaseHolder extends AbstractSwipeableItemViewHolder implements MyFavoriteContentAdapter.SwipeHelper{

    @BindView(R.id.content)
    RelativeLayout mRlContainer;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(com.dorrorel.activity.R.id.sv_avatar)
    SimpleDraweeView mSdvUser;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(com.dorrorel.activity.R.id.tv_deleted)
    TextView mTvDeleted;
    @BindView(com.dorrorel.activity.R.id.sv_picture)
    SimpleDraweeView mSdv;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.tv_content)
    LinksClickableTextView mTvContent;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(com.dorrorel.activity.R.id.iv_video_icon)
    ImageView mIvVideoIcon;
    @BindView(com.dorrorel.activity.R.id.iv_local)
    ImageView mIvLocal;
    @BindView(com.dorrorel.activity.R.id.rl_picture)
    RelativeLayout mRlPicture;
    @BindView(R.id.crb)
    CompatRadioButton mCrb;

    /**
     * Null until setListener is called; all three click handlers skip the listener call while it
     * is null.
     */
    private MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> swipeListener;

    /**
     * The deleted label's text from the layout, read once after binding. Each bind of a deleted
     * row restores it, because an earlier row may have replaced it with an xbb title.
     */
    private CharSequence mDeletedDefaultText;

    public FavoriteBaseHolder(Context context, ViewGroup parent) {
        super (LayoutInflater.from (context).inflate (com.dorrorel.activity.R.layout.item_favorite_right_imgaes, parent, false));
        ButterKnife.bind (this, this.itemView);
        mDeletedDefaultText = mTvDeleted.getText();

    }

    public void setListener(MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener) {
        swipeListener = listener;
    }

    @Override
    public View getSwipeableContainerView() {
        return mRlContainer;
    }

    public void onBindData(Context context, FavoriteContent data) {
        // The checked state mirrors the entry's selection, so a recycled row never keeps another
        // entry's tick.
        mCrb.setVisibility(data.isEditable() ? View.VISIBLE : View.GONE);
        mCrb.setChecked(data.isSelect());

        // These tags let the click handlers recover the bound entry from whichever view was
        // tapped.
        mRlContainer.setTag(data);
        mSdvUser.setTag(data);
        mTvName.setTag(data);
        mTvContent.setTag(data);

        mTvName.setText(data.getUsername());
        mTvTime.setText(data.getPubTime());
        // Hidden up front because the deleted branches never make it visible again. Without this,
        // a picture from a previous row could stay on screen.
        mSdv.setVisibility(View.GONE);

        // A uid of 0 means no author: the avatar is cleared and onUserIconClick ignores taps.
        if(data.getUid() == 0)
            mSdvUser.setImageURI("");
        else
            mSdvUser.setImageURI(data.getIcon());

        String contentTitle = "";
        String contentText = "";

        // Type 3 takes its body from the xbb content and its tag from the nested info. If that
        // info is null, the tag stays empty. Other types use the entry's own tag and title.
        if(data.getType() == 3){
            contentText = data.getXbbContent();
            FavoriteXbbInfo info = data.getXbbInfo();
            if(info != null){
                contentTitle = info.getTag();
            }
        }else{
            contentTitle = data.getTag();
            contentText = data.getTitle();
        }

        mTvTag.setText(contentTitle);
        mTvContent.setText(contentText, new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View widget, int position, String s) {
            }
        });

        // Deleted rows always show the label, reset to its default so a title from an earlier bind
        // does not stay. For a non-type-3 row with an image URL, a themed placeholder background
        // and the offline icon are shown, and the image itself is not loaded.
        if(data.isDel()){
            mTvDeleted.setVisibility(View.VISIBLE);
            mTvDeleted.setText(mDeletedDefaultText);

            if(data.getType() == 3){
                FavoriteXbbInfo info = data.getXbbInfo();
                if(info != null){
                    mTvDeleted.setText(info.getTitle());
                }
                hidePictureViews();
                updateContentLayout(context,false);
            }else{
                // 如果imgUrl为空 则不显示图片区域, 否则显示离线图标
                if(TextUtils.isEmpty(data.getImgUrl())){
                    hidePictureViews();
                    updateContentLayout(context,false);
                }else{
                    mRlPicture.setVisibility(View.VISIBLE);
                    mRlPicture.setBackgroundResource(ThemeUtil.getResourcesId(context,com.dorrorel.activity.R.attr.ic_xbb_place_holder,com.dorrorel.activity.R.color.color_xbb_place_holder));
                    mIvLocal.setVisibility(View.VISIBLE);
                    mIvLocal.setImageResource(ThemeUtil.getResourcesId(mIvLocal.getContext(),com.dorrorel.activity.R.attr.ic_xbb_offline_img,com.dorrorel.activity.R.drawable.ic_xbb_offline_img));
                    mIvVideoIcon.setVisibility(View.GONE);
                    updateContentLayout(context,true);
                }
            }
        }else{
            // INVISIBLE rather than GONE keeps the label's space in the layout for rows that are
            // not deleted.
            mTvDeleted.setVisibility(View.INVISIBLE);

            if(TextUtils.isEmpty(data.getImgUrl())){
                hidePictureViews();
                updateContentLayout(context,false);
            }else{
                mRlPicture.setVisibility(View.VISIBLE);
                mSdv.setVisibility(View.VISIBLE);
                updateContentLayout(context,true);
                mSdv.setImageURI(data.getImgUrl());
                mIvLocal.setVisibility(View.GONE);

                // The video marker shows for type 4, for type 19, or for xbb type 2. For example,
                // a type 1 entry with xbb type 2 still gets the marker.
                if (data.getType() == 4 || data.getType() == 19 || data.getXbbType() == 2) {
                    mIvVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    mIvVideoIcon.setVisibility(View.GONE);
                }
            }
        }

        // Level 1 and level 2 pick the person and corporation badges. Otherwise a non-empty xbb
        // level shows the VIP badge, and anything else removes it. Visibility is reset first
        // because that last case sets GONE on a reused holder.
        int mediaLevel = data.getMediaLevel();
        mIvVip.setVisibility(View.VISIBLE);
        if (mediaLevel == 1) {
            mIvVip.setImageResource(com.dorrorel.activity.R.drawable.ic_media_level_person);
        } else if (mediaLevel == 2) {
            mIvVip.setImageResource(com.dorrorel.activity.R.drawable.ic_media_level_corporation);
        } else {
            if (!TextUtil.isEmpty(data.getXbbLevel())) {
                mIvVip.setImageResource(com.dorrorel.activity.R.drawable.ic_vip_user);
            } else {
                mIvVip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getSwipeView() {
        return mBtnDelete;
    }

    /**
     * Bound to both the container and the body. In edit mode it flips the selection before
     * notifying. For example, with isSelect false, the checkbox becomes checked and the flag
     * becomes true, so the listener sees the new state.
     */
    @OnClick({R.id.tv_content, R.id.content})
    public void itemClick(View view){
        if(swipeListener != null){
            FavoriteContent data = (FavoriteContent) view.getTag();
            if (data.isEditable()) {
                mCrb.setChecked(!data.isSelect());
                data.setSelect(!data.isSelect());
            }
            swipeListener.onItemClick(view,data);
        }
    }

    @OnClick(R.id.btn_delete)
    public void onDeleteClick(View view){
        if(swipeListener != null){
            // Passes the holder's adapter position, not the entry, so the listener finds the item
            // to delete in its own list.
            swipeListener.onItemDeleteClicked(getAdapterPosition());
        }
    }

    @OnClick({com.dorrorel.activity.R.id.sv_avatar,R.id.tv_name})
    public void onUserIconClick(View view){
        FavoriteContent data = (FavoriteContent) view.getTag();
        // Returns for uid 0 before the listener is checked, matching the cleared avatar.
        if(data.getUid() == 0){
            return;
        }
        if(swipeListener != null){
            swipeListener.toUserHomePage(view,data);
        }
    }

    /**
     * Builds fresh layout params for the body on every call, always placing it below the avatar
     * with a 12dp top margin. When a picture is shown, the body also sits left of the picture area
     * (start of it from API 17) with a 12dp right margin. Otherwise it spans the full width.
     */
    private void updateContentLayout(Context context,boolean visible){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, mSdvUser.getId());
        if(visible){
            layoutParams.addRule(RelativeLayout.LEFT_OF, mRlPicture.getId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                layoutParams.addRule(RelativeLayout.START_OF, mRlPicture.getId());
            } else {
                layoutParams.addRule(RelativeLayout.LEFT_OF, mRlPicture.getId());
            }
            layoutParams.setMargins(0, UIUtils.dip2px(context,12.0F), UIUtils.dip2px(context,12.0F), 0);
        }else{
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0,UIUtils.dip2px(context,12.0F), 0, 0);
        }
        mTvContent.setLayoutParams(layoutParams);
    }

    /**
     * The container goes INVISIBLE while its children go GONE. Every caller follows with
     * updateContentLayout(false), so the body stops aligning beside the container.
     */
    private void hidePictureViews(){
        mRlPicture.setVisibility(View.INVISIBLE);
        mIvLocal.setVisibility(View.GONE);
        mSdv.setVisibility(View.GONE);
        mIvVideoIcon.setVisibility(View.GONE);
    }
}

/*
 * Swipeable list row that shows one UseCarMyLoveEntity: thumbnail, number, name, content, a status
 * label and an optional selection radio button. The constructor inflates the row and binds its
 * views with ButterKnife. The adapter hands in its listener through inject and calls onBindView
 * for each position, which stores the entity for later clicks. A click on the swipe container
 * toggles selection in edit mode and reports the item, and a click on the delete button reports a
 * deletion. Both pass the entity and the current adapter position to the listener, if one is set.
 */
package com.dorrorel.activity.ui.usecar.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.usecar.adapter.UseCarMineListAdapter;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.UseCarMyLoveEntity;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

@NBSInstrumented
public class UseCarMineListHolder extends AbstractSwipeableItemViewHolder
        implements View.OnClickListener, UseCarMineListAdapter.Injector, UseCarMineListAdapter.MUseCarMineListHolderBinder {

    @BindView(com.dorrorel.activity.R.id.tv_love_name)
    TextView mTvLoveName;

    @BindView(com.dorrorel.activity.R.id.ll_swipe)
    LinearLayout mLlSwipe;

    @BindView(com.dorrorel.activity.R.id.rl_my_love)
    RelativeLayout mRlMyLove;

    @BindView(R.id.crb)
    CompatRadioButton mCrb;

    @BindView(com.dorrorel.activity.R.id.tv_love_status)
    TextView mTvLoveStatus;

    @BindView(com.dorrorel.activity.R.id.tv_love_num)
    TextView mTvLoveNum;

    @BindView(R.id.btn_delete)
    Button mBtnDel;

    @BindView(com.dorrorel.activity.R.id.iv_thumb)
    SimpleDraweeView mIvThumb;

    @BindView(com.dorrorel.activity.R.id.tv_love_content)
    TextView mTvLoveContent;

    /**
     * Supplied by inject; while it is null, clicks still toggle selection but notify no one.
     */
    private UseCarMineListAdapter.UseCarMineListAdapterListener listener;
    /**
     * Entity from the latest onBindView; onClick reads it and flips its select flag in place.
     */
    private UseCarMyLoveEntity love;

    public UseCarMineListHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_use_car_min_list_item, parent, false));
        // Binding has to come before the listeners are set, because mLlSwipe and mBtnDel stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, itemView);
        mLlSwipe.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
    }

    @Override
    public View getSwipeableContainerView() {
        return mLlSwipe;
    }

    @Override
    public void onBindView(Context context, int position, UseCarMyLoveEntity love) {
        this.love = love;
        // The radio button is shown only in edit mode, mirrors the entity's select flag, and is
        // disabled when mstatus is 1.
        mCrb.setVisibility(love.isEditable() ? View.VISIBLE : View.GONE);
        mCrb.setChecked(love.isSelect());
        mCrb.setEnabled(love.getMstatus() == 1 ? false : true);
        // Measured height is 0 until the row has been laid out once, so the delete button is sized
        // only when an already measured row is rebound. On a 1080 px wide screen it becomes 270 px
        // wide and 1 dp shorter than the row, and a width of 0 falls back to 90 dp.
        if (mLlSwipe.getMeasuredHeight() > 0) {
            int width = ContextExtensionKt.getScreenWidth(context) / 4;
            if (width == 0) {
                width = DimenExtensionKt.dp2px(90);
            }
            mBtnDel.setLayoutParams(new LinearLayout.LayoutParams(width, mLlSwipe.getMeasuredHeight() - DimenExtensionKt.dp2px(1)));
        }
        // Image errors are printed and ignored, and an empty URL leaves the previous thumbnail in
        // a recycled row.
        try {
            if (!TextUtils.isEmpty(this.love.getImgurl())) {
                mIvThumb.setImageURI(this.love.getImgurl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty card number shows a prompt asking the user to complete the information.
        if (!TextUtils.isEmpty(this.love.getCard_number())) {
            mTvLoveNum.setText(this.love.getCard_number());
        } else {
            mTvLoveNum.setText("请补全信息");
        }
        // Maps mstatus 0 to 3 onto a label, red for 3 and the normal text color otherwise; any
        // other value keeps the previous label and color.
        if (this.love.getMstatus() == 0) {
            mTvLoveStatus.setText("未认证");
            mTvLoveStatus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_xbb_text, com.dorrorel.activity.R.color.color_xbb_text));
        } else if (this.love.getMstatus() == 1) {
            mTvLoveStatus.setText("已认证");
            mTvLoveStatus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_xbb_text, com.dorrorel.activity.R.color.color_xbb_text));
        } else if (this.love.getMstatus() == 2) {
            mTvLoveStatus.setText("认证中");
            mTvLoveStatus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_xbb_text, com.dorrorel.activity.R.color.color_xbb_text));
        } else if (this.love.getMstatus() == 3) {
            mTvLoveStatus.setText("认证失败");
            mTvLoveStatus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_red, com.dorrorel.activity.R.color.color_red));
        }
        // Name and content are set to empty text when missing, so a recycled row does not keep a
        // previous entity's text.
        if (!TextUtils.isEmpty(this.love.getPsername())) {
            mTvLoveName.setText(this.love.getPsername());
        } else {
            mTvLoveName.setText("");
        }
        if (!TextUtils.isEmpty(this.love.getMname())) {
            mTvLoveContent.setText(this.love.getMname());
        } else {
            mTvLoveContent.setText("");
        }
    }

    @Override
    public void inject(UseCarMineListAdapter.UseCarMineListAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole switch, and both branches break, so exit
        // always runs after them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case com.dorrorel.activity.R.id.ll_swipe:
                // In edit mode the radio button and the entity flag flip together, for example
                // false becomes true on both, before the listener receives the entity.
                if (love.isEditable()) {
                    mCrb.setChecked(!love.isSelect());
                    love.setSelect(!love.isSelect());
                }
                if (listener != null) {
                    // The position is read at click time, so it reflects moves since binding and
                    // can be RecyclerView.NO_POSITION while the row is being removed.
                    listener.onItemClick(v, love, getAdapterPosition());
                }
                break;
            case R.id.btn_delete:
                if (listener != null) {
                    listener.onDeleteClick(v, love, getAdapterPosition());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

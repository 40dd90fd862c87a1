/*
 * Header row shown while no user is signed in: four login icons forward clicks to the optional
 * listener, and each bind recolors the background, text, side lines and three of the icons from
 * the theme. The bound data is never read. Views are bound in the constructor, before any
 * onBindView.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.PersonalCenterAdapter;
import com.dorrorel.comp.theme.ThemeUtil;


/**
 * The annotation goes with the enter and exit calls in onClick, which wrap each login click for
 * instrumentation.
 */
@NBSInstrumented
public class PersonalNoLoginHeader extends BaseLayoutHolder {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(com.dorrorel.bbs.R.id.tv)
    TextView textView;
    @BindView(R.id.iv_xcar)
    ImageView ivXcar;
    @BindView(R.id.iv_weibo)
    ImageView ivWeiBo;
    @BindView(R.id.iv_weixin)
    ImageView ivWeiXin;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.v_line_left)
    View lineLeft;
    @BindView(R.id.v_line_right)
    View lineRight;
    private PersonalCenterAdapter.OnItemClickListener clickListener;

    public PersonalNoLoginHeader(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_personal_no_login_header);
        ButterKnife.bind(this, itemView);
    }

    public void setClickListener(PersonalCenterAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * One handler serves all four icons; the view id picks the login route.
     */
    @OnClick({R.id.iv_xcar, R.id.iv_weibo, R.id.iv_weixin, R.id.iv_qq})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (clickListener != null) {
            // Ids other than the four listed fall through without a call. Every login route except
            // the first passes the clicked view along.
            switch (view.getId()) {
                case R.id.iv_xcar:
                    clickListener.onLoginWithXcar();
                    break;
                case R.id.iv_weibo:
                    clickListener.onLoginWithWeiBo(view);
                    break;
                case R.id.iv_weixin:
                    clickListener.onLoginWithWeiXin(view);
                    break;
                case R.id.iv_qq:
                    clickListener.onLoginWithQQ(view);
                    break;
            }
        }
        // Runs whether or not a listener is set, so every enter call has a matching exit.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * ivQQ is not themed here and keeps the image its layout gives it.
     */
    @Override
    public void onBindView(Context context, Object data) {
        ivBg.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_background_normal, R.color.color_background_normal));
        textView.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        // The two side lines take the secondary text color as their background, so they match the
        // text between them.
        lineRight.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        lineLeft.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_text_secondary, R.color.color_text_secondary));

        ivXcar.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_login_xcar_selector, R.drawable.ic_login_xcar_selector));
        ivWeiXin.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_login_weixin_selector, R.drawable.ic_login_weixin_selector));
        ivWeiBo.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_login_weibo_selector, R.drawable.ic_login_weibo_selector));
    }
}

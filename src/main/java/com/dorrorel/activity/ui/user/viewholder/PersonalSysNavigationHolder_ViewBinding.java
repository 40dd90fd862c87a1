package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

/**
 * Looks up the eight views a PersonalSysNavigationHolder needs; each lookup throws if its id is
 * absent from the layout.
 */
public class PersonalSysNavigationHolder_ViewBinding implements Unbinder {
    private PersonalSysNavigationHolder target;

    @UiThread
    public PersonalSysNavigationHolder_ViewBinding(PersonalSysNavigationHolder target,
            View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'",
                ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'",
                TextView.class);
        // Ids come from both the bbs and activity R classes; each must exist in
        // item_personal_sys_navigation.
        target.mTvNumber = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_number, "field " +
                        "'mTvNumber'",
                TextView.class);
        target.tvMsgNumber = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_msg_count,
                "field 'tvMsgNumber'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'",
                TextView.class);
        target.viewLine = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_line, "field 'viewLine'");
        target.mArrow = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.arrow, "field 'mArrow'",
                ImageView.class);
        target.mTvLightReminder = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_light_reminder,
                "field 'mTvLightReminder'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalSysNavigationHolder target = this.target;
        // Unbinding twice throws, because the target reference is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder outlive its views without holding them.
        target.ivIcon = null;
        target.textView = null;
        target.mTvNumber = null;
        target.tvMsgNumber = null;
        target.tvSign = null;
        target.viewLine = null;
        target.mArrow = null;
        target.mTvLightReminder = null;
    }
}

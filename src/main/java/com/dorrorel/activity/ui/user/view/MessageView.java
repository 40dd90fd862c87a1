/*
 * Compound view that inflates a message layout into itself and shows two optional reminder labels,
 * a count reminder and a light reminder. Both start hidden. Callers set the count text with
 * setRemindCount and switch each label with its own show method, in any order.
 */
package com.dorrorel.activity.ui.user.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.activity.R;

public class MessageView extends FrameLayout {

    private TextView lightReminderText;
    private TextView messageText;
    private TextView reminderText;
    private ImageView messageIcon;

    public MessageView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors end here. The layout is attached to this FrameLayout, so it must hold
     * views with these ids, two of which come from com.dorrorel.bbs.R.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_message_view, this, true);
        messageText = (TextView) findViewById(com.dorrorel.bbs.R.id.tv);
        reminderText = (TextView) findViewById(R.id.tv_reminder);
        lightReminderText = (TextView) findViewById(R.id.tv_light_reminder);
        messageIcon = (ImageView) findViewById(com.dorrorel.bbs.R.id.iv);
        // Hiding both reminders here means a fresh view shows no badge until setRemindShow(true)
        // or setLightRemindShow(true) is called.
        reminderText.setVisibility(GONE);
        lightReminderText.setVisibility(GONE);
    }

    /**
     * Shows the count reminder when flag is true and otherwise hides it with GONE, so it takes no
     * layout space. Visibility is written only when it differs, and a missing reminder view makes
     * the call do nothing.
     */
    public void setRemindShow(boolean flag) {
        if (null != reminderText) {
            if (flag) {
                if (reminderText.getVisibility() != VISIBLE) {
                    reminderText.setVisibility(VISIBLE);
                }
            } else {
                if (reminderText.getVisibility() != GONE) {
                    reminderText.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Only sets the text; the reminder stays hidden until setRemindShow(true), so text and
     * visibility can be set independently.
     */
    public void setRemindCount(String remindCount) {
        if (null != reminderText) {
            reminderText.setText(remindCount);
        }
    }

    /**
     * Same pattern as setRemindShow, applied to the light reminder, which has no text setter here.
     */
    public void setLightRemindShow(boolean flag) {
        if (null != lightReminderText) {
            if (flag) {
                if (lightReminderText.getVisibility() != VISIBLE) {
                    lightReminderText.setVisibility(VISIBLE);
                }
            } else {
                if (lightReminderText.getVisibility() != GONE) {
                    lightReminderText.setVisibility(GONE);
                }
            }
        }
    }

}

/*
 * Full-screen dialog with two circular progress rings and their percentage labels, one for a
 * positive choice and one for the opposite choice. Tapping a ring notifies the optional listener
 * and dismisses the dialog. Views are looked up in onCreate, so setData only works after the
 * dialog has been created, for example after show(). Otherwise its view fields are still null.
 */
package com.dorrorel.activity.ui.articles.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;

public class XAttitudeVoteDialog extends Dialog {

    private TextView oppositePercentView;
    private TextView positivePercentView;
    private CircleProgressBar positiveProgressBar;
    private CircleProgressBar oppositeProgressBar;
    private AttitudeClickListener clickListener;

    public XAttitudeVoteDialog(@NonNull Context context) {
        super(context);
    }

    public XAttitudeVoteDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected XAttitudeVoteDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Back presses and outside taps do not close the dialog; the ring click handlers call
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_attitude_vote_pop);
        Window window = getWindow();
        if (window != null) {
            // Matching the window size and clearing the background lets the content layout fill
            // the whole window without the default dialog frame.
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            // The edited attributes are pushed back so the window applies the new size.
            window.setAttributes(window.getAttributes());
            ColorDrawable alpha = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(alpha);
        }
        oppositePercentView = findViewById(R.id.tv_opposite_percent);
        positivePercentView = findViewById(R.id.tv_positive_percent);
        positiveProgressBar = findViewById(R.id.progress_support_positive);
        oppositeProgressBar = findViewById(R.id.progress_support_opposite);
        positiveProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the handler, with exit running
                // after dismiss.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed even when no listener is set.
                if (clickListener != null) {
                    clickListener.onPositiveClick();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        oppositeProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onOppositeClick();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setListener(AttitudeClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * right drives the positive ring and wrong the opposite ring, both as percentages against the
     * ring's max. With max 100, a value of 60 sweeps 216 degrees.
     */
    public void setData(int right, int wrong) {
        oppositePercentView.setText(wrong + "%");
        positivePercentView.setText(right + "%");

        // The front color is set on every call, replacing any color from the XML attributes.
        positiveProgressBar.setFrontPaintColor(ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
        // Resetting to 0 before setting the target makes the ring animate up from empty each time
        // data is set.
        positiveProgressBar.setProgress(0);
        positiveProgressBar.setTargetProgress(right);

        oppositeProgressBar.setFrontPaintColor(ThemeUtil.getColor(getContext(), R.attr.color_red, R.color.color_red));
        oppositeProgressBar.setProgress(0);
        oppositeProgressBar.setTargetProgress(wrong);
    }

    public interface AttitudeClickListener {
        void onPositiveClick();
        void onOppositeClick();
    }

}

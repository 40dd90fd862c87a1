/*
 * A text view that, when tapped, drops down a small confirmation popup beside itself and reports a
 * tap on the popup's confirm text to an AckButtonListener. One onClick handles three sources: the
 * button itself opens the popup, the popup's ack_text view fires the listener, and a view with id
 * ack_layout closes the popup. The popup is built on first use and kept in a field. Detaching the
 * view ends the parent's transitions and dismisses the popup.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.transitionseverywhere.TransitionManager;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

@NBSInstrumented
public class AckButton extends AppCompatTextView implements View.OnClickListener {
    private AckButtonListener listener;
    private PopupWindow popupWindow;

    public AckButton(Context context) {
        super(context);
        init();
    }

    public AckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends pending transitions on the parent and dismisses the popup so neither outlives the
        // view's window.
        ViewGroup parentView = getParentView();
        if (parentView != null) TransitionManager.endTransitions(parentView);
        dismissPopup();
    }


    /**
     * Always throws, so callers must use setAckButtonListener; the class wires its own click
     * handling through init instead.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        throw new IllegalStateException("该控件不需要设置OnClickListener,请使用AckButtonListener");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == AckButton.this) {
            showPopup();
        } else if (v.getId() == R.id.ack_text && listener != null) {
            listener.onConfirmClicked(v);
        } else if (v.getId() == R.id.ack_layout) {
            dismissPopup();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setAckButtonListener(AckButtonListener listener) {
        this.listener = listener;
    }

    private void init() {
        // Calls the superclass method directly because this class's own setOnClickListener
        // override throws.
        super.setOnClickListener(this);
    }

    private ViewGroup getParentView() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            return (ViewGroup) parent;
        }
        return null;
    }

    private void showPopup() {
        // Anchors the popup below this view, then shifts it 85dp left and 24dp up, so the bottom
        // of the 24dp-tall popup lines up with the button's bottom edge.
        getPopup().showAsDropDown(this, -UIUtils.dip2px(getContext(), 85), -UIUtils.dip2px(getContext(), 24));
    }

    private void dismissPopup() {
        if (isPopupShowing())
            popupWindow.dismiss();
    }

    private boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    private PopupWindow getPopup() {
        // Built once; later calls reuse the same window and its click wiring.
        if (popupWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ack_button, null);
            popupWindow = new PopupWindow(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setWidth(UIUtils.dip2px(getContext(), 145));
            popupWindow.setHeight(UIUtils.dip2px(getContext(), 24));
            popupWindow.setAnimationStyle(R.style.AckStyle);
            view.findViewById(R.id.ack_text).setOnClickListener(this);
            // A background drawable lets setOutsideTouchable take effect on older platform
            // versions, and a transparent one keeps the layout's own look.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Taps on the popup's root view are routed back into onClick with that root, which
            // dismisses the popup when the root's id is ack_layout.
            AppUtil.clicks(view, new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    onClick(view);
                }
            });
        }
        return popupWindow;
    }

    public interface AckButtonListener {
        void onConfirmClicked(View view);
    }
}

/*
 * A side-anchored button that slides 50 dp sideways and swaps its tip and icon for an end icon
 * when the host layout is touched, and slides back to show its content when openAnimation is
 * called. The direction picks the left or right layout and the sign of the slide. The closed and
 * opened flags are set only when an animation ends and each start clears the other, so both are
 * false while moving. addToView inserts the button into a ConstraintLayout, wires the touch that
 * closes it and sets its vertical position.
 */
package com.dorrorel.comp.articles.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.articles.R;

public class FloatButton extends RelativeLayout {

    /**
     * addToView constrains the button through this fixed id via getId().
     */
    public static final int ID = 0x666;
    //左右按钮
    public static final int DIR_LEFT = 1;
    public static final int DIR_RIGHT = 2;
    private Listener listener;
    private int direction = DIR_LEFT;
    private RelativeLayout rootView;
    private ImageView icon = null;
    private TextView tipsText = null;
    private ImageView endIcon = null;

    private boolean closed = false;
    private boolean opened = false;
    private Context context;

    public FloatButton(Context context, int direction) {
        super(context);
        this.direction = direction;
        this.context = context;
        setId(ID);
        if (this.direction == DIR_RIGHT) {
            LayoutInflater.from(context).inflate(R.layout.article_float_button_right, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.article_float_button_left, this);
        }
        rootView = (RelativeLayout) findViewById(R.id.float_button_root);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // setListener must be called before the first click, as the listener is used here
                // without a null check.
                listener.onButtonClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        icon = (ImageView) findViewById(R.id.iv);
        tipsText = (TextView) findViewById(R.id.tv);
        endIcon = (ImageView) findViewById(R.id.iv_end);
    }

    public void setTips(String tips) {
        tipsText.setText(tips);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void closeAnimation() {
        if (closed) return;
        opened = false;
        Animation animation;
        if (direction == DIR_RIGHT) {
            // Closing moves the view from 0 by 50 dp, to the left for DIR_RIGHT and to the right
            // for DIR_LEFT; openAnimation plays the reverse.
            animation = new TranslateAnimation(0, -dpToPx(50), 0, 0);
        } else {
            animation = new TranslateAnimation(0, dpToPx(50), 0, 0);
        }
        animation.setDuration(350);
        animation.setFillEnabled(true);
        // TranslateAnimation moves only the drawing, so fill-after keeps the view at its end
        // offset instead of snapping back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showEndIcon();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(animation);
        // The animation is started right away rather than waiting for the next draw to set its
        // start time.
        animation.startNow();
    }

    public void openAnimation() {
        // Ignored when already open; otherwise it clears closed at once, so a close request after
        // this is not skipped.
        if (opened) return;
        closed = false;
        Animation animation;
        if (direction == DIR_RIGHT) {
            animation = new TranslateAnimation(-dpToPx(50), 0, 0, 0);
        } else {
            animation = new TranslateAnimation(dpToPx(50), 0, 0, 0);
        }
        animation.setDuration(350);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showContent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(animation);
        animation.startNow();
    }

    private int dpToPx(int dp) {
        return DimenExtensionKt.dp2px(dp);
    }

    private void showEndIcon() {
        // Marks the button closed only after the slide has finished.
        closed = true;
        tipsText.setVisibility(GONE);
        icon.setVisibility(GONE);
        endIcon.setVisibility(VISIBLE);
    }

    private void showContent() {
        opened = true;
        endIcon.setVisibility(GONE);
        tipsText.setVisibility(VISIBLE);
        icon.setVisibility(VISIBLE);
    }

    public void addToView(ConstraintLayout layout, int bottomMargin) {
        layout.addView(this);
        layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the host layout closes the button; returning false leaves the
                // event to the layout's other handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeAnimation();
                }
                return false;
            }
        });
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        // Zero means a default offset: two thirds of the screen height minus action bar and status
        // bar. With a 1920 px screen, 168 px action bar and 72 px status bar: 1920/3*2=1280,
        // 1280-168-72=1040. The division is done first in integers.
        if (bottomMargin == 0) {
            bottomMargin = ContextExtensionKt.getScreenHeight(context) / 3 * 2
                    - (int) context.getResources().getDimension(R.dimen.actionBarSize)
                    - ContextExtensionKt.getStatusBarHeight(context);
        }
        // The button's bottom is tied to the parent's bottom, so a larger margin places it higher.
        constraintSet.connect(getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM, bottomMargin);
        constraintSet.applyTo(layout);
        // DIR_LEFT also pins the right edge to the parent; this is set on the params after applyTo
        // so the set's values do not replace it.
        if (direction == DIR_LEFT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            setLayoutParams(layoutParams);
        }
    }

    public interface Listener {
        void onButtonClick();
    }
}

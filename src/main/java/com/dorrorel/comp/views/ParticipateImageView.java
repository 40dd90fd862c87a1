/*
 * A reply editor panel that combines a text field, an optional picked image, an expression
 * keyboard and a send button, and is opened and closed by animating the content panel's height.
 * open and close run a ValueAnimator between 0 and expandedHeight and apply each frame through
 * setHeight. They fade a dimmed background through a TransitionDrawable and report
 * STATE_OPEN/STATE_OPENED or STATE_CLOSE/STATE_CLOSED to the state listener, while the animating
 * flag blocks a second open or close until the first ends. Soft input and the expression keyboard
 * are switched through a KeyboardResizer, which exists only when the context is an Activity. The
 * send button is enabled by isEnable whenever there is trimmed text or a visible image, except
 * while sending is set.
 */
package com.dorrorel.comp.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build.VERSION_CODES;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.keyboardresizer.KeyboardResizer;
import com.foolchen.lib.keyboardresizer.KeyboardResizerCallBacks;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.lib.widgets.view.text.ListenerEditText;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Comment edit view.
 */
@NBSInstrumented
public class ParticipateImageView extends RelativeLayout implements
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        KeyboardResizerCallBacks, ExpressionKeyboard.EkVisibilityListener, ExpressionKeyboard.StateChangeListener {
    /**
     * @hide
     */
    @SuppressWarnings("WeakerAccess")
    public static final int STATE_CLOSED = 0x0;

    /**
     * @hide
     */
    @SuppressWarnings("WeakerAccess")
    public static final int STATE_OPENED = 0x1;

    /**
     * @hide
     */
    @SuppressWarnings("WeakerAccess")
    public static final int STATE_CLOSE = 0x2;

    /**
     * @hide
     */
    @SuppressWarnings("WeakerAccess")
    public static final int STATE_OPEN = 0x3;

    /**
     * @hide
     */
    @SuppressWarnings("WeakerAccess")
    @IntDef({STATE_CLOSED, STATE_OPENED, STATE_CLOSE, STATE_OPEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private StateChangeListener stateChangeListener;
    private KeyboardResizer keyboardResizer;
    private Listener listener;
    private PhotoClickListener photoClickListener;
    private TransitionDrawable backgroundTransition;
    private TextWatcher textWatcher;
    private ListenerEditText editText;
    private View contentLayout;
    private View imageButton;
    private View picLayout;
    private TextView changePicView;
    private SimpleDraweeView selectedPicView;
    private View dividerLine;
    private ImageView deletePicButton;
    private ExpressionKeyboard expressionKeyboard;
    private View expressionButton;
    private TextView titleView;
    private TextView sendView;
    private WordNumberTextView wordNumberTextView;
    /**
     * Current height animator; each open or close replaces it, after stopping a running one
     * through cancelAnimator.
     */
    private ValueAnimator animator;
    /**
     * True from the start of an open or close until its animator ends or is cancelled; while true,
     * further open calls do nothing and close calls only hide the keyboards.
     */
    private boolean animating;
    /**
     * Target height for open; starts as the content layout's declared height in init and is reset
     * by setEditHeight.
     */
    private int expandedHeight;
    /**
     * The same LayoutParams object contentLayout holds, captured once in init; setHeight mutates
     * it and reassigns it so each animation frame takes effect.
     */
    private ViewGroup.LayoutParams contentLayoutParams;
    /**
     * Map kept for callers; this view only stores and returns it.
     */
    private Map<String, Object> delayParams;
    /**
     * Last soft input visibility reported by KeyboardResizer.
     */
    private boolean keyboardVisible = false;
    /**
     * Drives the elevation: 100 when true, 0 when false.
     */
    private boolean fullScreen = true;

    // Prevents sending twice while a send is in progress.
    private boolean sending = false;

    public ParticipateImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ParticipateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ParticipateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public ParticipateImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    /**
     * The host Activity must forward its onResume here so the resizer can attach; nothing happens
     * when the context is not an Activity.
     */
    public void onResume() {
        if (keyboardResizer != null && getContext() instanceof Activity) {
            keyboardResizer.onResume((Activity) getContext());
        }
    }

    public void onPause() {
        if (keyboardResizer != null && getContext() instanceof Activity) {
            keyboardResizer.onPause((Activity) getContext());
        }
    }

    /**
     * Detaches the word counter and this view's text watcher, drops the send listener and tears
     * down the resizer; meant to be called when the host is destroyed.
     */
    public void dispose() {
        wordNumberTextView.unregister(editText);
        editText.removeTextChangedListener(this);
        listener = null;
        if (keyboardResizer != null && getContext() instanceof Activity) {
            keyboardResizer.onDestroy((Activity) getContext());
        }
    }

    public WordNumberTextView getWntv() {
        return wordNumberTextView;
    }

    /**
     * The first back press hides an open expression keyboard and the next closes a visible panel;
     * returns false only when neither applies, so the host can run its default back action.
     */
    public boolean onBackPressed() {
        if (expressionKeyboard.isShowing()) {
            if (keyboardResizer != null) {
                keyboardResizer.hideCustomKeyboard();
            }
            return true;
        } else if (isOpened()) {
            close();
            return true;
        }
        return false;
    }

    /**
     * If the soft keyboard appears while the expression keyboard is showing, the expression
     * keyboard is dismissed with soft input kept open, so the two never show together.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible, int keyboardHeight) {
        if (keyboardVisible && expressionKeyboard.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        }
        ParticipateImageView.this.keyboardVisible = keyboardVisible;
    }

    /**
     * Re-anchors the content panel: with the expression keyboard gone it sticks to the parent
     * bottom, otherwise it sits directly above the keyboard. Passing 0 to addRule clears that
     * rule, so only one anchor is active at a time.
     */
    @Override
    public void onEkVisibilityChanged(int visibility) {
        if (contentLayout != null) {
            LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
            if (visibility == GONE) {
                layoutParams.addRule(ABOVE, 0);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams.addRule(ABOVE, expressionKeyboard.getId());
                layoutParams.addRule(ALIGN_PARENT_BOTTOM, 0);
            }
            contentLayout.setLayoutParams(layoutParams);
        }

        expressionButton.setSelected(visibility == VISIBLE);
        // The divider takes the keyboard's visibility value as is, INVISIBLE included.
        dividerLine.setVisibility(visibility);
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setDelayParams(Map<String, Object> delayParams) {
        this.delayParams = delayParams;
    }

    public Map<String, Object> getDelayParams() {
        return delayParams;
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /**
     * Sets the view is full screen.
     *
     * @param fullScreen <code>true</code> if is full screen.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        ViewCompat.setElevation(this, fullScreen ? 100 : 0);
    }

    /**
     * While sending is true the button state is frozen, so text edits during a send cannot
     * re-enable it; setSendingOver clears the flag before applying its value.
     */
    private void setTvSendEnable(boolean enable) {
        if (sendView != null) {
            if (!sending) {
                sendView.setEnabled(enable);
            }
        }
    }

    /**
     * Sets view whether is sending.
     *
     * @param sending <code>true</code> if is sending.
     */
    public void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * Sets the state when sending over.
     *
     * @param enable New enable state.
     */
    public void setSendingOver(boolean enable) {
        sending = false;
        setTvSendEnable(enable);
    }

    /**
     * Single click dispatcher for the root view, edit text, expression, close, send, image,
     * change, delete and picture layout views, routed by id.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The root is registered only when ptv_image_outside_touchable is set, so a tap on the
        // dimmed area outside the panel closes it.
        if (v == this) {
            close();
        }
        // The expression button toggles between the expression keyboard and the soft input.
        if (id == R.id.ib_expression && keyboardResizer != null) {
            if (expressionKeyboard.isShowing()) {
                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
            } else {
                keyboardResizer.showCustomKeyboardWithSoftInputClose();
            }
        } else if (id == R.id.et_content && keyboardResizer != null) {
            if (expressionKeyboard.isShowing()) {
                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
            } else {
                keyboardResizer.showSoftInput();
            }
        } else if (id == R.id.ib_close) {
            EventBus.getDefault().post(new CloseImageReplyClickEvent());
            close();
        } else if (id == R.id.tv_send) {
            // Disabling has to come before sending is set, because setTvSendEnable ignores calls
            // once sending is true; the host later calls setSendingOver to unlock the button.
            setTvSendEnable(false);
            sending = true;
            listener.onSend(getText());
        } else if (id == R.id.image || id == R.id.tv_change) {
            if (photoClickListener != null) {
                photoClickListener.onSelectImage(v);
            }
        } else if (id == R.id.iv_del) {
            deletePic();
        } else if (id == R.id.rl_pic) {
            if (photoClickListener != null) {
                photoClickListener.toBigImage(v);
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Clears the image, hides its layout, and shrinks the edit text back to the text-only height
     * with the panel at the reply height; then re-evaluates the send button.
     */
    public void deletePic() {
        selectedPicView.setImageURI("");
        picLayout.setVisibility(GONE);
        setEditHeight(getResources().getDimensionPixelSize(R.dimen.post_participate_tv_height), false);
        isEnable();
    }

    /**
     * Send is allowed when the trimmed text is non-empty or the image layout is visible. For
     * example, text of two spaces with the picture hidden trims to empty and disables send.
     */
    public void isEnable() {
        String ediString;
        if (editText == null || picLayout == null) {
            setTvSendEnable(false);
            return;
        }
        ediString = editText.getText().toString().trim();
        if (TextUtils.isEmpty(ediString) && picLayout.getVisibility() != VISIBLE) {
            setTvSendEnable(false);
        } else {
            setTvSendEnable(true);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Skipped in the layout editor. Gaining focus brings up input, switching away from the
        // expression keyboard if it shows; losing focus hides whichever keyboard is showing.
        if (isInEditMode()) return;
        if (v == editText && keyboardResizer != null) {
            if (hasFocus) {
                if (expressionKeyboard.isShowing()) {
                    keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
                } else {
                    keyboardResizer.showSoftInput();
                }
            } else {
                if (expressionKeyboard.isShowing()) {
                    keyboardResizer.hideCustomKeyboard();
                } else {
                    keyboardResizer.hideSoftInput();
                }
            }
        }
    }

    @Override
    public void onOpened() {
        expressionButton.setSelected(true);
    }

    @Override
    public void onClosed() {
        // When the expression keyboard closes, focus returns to the edit text so typing can
        // resume.
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        expressionButton.setSelected(false);
    }

    public void close() {
        close(true);
    }

    public void close(boolean anim) {
        // Keyboards are hidden even while an animation is already running; the rest runs only when
        // idle. With anim false the duration is 0, so the animator jumps to its end and the close
        // callbacks still fire.
        if (expressionKeyboard.isShowing() && keyboardResizer != null) {
            keyboardResizer.hideCustomKeyboard();
        }
        if (keyboardResizer != null) {
            keyboardResizer.hideSoftInput();
        }
        if (!animating) {
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(STATE_CLOSE);
            }
            animating = true;
            cancelAnimator();
            // Shrinks from the panel's current laid-out height down to 0.
            animator = ValueAnimator.ofFloat(contentLayout.getHeight(), 0).setDuration(anim ? 200 : 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (expressionKeyboard.isShowing() && keyboardResizer != null) {
                        keyboardResizer.hideCustomKeyboard();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel is handled like end, so the view still hides, animating resets and
                    // STATE_CLOSED is reported.
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE rather than GONE; isOpened checks only for VISIBLE.
                    setVisibility(INVISIBLE);
                    animating = false;
                    if (stateChangeListener != null) {
                        stateChangeListener.onStateChanged(STATE_CLOSED);
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeight(((Float) animator.getAnimatedValue()).intValue());
                }
            });
            animator.start();
            if (backgroundTransition != null) {
                // Reverses the dim background fade over the same duration as the height animation.
                backgroundTransition.reverseTransition(anim ? 200 : 0);
            }
        }
    }

    public void open() {
        open(true);
    }

    public void open(boolean anim) {
        // The view is made visible before the panel grows from 0 to expandedHeight. Once the
        // animation ends or is cancelled, focus goes to the edit text, and onFocusChange then
        // brings up the soft input.
        if (!animating) {
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(STATE_OPEN);
            }
            animating = true;
            cancelAnimator();
            setVisibility(VISIBLE);
            animator = ValueAnimator.ofFloat(0, expandedHeight).setDuration(anim ? 200 : 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    editText.requestFocus();
                    animating = false;
                    if (stateChangeListener != null) {
                        stateChangeListener.onStateChanged(STATE_OPENED);
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeight(((Float) animator.getAnimatedValue()).intValue());
                }
            });
            animator.start();
            if (backgroundTransition != null) {
                backgroundTransition.startTransition(anim ? 200 : 0);
            }
        }
    }

    public boolean isOpened() {
        // A panel in the middle of opening already counts as opened, and a closing one still
        // counts until its animation ends.
        return getVisibility() == View.VISIBLE;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setTitle(String title) {
        if (titleView == null) return;
        titleView.setText(title);
    }


    public void setText(CharSequence s) {
        editText.setText(s);
    }

    public ListenerEditText getEt() {
        return editText;
    }


    public CharSequence getText() {
        return editText.getText();
    }

    public void clearText() {
        // Resets text and image like deletePic; setting the text to null also reaches
        // afterTextChanged, which runs isEnable.
        editText.setText(null);
        selectedPicView.setImageURI("");
        picLayout.setVisibility(GONE);
        setEditHeight(getResources().getDimensionPixelSize(R.dimen.post_participate_tv_height), false);
        isEnable();
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public boolean isExceed() {
        return wordNumberTextView.isExceed();
    }

    /**
     * Inflates the layout into this view, then finds the children, wires their listeners and
     * captures the content layout params. The listeners and the KeyboardResizer need the inflated
     * children, so inflation comes first.
     */
    private void init(Context context, AttributeSet attrs) {
        boolean imageOutsideTouchable = false;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ParticipateImageView);
            imageOutsideTouchable = ta.getBoolean(R.styleable.ParticipateImageView_ptv_image_outside_touchable, false);
            ta.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.views_layout_participate_image_view, this, true);
        findViewById(R.id.ib_close).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);

        // Two-layer fade from transparent to half-opaque black; open runs it forward and close
        // reverses it.
        backgroundTransition = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT),
                new ColorDrawable(0x7f000000)
        });
        // setBackground needs API 16; older devices use the deprecated setter.
        if (OSVersionUtilsKt.hasJellyBean()) {
            setBackground(backgroundTransition);
        } else {
            setBackgroundDrawable(backgroundTransition);
        }

        if (imageOutsideTouchable) {
            setOnClickListener(this);
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        sendView = (TextView) findViewById(R.id.tv_send);
        expressionKeyboard = (ExpressionKeyboard) findViewById(R.id.expression_keyboard);
        editText = (ListenerEditText) findViewById(R.id.et_content);
        wordNumberTextView = (WordNumberTextView) findViewById(R.id.wntv);
        contentLayout = findViewById(R.id.layout_content);
        imageButton = findViewById(R.id.image);
        dividerLine = findViewById(R.id.view_line4);
        picLayout = findViewById(R.id.rl_pic);
        selectedPicView = (SimpleDraweeView) findViewById(R.id.select_pic);
        deletePicButton = (ImageView) findViewById(R.id.iv_del);
        changePicView = (TextView) findViewById(R.id.tv_change);


        wordNumberTextView.register(editText);
        editText.setOnFocusChangeListener(this);
        expressionButton = findViewById(R.id.ib_expression);
        findViewById(R.id.ib_expression).setOnClickListener(this);
        editText.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        picLayout.setOnClickListener(this);
        deletePicButton.setOnClickListener(this);
        changePicView.setOnClickListener(this);
        titleView.setEnabled(false);
        if (contentLayout != null) {
            contentLayoutParams = contentLayout.getLayoutParams();
            // open grows the panel to this declared height until setEditHeight replaces it.
            expandedHeight = contentLayoutParams.height;
        }
        expressionKeyboard.setStateChangeListener(this);
        // If the expression keyboard is showing at start, it is closed so the panel begins without
        // it.
        if (expressionKeyboard.isShowing()) {
            expressionKeyboard.close();
        }
        expressionKeyboard.setVisibilityListener(this);
        editText.addTextChangedListener(this);
        // Without an Activity context no resizer exists, and every keyboard switch in this class
        // is skipped.
        if (getContext() instanceof Activity) {
            keyboardResizer = new KeyboardResizer((Activity) getContext(), expressionKeyboard, this);
        }
        // The first check leaves send disabled, since the text starts empty unless the layout
        // supplies some and no image has been set.
        isEnable();

        ViewCompat.setElevation(this, fullScreen ? 100 : 0);
    }

    private void cancelAnimator() {
        // Only a running animator is cancelled and dropped; a finished one stays referenced until
        // the next one replaces it.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    private void setHeight(int height) {
        // Reassigning the shared params makes the new height take effect on the next layout.
        if (contentLayoutParams != null && contentLayout != null) {
            contentLayoutParams.height = height;
            contentLayout.setLayoutParams(contentLayoutParams);
        }
    }

    /**
     * @param editHeight height of edit text
     */
    public void setEditHeight(int editHeight, boolean isPart) {
        // Sets the edit text height, then sizes the panel to the has-image height when isPart is
        // true or to the reply height otherwise. expandedHeight takes the same value, so the next
        // open animates to it.
        ViewGroup.LayoutParams params = editText.getLayoutParams();
        params.height = editHeight;
        editText.setLayoutParams(params);
        setHeight(isPart ? getResources().getDimensionPixelSize(R.dimen.post_participate_has_image_height) : getResources().getDimensionPixelSize(R.dimen.post_participate_reply_height));
        expandedHeight = isPart ? getResources().getDimensionPixelSize(R.dimen.post_participate_has_image_height) : getResources().getDimensionPixelSize(R.dimen.post_participate_reply_height);
    }

    /**
     * @param selectUrl the path of image
     */
    public void setImage(final String selectUrl) {
        // Shows the picture layout, loads the path as a file URI and re-checks send, which is now
        // enabled even with empty text.
        picLayout.setVisibility(VISIBLE);
        selectedPicView.setImageURI(UriUtil.getUriForFile(new File(selectUrl)));
        isEnable();
    }

    /**
     * Forwards text changes of the edit text to the external watcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes the send state on every edit before the external watcher sees it.
        isEnable();
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    /**
     * Receives the edit text content when send is tapped.
     */
    public interface Listener {
        /**
         * @param content the content to send
         */
        void onSend(CharSequence content);
    }

    /**
     * Gets STATE_OPEN or STATE_CLOSE when an animation starts and STATE_OPENED or STATE_CLOSED
     * when it ends or is cancelled.
     */
    public interface StateChangeListener {
        /**
         * @param state will be one of {@link #STATE_CLOSED}, {@link #STATE_OPENED}, {@link #STATE_CLOSE}, {@link #STATE_OPEN}
         */
        void onStateChanged(@State int state);
    }

    public interface PhotoClickListener {
        /**
         * @param view Photo or change button clicked.
         */
        void onSelectImage(View view);

        /**
         * @param view Picture layout clicked.
         */
        void toBigImage(View view);
    }

    /**
     * Posted on the default EventBus when the close button is tapped, before the panel closes.
     */
    public static class CloseImageReplyClickEvent {
        public CloseImageReplyClickEvent() {
        }
    }
}

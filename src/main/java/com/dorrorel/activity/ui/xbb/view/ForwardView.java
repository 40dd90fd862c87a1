/*
 * A RelativeLayout panel for composing forwarded or quoted text: an edit field with a word
 * counter, an expression keyboard, a topic button, a checkbox and a send button, over a background
 * that fades to translucent black. open and close animate the content layout's height between 0
 * and the height read from its layout params at inflation, and report STATE_OPEN then
 * STATE_OPENED, or STATE_CLOSE then STATE_CLOSED, through StateChangeListener. Every click is
 * routed through one onClick by view id; sending runs the TextUtil checks, may ask for
 * confirmation in a dialog, then calls Listener.onSend. Switching between the soft input and the
 * expression keyboard goes through a KeyboardResizer, which is built only when the context is an
 * Activity.
 */
package com.dorrorel.activity.ui.xbb.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foolchen.lib.keyboardresizer.KeyboardResizer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ForwardView extends RelativeLayout
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        ExpressionKeyboard.EkVisibilityListener, ExpressionKeyboard.StateChangeListener {

    /**
     * Values passed to onStateChangedQuote: OPEN and CLOSE when a transition starts, OPENED and
     * CLOSED from the animator's end handler, which also runs when the animator is cancelled.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENED = 1;
    public static final int STATE_CLOSE = 2;
    public static final int STATE_OPEN = 3;
    private TextView sendTextView;
    private ImageView topicImage;
    private ImageButton closeButton;
    private RelativeLayout titleLayout;
    private RelativeLayout actionLayout;
    private View line1,line2,line3,line4;
    private TextView titleText, xbbShowText;
    private LinearLayout xbbItemLayout;
    private CheckBox xbbCheckBox;
    private ExpressionKeyboard expressionKeyboard;
    private ExpressionEditText editText;
    private View contentLayout;
    private View expressionButton; // expression button

    private WordNumberTextView wordNumberTextView;
    /**
     * This is the same params object contentLayout holds; setHeight writes its height and isOpened
     * reads it, so the height doubles as the open state.
     */
    private ViewGroup.LayoutParams contentLayoutParams;

    /**
     * Played forward by open and reversed by close, using the same duration as the height
     * animation.
     */
    private TransitionDrawable backgroundTransition;

    private Listener listener;
    private StateChangeListener stateChangeListener;

    /**
     * Target height of the open animation, read once from the content layout's params in initView.
     */
    private int contentHeight;
    /**
     * Set when open or close starts and cleared in the end handler; while it is set, open does
     * nothing and close only hides the custom keyboard.
     */
    private boolean animating;
    /**
     * Read from the third styleable attribute; when true, afterTextChanged forwards nothing and
     * enableSendButton is not called from initView, afterTextChanged or dayOrNight.
     */
    private boolean skipTextCallbacks;

    private ValueAnimator animator;
    /**
     * External watcher; beforeTextChanged and onTextChanged are always forwarded to it,
     * afterTextChanged only when skipTextCallbacks is false.
     */
    private TextWatcher textWatcher;

    private KeyboardResizer keyboardResizer;

    /**
     * Created on the first attach and kept, so the instance removed on detach is the same one
     * added on the next attach.
     */
    private ExpressionEditText.Listener editTextClickListener;

    /**
     * Stored by setDate and passed unchanged to onSend; null if setDate was never called.
     */
    private XbbItemInfo xbbItemInfo;
    /**
     * Stored by setOldContent and compared with the current text in getTextSend to decide whether
     * the quote format applies.
     */
    private String quotedContent;

    /**
     * Both dialogs are built on first use, reused afterwards, and shown only when not already
     * showing.
     */
    private AlertDialog emojiDialog;
    private AlertDialog lengthDialog;

    /**
     * Marks onStateChangedQuote's parameter as one of the STATE_ constants; it lists no values
     * itself and is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * Every constructor defers to initView; this one passes null attrs, so the defaults apply: no
     * click on the root view, visible in preview, text callbacks enabled.
     */
    public ForwardView(Context context) {
        super(context);
        initView(context, null);
    }

    public ForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ForwardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Clicking the edit field swaps to the soft input: if the expression keyboard is visible it is
     * hidden with the soft input opened, otherwise the soft input is simply shown; both are
     * skipped when no resizer exists.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (editTextClickListener == null) {
            editTextClickListener = new ExpressionEditText.Listener() {
                @Override
                public void onExpressionEditTextClick(ExpressionEditText ekEditText) {
                    if (expressionKeyboard.getVisibility() == VISIBLE && keyboardResizer != null) {
                        keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
                    } else if (keyboardResizer != null) {
                        keyboardResizer.showSoftInput();
                    }
                }
            };
        }
        editText.addListener(editTextClickListener);
    }

    /**
     * Removes the instance added in onAttachedToWindow, so repeated attach and detach cycles never
     * stack listeners on the edit field.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        editText.removeListener(editTextClickListener);
    }

    public void setDate(XbbItemInfo xbbItemInfo) {
        this.xbbItemInfo = xbbItemInfo;
    }

    /**
     * After this the word counter stops tracking the field, no text changes reach textWatcher, and
     * listener is cleared.
     */
    public void dispose() {
        wordNumberTextView.unregister(editText);
        editText.removeTextChangedListener(this);
        listener = null;
    }

    public void setOldContent(String content) {
        this.quotedContent = content;
    }

    /**
     * Returns true when it consumed the press. With the expression keyboard shown and the panel
     * open, the first press closes only the keyboard and the second starts the close animation.
     */
    public boolean onBackPressed() {
        if (expressionKeyboard.isShowing()) {
            expressionKeyboard.close();
            return true;
        }

        if(isOpened()) {
            close();
            return true;
        }

        return false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * Returns 1 when the checkbox exists and is checked, 0 otherwise; open rechecks it each time,
     * so it stays 1 unless the user unchecks it.
     */
    public int isShowInXbb() {
        return xbbCheckBox != null && xbbCheckBox.isChecked() ? 1 : 0;
    }

    public void setChecked() {
        if (xbbCheckBox != null) {
            xbbCheckBox.setChecked(true);
        }
    }

    /**
     * A click on the root view, which is only a click target when the contentClick attribute is
     * set, closes the panel; the id branches below then dispatch clicks from the children.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (view == this) {
            close();
        }

        // Toggles between the two inputs: a visible expression keyboard is replaced by the soft
        // input, otherwise the expression keyboard is shown and the soft input closed.
        if (id == R.id.ib_expression) {
            if (expressionKeyboard.getVisibility() == VISIBLE) {
                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
            } else {
                keyboardResizer.showCustomKeyboardWithSoftInputClose();
            }
        } else if (id == R.id.et_content) {
            if (expressionKeyboard.isShowing()) {
                expressionKeyboard.close(false);
            }
        }else if (id == R.id.ib_close) {
            // Subscribers on the default EventBus are told before the close animation begins; the
            // event carries no data.
            EventBus.getDefault().post(new CloseClickEvent());
            close();
        } else if (id == R.id.tv_send){
            // Checks run in order, emoji first, then length; confirming the emoji dialog re-runs
            // the length check, so both confirmations can appear one after the other before
            // anything is sent.
            if (!TextUtil.checkTopicsEmoji(getTextSend().toString())) {
                showTopicEmojiDialog(getTextSend().toString());
            } else if (!TextUtil.checkTopicsLength(getTextSend().toString())) {
                showTopicLengthDialog();
            } else {
                // close only animates the height and leaves the text untouched, so getTextSend
                // still reads the typed text after it.
                close();
                listener.onSend(getTextSend(), xbbItemInfo, isShowInXbb());
            }
        } else if (id == R.id.topic) {
            listener.onTopic(view);
        } else if (id == R.id.ll_xbb_item) {
            // The whole row toggles the checkbox, so tapping anywhere on it flips the value
            // isShowInXbb reports.
            xbbCheckBox.setChecked(!xbbCheckBox.isChecked());
        } else if (view == editText) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Skipped in the layout editor preview.
        if (isInEditMode()) {
            return;
        }
        if (v == editText) {
            if (hasFocus && keyboardResizer != null) {
                // Gaining focus brings up the soft input in place of the custom keyboard; losing
                // focus hides the soft input.
                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
            } else if (keyboardResizer != null){
                keyboardResizer.hideSoftInput();
            }
        }
    }

    /**
     * The keyboard's open and close callbacks need no action here; layout changes follow
     * onEkVisibilityChanged instead.
     */
    @Override
    public void onClosed() {

    }

    @Override
    public void onOpened() {

    }

    public static class CloseClickEvent {

    }

    public void close() {
        close(true);
    }

    public void close(boolean animation) {
        // Runs even while another transition is animating, since it sits outside the animating
        // guard.
        keyboardResizer.hideCustomKeyboard();
        if (!animating) {
            if (stateChangeListener != null) {
                stateChangeListener.onStateChangedQuote(STATE_CLOSE);
            }
            animating = true;
            cancelAnimator();
            // Starts from the current measured height rather than contentHeight, so closing
            // partway through a layout still shrinks from where it is; with animation false the
            // duration is 0 and the end handler still runs.
            animator = ValueAnimator.ofFloat(contentLayout.getHeight(), 0)
                    .setDuration(animation ? 200 : 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (expressionKeyboard.isShowing()) {
                        expressionKeyboard.close(false);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled close still runs the end steps, which clear animating and report
                    // STATE_CLOSED.
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewExtensionKt.hideSoftInput(editText);
                    // Once the height reaches 0, the whole panel, translucent background included,
                    // is hidden.
                    setVisibility(INVISIBLE);
                    animating = false;
                    if (stateChangeListener != null) {
                        stateChangeListener.onStateChangedQuote(STATE_CLOSED);
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the interpolated value, truncated to int, into the content
                    // height; with the default accelerate-decelerate curve, a close from 600 sets
                    // 300 at half the duration.
                    setHeight((int) (float) animator.getAnimatedValue());
                }
            });
            animator.start();

            if (backgroundTransition != null) {
                // Fades from translucent black back to transparent over the same time as the
                // height change.
                backgroundTransition.reverseTransition(animation ? 200 : 0);
            }
        }
    }

    public void open() {
        open(true);
    }

    public void open(boolean animation) {
        if (!animating) {
            // Rechecks the box on every open, so an uncheck from a previous session does not carry
            // over.
            xbbCheckBox.setChecked(true);
            if (stateChangeListener != null) {
                stateChangeListener.onStateChangedQuote(STATE_OPEN);
            }
            animating = true;
            cancelAnimator();
            // Made visible before the animator starts, so the panel can be seen growing from
            // height 0.
            setVisibility(VISIBLE);
            animator = ValueAnimator.ofFloat(0, contentHeight)
                    .setDuration(animation ? 200 : 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Focus and the soft input are requested only after the panel reaches full
                    // height, on both end and cancel.
                    editText.requestFocus();
                    ViewExtensionKt.showSoftInput(editText);
                    animating = false;
                    if (stateChangeListener != null) {
                        stateChangeListener.onStateChangedQuote(STATE_OPENED);
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeight((int) (float) animator.getAnimatedValue());
                }
            });
            animator.start();

            if (backgroundTransition != null) {
                // Fades from transparent to the 0x7F black layer, about half opacity.
                backgroundTransition.startTransition(animation ? 200 : 0);
            }
        }
    }

    /**
     * Based on the params height, not visibility: true while either animation is partway through,
     * and before the first open whenever the layout declares a nonzero height.
     */
    public boolean isOpened() {
        return contentLayoutParams != null && contentLayoutParams.height != 0;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setTitle(String title){
        if (titleText != null){
            titleText.setText(title);
        }
    }

    public void setSendText(String text){
        sendTextView.setText(text);
    }

    public void setText(CharSequence charSequence) {
        editText.setText(charSequence);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    /**
     * Quote format applies when the untrimmed text equals quotedContent and is non-empty, or when
     * the trimmed text equals it. Example: quotedContent "hi" and text " hi " fail the first test
     * but pass the second, so the quote string is built with "hi"; text "hi there" returns as is,
     * trimmed.
     */
    public CharSequence getTextSend() {
        if(!TextExtensionKt.isEmpty(editText.getText()) && TextUtils.equals(quotedContent, editText.getText())) {
            return String.format(getContext().getResources()
                .getString(R.string.text_quote_content), TextExtensionKt.trim(editText.getText()));
        } else if (TextUtils.equals(quotedContent, TextExtensionKt.trim(editText.getText()))) {
            return String.format(getContext().getResources()
                .getString(R.string.text_quote_content), TextExtensionKt.trim(editText.getText()));
        } else {
            return TextExtensionKt.trim(editText.getText());
        }
    }

    public int getSelectionEnd() {
        return editText.getSelectionEnd();
    }

    public void setSelection(int position) {
        editText.setSelection(position);
    }

    public void getFocus(){
        editText.requestFocus();
    }

    public void clearText() {
        editText.setText(null);
    }

    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    public boolean isExceed(){
       return wordNumberTextView.isExceed();
    }

    /**
     * Reads the styleable attributes, inflates the layout into this view, wires clicks and the
     * background, and captures contentHeight. The resizer is built last, after the expression
     * keyboard it is given has been found and hidden.
     */
    private void initView(Context context,AttributeSet attrs) {
        boolean contentClick = false;
        boolean visible = true;
        if (attrs != null) {
            // Indices 0, 1 and 2 follow the attribute order in the ParticipateView styleable:
            // root-click-closes, preview visibility and skipTextCallbacks.
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ParticipateView);
            contentClick = array.getBoolean(0, false);
            visible = array.getBoolean(1, true);
            skipTextCallbacks = array.getBoolean(2, false);
            array.recycle();
        }

        // The visible attribute takes effect only in the layout editor preview.
        if (isInEditMode()) {
            setVisibility(visible ? VISIBLE : GONE);
        }

        LayoutInflater.from(context).inflate(R.layout.layout_forward_view, this, true);

        findViewById(R.id.ib_close).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.topic).setOnClickListener(this);
        // fades from transparent to semi-transparent black
        backgroundTransition = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT),
                new ColorDrawable(0x7F000000)
        });
        // setBackground needs API 16; older versions use the deprecated setBackgroundDrawable with
        // the same drawable.
        if (OSVersionUtilsKt.hasJellyBean()) {
            setBackground(backgroundTransition);
        } else {
            setBackgroundDrawable(backgroundTransition);
        }

        if (contentClick) {
            setOnClickListener(this);
        }

        line1 = findViewById(R.id.view_line1);
        line2 = findViewById(R.id.view_line2);
        line3 = findViewById(R.id.view_line3);
        line4 = findViewById(R.id.view_line4);
        titleLayout = findViewById(R.id.layout_title);
        closeButton = findViewById(R.id.ib_close);
        topicImage = findViewById(R.id.topic);
        actionLayout = findViewById(R.id.layout_action);
        titleText = findViewById(com.dorrorel.bbs.R.id.tv_title);
        xbbShowText = findViewById(R.id.tv_xbb_show);

        expressionKeyboard = findViewById(R.id.expression_keyboard);
        editText = findViewById(R.id.et_content);

        wordNumberTextView = findViewById(R.id.wntv);

        contentLayout = findViewById(R.id.layout_content);
        sendTextView = findViewById(R.id.tv_send);
        xbbItemLayout = findViewById(R.id.ll_xbb_item);
        xbbCheckBox = findViewById(R.id.ib_xbb_check);

        xbbItemLayout.setOnClickListener(this);

        // Counts words in the edit field until dispose unregisters it.
        wordNumberTextView.register(editText);

        xbbCheckBox.setChecked(true);

        editText.setOnFocusChangeListener(this);

        expressionButton = findViewById(R.id.ib_expression);
        findViewById(R.id.ib_expression).setOnClickListener(this);

        // contentHeight stays 0 if the layout has no content layout.
        if (contentLayout != null) {
            contentLayoutParams = contentLayout.getLayoutParams();
            contentHeight = contentLayoutParams.height;
        }
        editText.addTextChangedListener(this);

        // Runs after the text watcher is attached, so the send button is set up from the start
        // rather than only after the first edit.
        if (!skipTextCallbacks) {
            enableSendButton(null);
        }

        editText.requestFocus();

        // The expression keyboard starts hidden; this view then receives its state and visibility
        // changes.
        expressionKeyboard.setVisibility(GONE);
        expressionKeyboard.setStateChangeListener(this);
        expressionKeyboard.setVisibilityListener(this);

        // KeyboardResizer needs an Activity, so for any other context it stays null, and only the
        // null-checked paths work without it.
        if (getContext() instanceof Activity) {
            keyboardResizer = new KeyboardResizer((Activity) getContext(), expressionKeyboard,
                    null);
        }
    }

    /**
     * Passes host resume and pause through to the resizer when the context is an Activity.
     */
    public void onVisible() {
        if (getContext() instanceof Activity) {
            keyboardResizer.onResume((Activity) getContext());
        }

    }

    public void onInVisible() {
        if (getContext() instanceof Activity) {
            keyboardResizer.onPause((Activity) getContext());
        }
    }

    /**
     * Only a running animator is cancelled; its cancel handler finishes the interrupted
     * transition's end steps before a new animator replaces it.
     */
    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Reassigning the params makes the content layout take the new height on the next layout pass.
     */
    private void setHeight(int height) {
        contentLayoutParams.height = height;
        contentLayout.setLayoutParams(contentLayoutParams);
    }

    /**
     * Opens the soft input unless the expression keyboard is currently showing.
     */
    public void showKeyboard() {
        if (!expressionKeyboard.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count,after);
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
        // When skipTextCallbacks is set, the external watcher's afterTextChanged and the
        // send-button update are both suppressed.
        if (!skipTextCallbacks) {
            if (textWatcher != null) {
                textWatcher.afterTextChanged(s);
            }
            enableSendButton(s);
        }
    }

    /**
     * When the keyboard is GONE, the content is pinned to the bottom and its ABOVE anchor cleared
     * (a rule value of 0 removes it); otherwise, INVISIBLE included, it sits above the keyboard
     * with bottom alignment removed and no bottom margin.
     */
    @Override
    public void onEkVisibilityChanged(int visibility) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (visibility == GONE) {
            params.addRule(RelativeLayout.ABOVE, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.addRule(RelativeLayout.ABOVE, R.id.expression_keyboard);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.bottomMargin = 0;
        }
        contentLayout.setLayoutParams(params);

        // The expression button's selected state mirrors whether the keyboard is visible, so its
        // selector can show the active icon.
        expressionButton.setSelected(visibility == VISIBLE);
    }

    /**
     * Sets the themed selector background and enables the button; whether the text is acceptable
     * is judged at send time by the TextUtil checks in onClick.
     */
    private void enableSendButton(CharSequence edit) {
        if (sendTextView != null) {
            sendTextView.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.btn_dark_background_selector, R.drawable.btn_dark_background_selector));
            sendTextView.setEnabled(true);
        }
    }

    /**
     * Reapplies theme colors and drawables after a theme switch; each ThemeUtil call resolves a
     * theme attribute, with the resource id as fallback. Optional views are null-checked;
     * sendTextView and editText are used directly, and the word counter and keyboard restyle
     * themselves at the end.
     */
    public void dayOrNight() {

        if (line1 != null) {
            line1.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_divider, R.color.color_divider_secondary));
        }
        if (line2 != null) {
            line2.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_divider, R.color.color_divider_secondary));
        }
        if (line3 != null) {
            line3.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_divider, R.color.color_divider_secondary));
        }
        if (line4 != null) {
            line4.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_divider, R.color.color_divider_secondary));
        }

        if (titleLayout != null) {
            titleLayout.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_background_dark_normal, R.color.color_background_dark_normal));
        }
        if (closeButton != null) {
            closeButton.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.btn_dark_background_selector, R.drawable.btn_dark_background_selector));
            closeButton.setImageResource(ThemeUtil.getResourcesId(getContext(),R.attr.ic_big_close_grey_selector, R.drawable.ic_big_close_selector));
        }
        if (xbbItemLayout != null){
            xbbItemLayout.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_item_background, R.drawable.drawable_publish_xbb));
        }
        if (xbbCheckBox != null){
            xbbCheckBox.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_show_selector, R.drawable.ic_xbb_show_selector));
        }
        if (xbbShowText != null){
            xbbShowText.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark));
        }
        if (topicImage != null) {
            topicImage.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_topic_blue_circle_selector, R.drawable.ic_topic_blue_circle_selector));
        }
        if (actionLayout != null) {
            actionLayout.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_background_dark_normal, R.color.color_background_dark_normal));
        }
        if (titleText != null) {
            titleText.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_primary, R.color.color_text_primary));
        }

        sendTextView.setTextColor(ThemeUtil.getColorStateList(getContext(), R.attr.color_btn_text_blue_selector));
        sendTextView.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.btn_dark_background_selector, R.drawable.btn_dark_background_selector));
        editText.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_primary, R.color.color_text_primary));
        editText.setHintTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
        editText.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
        if (expressionButton instanceof ImageButton) {
            ((ImageButton) expressionButton).setImageResource(
                    ThemeUtil.getResourcesId(getContext(), R.attr.ic_expression_blue_circle_selector, R.drawable.ic_expression_blue_circle_selector));
        }


        if (!skipTextCallbacks) {
            enableSendButton((CharSequence) editText.getText().toString().trim());
        }

        wordNumberTextView.dayOrNight();
        expressionKeyboard.dayOrNight();
    }

    /**
     * Built once with these closures; confirming re-reads getTextSend at that moment, so any edits
     * made while the dialog is open are what gets sent.
     */
    private void showTopicEmojiDialog(final String text) {
        if (emojiDialog == null) {
            emojiDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_emoji_exit)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An emoji confirmation does not skip the length check; a failing
                            // length shows the second dialog instead of sending.
                            if (!TextUtil.checkTopicsLength(getTextSend().toString())) {
                                showTopicLengthDialog();
                            }else{
                                close();
                                listener.onSend(getTextSend(), xbbItemInfo, isShowInXbb());
                            }
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
        }
        if (!emojiDialog.isShowing()){
            emojiDialog.show();
        }
    }

    private void showTopicLengthDialog() {
        if (lengthDialog == null) {
            lengthDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_length_out)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the length dialog sends with no further checks.
                            close();
                            listener.onSend(getTextSend(), xbbItemInfo, isShowInXbb());
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
        }
        if (!lengthDialog.isShowing()){
            lengthDialog.show();
        }
    }

    /**
     * onSend receives the text from getTextSend, the item stored by setDate and the 1 or 0 flag
     * from isShowInXbb; onTopic receives the tapped topic view.
     */
    public interface Listener {
        void onSend(CharSequence content, XbbItemInfo xbbItemInfo, int isSend);
        void onTopic(View view);
    }

    /**
     * Called at the start and at the end of each open and close, with one of the STATE_ constants.
     */
    public interface StateChangeListener {
        void onStateChangedQuote(@State int state);
    }
}

/*
 * A reply panel that opens from the bottom of the screen. It inflates one of two layouts and
 * registers itself as the click, focus and text listener of its children. Switching between the
 * soft keyboard and the emoji keyboard is passed to a KeyboardResizer, which is created only when
 * the context is an Activity. open and close animate the content layout's height between 0 and the
 * height read at init, and fade the background alongside. Both report start and end states to the
 * StateChangeListener and share the animating flag. The host forwards onResume, onPause and
 * onBackPressed to the panel and calls dispose when done.
 */
package com.dorrorel.comp.views.reply;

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
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foolchen.lib.keyboardresizer.KeyboardResizer;
import com.foolchen.lib.keyboardresizer.KeyboardResizerCallBacks;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.comp.views.R;
import com.dorrorel.lib.widgets.view.text.ListenerEditText;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ParticipateView extends RelativeLayout implements TextWatcher,
        OnClickListener, OnFocusChangeListener, KeyboardResizerCallBacks,
        ExpressionKeyboard.EkVisibilityListener, ExpressionKeyboard.StateChangeListener {

    //region fields
    public static final int STATE_CLOSED = 0;
    /**
     * OPEN and CLOSE are reported when an animation starts, OPENED and CLOSED when it ends or is
     * cancelled.
     */
    public static final int STATE_OPENED = 1;
    public static final int STATE_CLOSE = 2;
    public static final int STATE_OPEN = 3;

    private WordNumberTextView wordNumberTextView;
    private ExpressionKeyboard expressionKeyboard;
    private ListenerEditText editText;
    private TextView sendTextView;
    private View contentLayout;

    private LinearLayout xbbItemLayout;
    private CheckBox xbbCheckBox;
    private View topicView;

    /**
     * This is the same LayoutParams object that setHeight mutates and isOpened reads, so the
     * content height is the single source of the open state.
     */
    private ViewGroup.LayoutParams contentLayoutParams;
    /**
     * Taken once in initView from the height declared in the layout; open animates from 0 to this
     * value.
     */
    private int contentHeight;

    private TransitionDrawable transitionDrawable;
    private ValueAnimator heightAnimator;

    /**
     * Set true when open or close starts and cleared only in the animator's end callback, which
     * cancel also reaches. While it is true, further open or close animations are ignored.
     */
    private boolean animating;

    private Listener listener;
    private TextWatcher textWatcher;
    private StateChangeListener stateChangeListener;
    private Map<String, Object> delayParams;
    private boolean shareToXbb;
    private TopicClickListener topicClickListener;
    private TextView titleView;
    private View emojiButton;
    private View lineView;
    /**
     * Null when the context is not an Activity; the lifecycle forwarding methods check for this.
     */
    private KeyboardResizer keyboardResizer;
    /**
     * Mirrors the last visibility reported through onKeyboardVisibilityChanged.
     */
    private boolean keyboardVisible = false;
    /**
     * Only decides the elevation applied in initView and setFullScreen.
     */
    private boolean fullScreen = true;
    //endregion

    //region initialization
    public ParticipateView(Context context) {
        super(context);
        initView(context, null);
    }

    public ParticipateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ParticipateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ParticipateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Lifecycle calls reach the resizer only when the panel lives directly in an Activity context.
     */
    public void onResume() {
        if(keyboardResizer != null && getContext() instanceof Activity) {
            keyboardResizer.onResume((Activity)getContext());
        }
    }

    public void onPause() {
        if(keyboardResizer != null && getContext() instanceof Activity) {
            keyboardResizer.onPause((Activity)getContext());
        }
    }

    /**
     * After this the word counter and the send-button state stop following the text, and Send
     * clicks find no listener.
     */
    public void dispose() {
        wordNumberTextView.unregister(editText);
        editText.removeTextChangedListener(this);
        listener = null;
        if(keyboardResizer != null && getContext() instanceof Activity) {
            keyboardResizer.onDestroy((Activity)getContext());
        }
    }
    //endregion

    //region public methods
    public WordNumberTextView getWntv() {
        return wordNumberTextView;
    }

    /**
     * Back is consumed in two stages: the first press hides the emoji keyboard, the next closes
     * the panel. It returns false when neither applies so the host can handle back itself.
     */
    public boolean onBackPressed() {
        if (expressionKeyboard.isShowing()) {
            keyboardResizer.hideCustomKeyboard();
            return true;
        } else if (isOpened()) {
            close();
            return true;
        }
        return false;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeightInPx) {
        // When the soft keyboard appears while the emoji keyboard is up, the emoji keyboard is
        // hidden and soft input stays open, so the two never show together.
        if(isVisible && expressionKeyboard.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        }
        keyboardVisible = isVisible;
    }

    @Override
    public void onEkVisibilityChanged(int visibility) {
        // A rule value of 0 removes that rule. Without the emoji keyboard the content is pinned to
        // the bottom; with it, the content sits directly above the keyboard. Only one of the two
        // rules is active at a time.
        if(contentLayout != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
            if(visibility == View.GONE) {
                params.addRule(ABOVE, 0);
                params.addRule(ALIGN_PARENT_BOTTOM);
            } else {
                params.addRule(ABOVE, expressionKeyboard.getId());
                params.addRule(ALIGN_PARENT_BOTTOM, 0);
            }
            contentLayout.setLayoutParams(params);
        }

        // The emoji button's selected state and the divider line follow the keyboard; the divider
        // gets exactly the visibility value passed in.
        emojiButton.setSelected(visibility == View.VISIBLE);
        lineView.setVisibility(visibility);
    }

    public boolean isKeyboardVisible() {
        return this.keyboardVisible;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setTopicClickListener(TopicClickListener topicClickListener){
        this.topicClickListener = topicClickListener;
    }

    public void setDelayParams(Map<String, Object> delayParams) {
        this.delayParams = delayParams;
    }

    public Map<String, Object> getDelayParams() {
        return delayParams;
    }

    /**
     * Returns 0 when the box is checked and 1 otherwise, including when the checkbox is absent.
     * isPrivate is true in exactly the cases that give 1.
     */
    public int getShowInXbbState() {
        return xbbCheckBox != null && xbbCheckBox.isChecked() ? 0 : 1;
    }

    public boolean isPrivate() {
        return xbbCheckBox == null || !xbbCheckBox.isChecked();
    }

    @Deprecated
    public void setChecked() {
        if (xbbCheckBox != null)
            xbbCheckBox.setChecked(true);
    }

    public void setShowInXbb(boolean isShowInXbb) {
        if (xbbCheckBox != null)
            xbbCheckBox.setChecked(isShowInXbb);
    }

    /**
     * Showing the item leaves the counter's params untouched. Hiding it moves the word counter to
     * the right edge, centred vertically, with a 12dp right margin; -1 is RelativeLayout.TRUE for
     * these rules.
     */
    public void setXbbViewVisible(boolean isVisible) {
        if (xbbItemLayout != null) {
            xbbItemLayout.setVisibility(isVisible ? VISIBLE : GONE);
            if (isVisible) {
                return;
            }
            LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(0, 0, DimenExtensionKt.dp2px(12), 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            wordNumberTextView.setLayoutParams(layoutParam);
        }
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        // Elevation 100 raises the panel above sibling views; 0 leaves it at normal level.
        ViewCompat.setElevation(this, isFullScreen ? 100 : 0);
    }
    //endregion

    //region override
    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The panel itself is a click target only when outside touch is enabled. A tap outside the
        // content closes it, then falls through the id checks, none of which match.
        if (v == this) {
            close();
        }

        // The emoji button toggles between the emoji keyboard and the soft keyboard.
        if (id == R.id.ib_expression) {
            if(expressionKeyboard.isShowing()) {
                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
            } else {
                keyboardResizer.showCustomKeyboardWithSoftInputClose();
            }

        } else if (id == R.id.et_content) {
            // Tapping the text field while emoji are shown switches back to the soft keyboard.
            if(expressionKeyboard.isShowing()) {
                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
            } else {
                keyboardResizer.showSoftInput();
            }

        } else if (id == R.id.ib_close) {
            // The event goes out on the default EventBus before closing, so subscribers can tell a
            // close-button dismissal from other closes.
            EventBus.getDefault().post(new CloseClickEvent());
            close();
        } else if (id == R.id.tv_send) {
            // Sends the edit text's current Editable; setListener must have been called before the
            // user can tap Send.
            listener.onSend(getText());
        } else if (id == R.id.ll_xbb_item) {
            xbbCheckBox.setChecked(!xbbCheckBox.isChecked());
        }else if (id == R.id.topic){
            if(topicClickListener!= null)
                topicClickListener.onTopicClicked(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // In the layout editor there is no resizer to drive.
        if (isInEditMode())
            return;

        // Gaining focus brings up text input, swapping the emoji keyboard out if it is showing.
        // Losing focus hides whichever keyboard is up.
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
    //endregion

    //region state listener
    @Override
    public void onOpened() {
        emojiButton.setSelected(true);
    }

    @Override
    public void onClosed() {
        // When the emoji keyboard closes, focus returns to the text field so typing can continue.
        if (!editText.hasFocus())
            editText.requestFocus();

        emojiButton.setSelected(false);
    }
    //endregion

    //region open and close
    public void close() {
        close(true);
    }

    /**
     * Both keyboards are hidden on every call, even during a running animation; only the height
     * animation is guarded by animating.
     */
    public void close(boolean withAnimation) {
        if(expressionKeyboard.isShowing()) {
            keyboardResizer.hideCustomKeyboard();
        }
        keyboardResizer.hideSoftInput();

        if (!animating) {
            if (stateChangeListener != null)
                stateChangeListener.onStateChanged(STATE_CLOSE);

            animating = true;
            cancelAnimation();
            // It starts from the measured height, not contentHeight. For example, a 300px content
            // animates 300 to 0 over 200ms, and each frame is written through setHeight. Without
            // animation the duration is 0.
            heightAnimator = ValueAnimator.ofFloat(contentLayout.getHeight(), 0).setDuration(withAnimation ? 200 : 0);
            heightAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The emoji keyboard is checked again when the animation actually begins.
                    if(expressionKeyboard.isShowing()) {
                        keyboardResizer.hideCustomKeyboard();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel is routed to end so animating is always cleared and CLOSED is still
                    // reported.
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE keeps the panel's place in the layout while hiding it.
                    setVisibility(INVISIBLE);
                    animating = false;
                    if (stateChangeListener != null)
                        stateChangeListener.onStateChanged(STATE_CLOSED);
                }
            });
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeight((int) ((float) heightAnimator.getAnimatedValue()));
                }
            });
            heightAnimator.start();

            // Reversing fades the background back to the transparent first layer over the same
            // duration.
            if (transitionDrawable != null)
                transitionDrawable.reverseTransition(withAnimation ? 200 : 0);
        }
    }

    public void open() {
        open(true);
    }

    public void open(boolean withAnimation) {
        if (!animating) {
            if (stateChangeListener != null)
                stateChangeListener.onStateChanged(STATE_OPEN);
            animating = true;
            cancelAnimation();
            // The panel must be visible before its height grows from 0, or the animation would not
            // be seen.
            setVisibility(VISIBLE);
            heightAnimator = ValueAnimator.ofFloat(0, contentHeight).setDuration(withAnimation ? 200 : 0);
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // If the field was not focused, this triggers onFocusChange, which raises the
                    // soft keyboard once the panel is fully open.
                    editText.requestFocus();
                    animating = false;
                    if (stateChangeListener != null)
                        stateChangeListener.onStateChanged(STATE_OPENED);
                }
            });
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeight((int) ((float) heightAnimator.getAnimatedValue()));
                }
            });
            heightAnimator.start();

            if (transitionDrawable != null)
                transitionDrawable.startTransition(withAnimation ? 200 : 0);
        }
    }

    public boolean isOpened() {
        // Any nonzero content height counts as open, so the panel reads as open through most of
        // both animations. It is false when no content layout was found.
        return contentLayoutParams != null && contentLayoutParams.height != 0;
    }
    //endregion

    //region set
    //region simple
    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showEmoji(boolean visible) {
        emojiButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSendText(String sendText) {
        sendTextView.setText(sendText);
    }
    //endregion

    //region text
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public ListenerEditText getEt() {
        return editText;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void clearText() {
        editText.setText(null);
    }
    //endregion

    //region listener
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    //endregion

    public boolean isExceed() {
        return wordNumberTextView.isExceed();
    }
    //endregion

    //region private methods
    private void initView(Context context, AttributeSet attrs) {
        // These defaults apply when the view is built from code without attributes.
        boolean fullScreenVisible = true, enableTitle = true, outsideTouchable = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParticipateView);
            enableTitle = typedArray.getBoolean(R.styleable.ParticipateView_ptv_title_enable, true);
            outsideTouchable = typedArray.getBoolean(R.styleable.ParticipateView_ptv_outside_touchable, false);
            fullScreenVisible = typedArray.getBoolean(R.styleable.ParticipateView_ptv_preview_visible, true);
            shareToXbb = typedArray.getBoolean(R.styleable.ParticipateView_ptv_share_toxbb, false);
            typedArray.recycle();
        }
        // In the layout editor the preview attribute decides whether the panel is drawn.
        if (isInEditMode()) {
            setVisibility(fullScreenVisible ? VISIBLE : GONE);
        }
        // The close and send click handlers and the background transition are set up only for the
        // layout with a title.
        LayoutInflater.from(context).inflate(enableTitle ? R.layout.views_layout_participate_view
                : R.layout.views_layout_participate_view_full_screen, this, true);
        if (enableTitle) {
            findViewById(R.id.ib_close).setOnClickListener(this);
            findViewById(R.id.tv_send).setOnClickListener(this);
            Drawable d1 = new ColorDrawable(Color.TRANSPARENT);
            // The background fades between a transparent layer and this second colour layer. The
            // panel starts on the transparent layer, and open and close run the transition.
            Drawable d2 = new ColorDrawable(Long.decode("0x7f000000").intValue());
            transitionDrawable = new TransitionDrawable(new Drawable[]{d1, d2});
            // setBackground exists only from Jelly Bean onward; older versions use the deprecated
            // call.
            if (OSVersionUtilsKt.hasJellyBean()) {
                setBackground(transitionDrawable);
            } else {
                setBackgroundDrawable(transitionDrawable);
            }
        }
        if (outsideTouchable)
            setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        expressionKeyboard = (ExpressionKeyboard) findViewById(R.id.expression_keyboard);
        editText = (ListenerEditText) findViewById(R.id.et_content);
        wordNumberTextView = (WordNumberTextView) findViewById(R.id.wntv);
        contentLayout = findViewById(R.id.layout_content);
        sendTextView = (TextView) findViewById(R.id.tv_send);
        xbbItemLayout = (LinearLayout) findViewById(R.id.ll_xbb_item);
        xbbCheckBox = (CheckBox) findViewById(R.id.ib_xbb_check);
        topicView = findViewById(R.id.topic);
        lineView = findViewById(R.id.view_line4);
        // The share item always starts hidden; setXbbViewVisible shows it.
        xbbItemLayout.setVisibility(GONE);
        xbbItemLayout.setOnClickListener(this);
        wordNumberTextView.register(editText);
        editText.setOnFocusChangeListener(this);
        emojiButton = findViewById(R.id.ib_expression);
        findViewById(R.id.ib_expression).setOnClickListener(this);
        editText.setOnClickListener(this);
        topicView.setOnClickListener(this);
        // The height comes from the layout params because nothing has been measured yet at
        // construction.
        if (contentLayout != null) {
            contentLayoutParams = contentLayout.getLayoutParams();
            contentHeight = contentLayoutParams.height;
        }
        expressionKeyboard.setStateChangeListener(this);
        if (expressionKeyboard.isShowing()) {
            // Ensures the panel starts with the emoji keyboard hidden; the state listener is
            // already attached at this point.
            expressionKeyboard.close();
        }
        expressionKeyboard.setVisibilityListener(this);
        editText.addTextChangedListener(this);
        // Without the share option, Send starts disabled, because null text counts as empty, and
        // the topic view is hidden. With it, the topic is shown and the Send state is never
        // updated from the text.
        if(!shareToXbb) {
            updateSendState(null);
            topicView.setVisibility(GONE);
        } else {
            topicView.setVisibility(VISIBLE);
        }

        if(getContext() instanceof Activity) {
            // The panel passes itself as the callback so keyboard visibility changes reach
            // onKeyboardVisibilityChanged.
            keyboardResizer = new KeyboardResizer((Activity)getContext(), expressionKeyboard, this);
        }
        ViewCompat.setElevation(this, fullScreen ? 100 : 0);
    }

    /**
     * Cancelling fires the old animator's cancel and end listeners, which clear animating and
     * report that animator's end state.
     */
    private void cancelAnimation() {
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    /**
     * setLayoutParams must be called again for the changed height to trigger a new layout pass.
     */
    private void setHeight(int height) {
        contentLayoutParams.height = height;
        contentLayout.setLayoutParams(contentLayoutParams);
    }
    //endregion

    //region text listener
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Each text callback is forwarded to the optional external watcher before any work of the
        // panel's own.
        if (textWatcher != null)
            textWatcher.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null)
            textWatcher.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null)
            textWatcher.afterTextChanged(s);

        // Only without the share option does the Send button follow the text.
        if(!shareToXbb)
            updateSendState(s);
    }

    private void updateSendState(CharSequence charSequence) {
        if(sendTextView != null) {
            // When the text counts as empty under isStrictEmpty, Send is made transparent and
            // disabled; otherwise it gets the dark selector background and is enabled.
            if (TextExtensionKt.isStrictEmpty(charSequence)) {
                sendTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                sendTextView.setEnabled(false);
            } else {
                sendTextView.setBackgroundResource(R.drawable.btn_dark_background_selector);
                sendTextView.setEnabled(true);
            }
        }
    }
    //endregion

    //endregion

    //region extensions
    public static class CloseClickEvent {
    }
    //endregion

    //region listener
    public interface TopicClickListener{
        void onTopicClicked(View topicView);
    }

    public interface Listener {
        /**
         * Receives the Editable held by the text field at the moment Send is tapped, not a String
         * copy.
         */
        void onSend(CharSequence content);
    }
    //endregion

    //region image listener
    public interface ImagesListener {

        void onAddImageClicked(View view);

        /**
         * position and uri identify which image the callback concerns.
         */
        void onImageClicked(View view, int position, String uri);

        void onImageDeleted(View view, int position, String uri);

    }

    public interface StateChangeListener {
        /**
         * state is one of the four constants listed in State.
         */
        void onStateChanged(@State int state);
    }

    /**
     * Source retention means this serves only lint checks of the int values passed to
     * onStateChanged.
     */
    @IntDef(value = {STATE_CLOSED, STATE_OPENED, STATE_CLOSE, STATE_OPEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
    //endregion
}

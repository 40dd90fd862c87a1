/*
 * A progress dialog for uploads that shows a percentage text and a bar, and offers a button to
 * keep the upload running in the background. onCreate, which the dialog runs on its first show,
 * inflates the layout, shrinks the window to wrap that layout over a transparent background and
 * wires the button to the registered Listener. setProgress then updates both the text and the bar.
 * The views are looked up in onCreate, so setProgress must not be called before the dialog has
 * been shown once.
 */
package com.dorrorel.activity.ui.articles.xbb.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;

public class XBBProgressDialog extends ProgressDialog {
    private ProgressBar progressBar;
    private TextView progressText;
    private Listener listener;

    public XBBProgressDialog(Context context) {
        super(context);
    }

    public XBBProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // Neither the back key nor a touch outside closes the dialog, so the background button is
        // the only control the user gets here, and it hands control to the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_xbb_progress_dialog);

        // Both dimensions wrap the content and the window background is cleared, so the window
        // shrinks to the layout and only the layout's own drawing is visible.
        Window window = getWindow();
        if(window != null) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        progressText = (TextView) findViewById(R.id.text_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        findViewById(R.id.upload_in_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called before or after
                // show. With no listener set, a click does nothing beyond the instrumentation
                // calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener != null) {
                    listener.goBackground();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setProgress(int value) {
        // This replaces ProgressDialog's own progress handling. The value is formatted into the
        // mask string and also set on the custom bar, so a value of 40 shows the mask text with 40
        // and sets the bar to 40.
        progressText.setText(getContext().getString(R.string.text_uploading_progress_mask, value));
        progressBar.setProgress(value);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tap on the background button; the dialog does not dismiss itself on that tap.
     */
    public interface Listener {
        void goBackground();
    }
}

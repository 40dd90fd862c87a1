/*
 * An AlertDialog that shows a transparent, toast-like panel from layout_toast_dialog. The panel
 * holds optional message text and either an icon or a white-tinted indeterminate progress bar,
 * never both visible at once. Setters store their state in fields and push it to the views at once
 * when those views exist. Since the content view is set only in onCreate, which the first show()
 * triggers, show() re-applies all three states after super.show(). Animatable icons start in
 * onStart and stop in onStop. destroy() stops and clears the image, cancels the dialog if it is
 * showing, and drops the icon.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrorel.activity.R;

public class ToastDialog extends AlertDialog {

    private CharSequence message;

    private Drawable icon;

    /**
     * When true the progress bar replaces the image; setIcon turns it off, and setProgress(true)
     * drops the icon.
     */
    private boolean progress = false;

    public ToastDialog(@NonNull Context context) {
        super(context);
    }

    protected ToastDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_toast_dialog);
    }

    @Override
    public void setMessage(CharSequence message) {
        // The message reaches only the layout's text view; AlertDialog's own message handling is
        // not invoked.
        this.message = message;
        updateText();
    }

    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
        // Setting an icon always leaves progress mode, so the image and the progress bar never
        // show together.
        this.progress = false;
        updateProgress();
        updateIcon();
    }

    @Override
    public void setIcon(@DrawableRes int iconId) {
        setIcon(ContextCompat.getDrawable(getContext(), iconId));
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
        if (progress) {
            // The icon is dropped on entering progress mode, so a later setProgress(false) shows
            // an empty image until setIcon is called again.
            icon = null;
        }
        updateProgress();
        updateIcon();
    }

    public void destroy() {
        ImageView image = (ImageView) findViewById(R.id.image);
        if (image != null) {
            // Any running animation is stopped before the drawable is detached from the image.
            Drawable drawable = image.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
            image.setImageDrawable(null);
        }
        if (isShowing()) {
            cancel();
        }

        icon = null;
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        if (window != null) {
            // The window background is made transparent so only the panel's own views draw.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View content = findViewById(com.dorrorel.bbs.R.id.content);
        if (content != null) {
            content.setBackgroundColor(Color.TRANSPARENT);
        }

        // call after show
        updateText();
        updateProgress();
        updateIcon();
    }

    private void updateIcon() {
        ImageView image = (ImageView) findViewById(R.id.image);
        if (image != null) {
            // Outside progress mode the image is made visible even when icon is null, leaving an
            // empty but visible image.
            if (!progress) {
                image.setImageDrawable(icon);
                if (icon instanceof Animatable) {
                    ((Animatable) icon).start();
                }
                image.setVisibility(View.VISIBLE);
            } else {
                image.setImageDrawable(null);
                image.setVisibility(View.GONE);
            }
        }
    }

    private void updateProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        if (progressBar != null) {
            if (progress) {
                Drawable drawable = progressBar.getIndeterminateDrawable();
                if (drawable != null) {
                    // Below Lollipop the tint goes through a DrawableCompat wrapper, and the
                    // unwrapped drawable is set back on the bar. On Lollipop and later, a SRC_IN
                    // color filter paints the drawable white.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        drawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(drawable, Color.WHITE);
                        progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
                    } else {
                        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    }
                }

                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void updateText() {
        TextView text = (TextView) findViewById(R.id.text);
        if (text != null) {
            // A null or empty message hides the text view, but setText still runs so the view
            // never keeps earlier text.
            if (message == null || message.length() == 0) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
            }

            text.setText(message);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        ImageView image = (ImageView) findViewById(R.id.image);
        if (image != null) {
            // Restarts whatever animatable drawable the image holds; paired with onStop, the
            // animation runs only while the dialog is started.
            Drawable drawable = image.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        ImageView image = (ImageView) findViewById(R.id.image);
        if (image != null) {
            Drawable drawable = image.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }
}

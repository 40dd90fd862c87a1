package com.dorrorel.lib.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrorel.lib.widgets.R;

/**
 * Text view whose links (the {@code <a href>} of HTML text, or the URL spans of text given in the
 * layout) report taps to a {@link SpanClickListener} with the link's index and address. A tap
 * outside the links is an ordinary tap on the view, so the view's own click listener still works.
 */
public class LinksClickableTextView extends AppCompatTextView {

    public interface SpanClickListener {
        /**
         * @param position index of the link in the text, from 0
         * @param url      the link's address
         */
        void onClick(View v, int position, String url);
    }

    private SpanClickListener spanClickListener;
    private int linkColor;
    private boolean linkUnderline;
    private ClickableSpan pressedSpan;

    public LinksClickableTextView(Context context) {
        this(context, null);
    }

    public LinksClickableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LinksClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LinksClickableTextView, defStyleAttr, 0);
        linkColor = array.getColor(R.styleable.LinksClickableTextView_lctv_link_color, getLinkTextColors() == null
                ? getCurrentTextColor() : getLinkTextColors().getDefaultColor());
        linkUnderline = array.getBoolean(R.styleable.LinksClickableTextView_lctv_link_underline, false);
        array.recycle();
    }

    /**
     * Shows the text, read as HTML unless it already carries spans; its links report to listener.
     */
    public void setText(CharSequence text, SpanClickListener listener) {
        setText(attachLink(text, listener));
    }

    /**
     * The text (read as HTML unless it already carries spans) with its links reporting to listener,
     * for a subclass that shows it itself.
     */
    protected SpannableStringBuilder attachLink(CharSequence text, SpanClickListener listener) {
        spanClickListener = listener;
        if (text == null) {
            text = "";
        }
        return new SpannableStringBuilder(wrapLinks(text instanceof Spanned ? text : Html.fromHtml(text.toString())));
    }

    /**
     * Makes the links of the text shown now report to listener.
     */
    public void setSpanClickListener(SpanClickListener listener) {
        spanClickListener = listener;
        setText(wrapLinks(getText()));
    }

    public SpanClickListener getSpanClickListener() {
        return spanClickListener;
    }

    private CharSequence wrapLinks(CharSequence text) {
        if (!(text instanceof Spanned)) {
            return text;
        }
        Spanned spanned = (Spanned) text;
        URLSpan[] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);
        LinkSpan[] links = spanned.getSpans(0, spanned.length(), LinkSpan.class);
        if (urls.length == 0 && links.length == 0) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (LinkSpan link : links) {
            builder.setSpan(new URLSpan(link.url), builder.getSpanStart(link), builder.getSpanEnd(link), builder.getSpanFlags(link));
            builder.removeSpan(link);
        }
        URLSpan[] all = builder.getSpans(0, builder.length(), URLSpan.class);
        sortByStart(builder, all);
        for (int i = 0; i < all.length; i++) {
            URLSpan span = all[i];
            builder.setSpan(new LinkSpan(i, span.getURL()), builder.getSpanStart(span), builder.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.removeSpan(span);
        }
        return builder;
    }

    private static void sortByStart(Spanned text, URLSpan[] spans) {
        for (int i = 1; i < spans.length; i++) {
            URLSpan span = spans[i];
            int j = i - 1;
            while (j >= 0 && text.getSpanStart(spans[j]) > text.getSpanStart(span)) {
                spans[j + 1] = spans[j];
                j--;
            }
            spans[j + 1] = span;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(event);
            if (pressedSpan != null) {
                return true;
            }
        } else if (pressedSpan != null) {
            if (action == MotionEvent.ACTION_UP) {
                ClickableSpan span = findSpan(event);
                if (span == pressedSpan) {
                    span.onClick(this);
                }
                pressedSpan = null;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                pressedSpan = null;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan findSpan(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    /** One link of the text: reports its index and address to the view's listener. */
    class LinkSpan extends ClickableSpan {
        final int position;
        final String url;

        LinkSpan(int position, String url) {
            this.position = position;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (spanClickListener != null) {
                spanClickListener.onClick(widget, position, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(linkUnderline);
        }
    }
}

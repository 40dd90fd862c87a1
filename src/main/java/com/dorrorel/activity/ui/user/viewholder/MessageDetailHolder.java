/*
 * Renders one chat message row in a RecyclerView: a portrait, an optional text bubble with
 * clickable links, an optional picture, a VIP badge and send-state indicators. The constructor
 * binds the views and wires clicks and long clicks to a listener supplied later through
 * setListener. onBindView stores the bound Message, so those handlers act on whatever message the
 * holder currently shows. Text without an anchor tag passes through linkifyUrls and then
 * linkifyPhones, which wrap matches in links recursively. Pictures are fitted by loadPicture into
 * a 100–400 pixel box before Fresco loads them, and adjustBackground is the hook subclasses
 * override to restyle the bubble.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding2.view.RxView;
import com.dorrorel.activity.ui.user.adapter.MessageDetailAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.RegularUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.regex.Matcher;

public class MessageDetailHolder extends RecyclerView.ViewHolder implements MessageDetailAdapter.ListenerInjector, RecyclerHolderBinder<Message> {

    /**
     * mFailure and mProgress are optional bindings that stay null when the inflated layout lacks
     * them, which is why onBindView checks both before showing the send state.
     */
    @BindView(com.dorrorel.activity.R.id.failure)
    @Nullable
    ImageView mFailure;

    @Nullable
    @BindView(com.dorrorel.activity.R.id.progress)
    ProgressBar mProgress;

    @BindView(com.dorrorel.activity.R.id.message)
    LinksClickableTextView mMessage;

    @BindView(com.dorrorel.activity.R.id.portrait)
    SimpleDraweeView mPortrait;

    @BindView(com.dorrorel.activity.R.id.space)
    Space mSpace;

    @BindView(com.dorrorel.activity.R.id.picture)
    SimpleDraweeView mPicture;

    @BindView(com.dorrorel.activity.R.id.picture_deleted)
    TextView mPictureDeleted;

    /**
     * This is the long-press target and the view whose background and padding adjustBackground
     * swaps.
     */
    @BindView(R.id.content)
    RelativeLayout mContent;

    @BindView(R.id.iv_vip)
    ImageView mVip;

    /**
     * Supplied after construction; every handler checks it for null, so events before injection
     * are dropped.
     */
    private MessageDetailAdapter.Listener listener;
    /**
     * These three are fixed for the holder's lifetime and shared by every message it binds;
     * onPortraitClicked receives userId and userName.
     */
    private long userId;
    private String userName;
    private String portraitUrl;
    /**
     * Replaced at the start of each onBindView; the click and long-click handlers read it when
     * they fire.
     */
    private Message currentMessage;

    /**
     * Inflates without attaching to the parent; the opposite-side subclass calls the View
     * constructor with its own layout instead.
     */
    public MessageDetailHolder(ViewGroup parent, long userId, String userName, String portraitUrl) {
        this(LayoutInflater.from(parent.getContext()).inflate(com.dorrorel.activity.R.layout.item_message_detail, parent, false), userId, userName, portraitUrl);
    }

    public MessageDetailHolder(View itemView, long userId, String userName, String portraitUrl) {
        super(itemView);
        // Must run before the listener wiring below, which uses the bound view fields.
        ButterKnife.bind(this, itemView);
        this.userId = userId;
        this.userName = userName;
        this.portraitUrl = portraitUrl;

        this.userId = userId;
        this.userName = userName;
        this.portraitUrl = portraitUrl;

        AppUtil.clicks(mPortrait, $ -> {
            if (listener != null) listener.onPortraitClicked(mPortrait, userId, userName);
        });
        AppUtil.clicks(mFailure, $ -> {
            if (listener != null) listener.onRetry(mFailure, currentMessage);
        });
        // Passes the picture string as stored in the message, not the Uri that onBindView
        // resolves.
        AppUtil.clicks(mPicture, $ -> {
            if (listener != null) listener.onScaleImage(mPicture, currentMessage.getPicture());
        });

        // One handler is shared by four long-press targets; the boolean tells the listener whether
        // the message has text, e.g. false for a picture-only message.
        Consumer<Object> clickOptions = v -> {
            if (listener != null) listener.onOptionsClicked(currentMessage, !TextUtil.isEmpty(currentMessage.getMessage()));
        };

        RxView.longClicks(mContent).subscribe(clickOptions);
        RxView.longClicks(mMessage).subscribe(clickOptions);
        RxView.longClicks(mPicture).subscribe(clickOptions);
        RxView.longClicks(mPictureDeleted).subscribe(clickOptions);
    }

    @Override
    public void onBindView(Context context, Message message) {
        // Must be set before loadPicture, which reads the width and height from it.
        currentMessage = message;
        if (TextUtil.isEmpty(portraitUrl))
            mPortrait.setActualImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        else
            mPortrait.setImageURI(portraitUrl);

        // The badge shows when the message is flagged VIP or the logged-in user is VIP; INVISIBLE
        // rather than GONE keeps the view's space in the row.
        if (message.isViP() || LoginUtil.getInstance(context).getIsVip()){
            mVip.setVisibility(View.VISIBLE);
        }else {
            mVip.setVisibility(View.INVISIBLE);
        }

        // Visibility is set on every bind because a recycled holder keeps the previous message's
        // state.
        if (TextUtil.isEmpty(message.getMessage())) {
            mMessage.setVisibility(View.GONE);
        } else {
            // Text that already contains an anchor tag is passed through unchanged; span clicks
            // forward the tapped URL to the listener.
            mMessage.setText(hasHyperlink(message.getMessage()) ? message.getMessage() : linkify(message.getMessage()), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int index, String url) {
                    if (listener != null)
                        listener.onNavigationUrl(view, url);
                }
            });
            mMessage.setVisibility(View.VISIBLE);
        }

        String picture = message.getPicture();
        if (TextUtil.isEmpty(picture)) {
            mPicture.setVisibility(View.GONE);
            mPictureDeleted.setVisibility(View.GONE);
        } else {
            final Uri uri;
            // Any string not starting with "http" (which also covers https) is treated as a local
            // file path; a missing file shows the deleted label, yet its Uri is still handed to
            // loadPicture.
            if (!picture.startsWith("http")) {
                File file = new File(picture);
                if (file.exists()) {
                    mPictureDeleted.setVisibility(View.GONE);
                } else {
                    mPictureDeleted.setVisibility(View.VISIBLE);
                }
                uri = UriUtil.getUriForFile(file);
            } else {
                mPictureDeleted.setVisibility(View.GONE);
                uri = UriUtil.parseUriOrNull(picture);
            }
            loadPicture(uri);
            mPicture.setVisibility(View.VISIBLE);
        }

        // The spacer separates text from picture, so it shows only when both are visible.
        mSpace.setVisibility(mMessage.getVisibility() == View.VISIBLE && mPicture.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        // Relies on the mMessage visibility set just above.
        adjustBackground(context, mMessage.getVisibility() == View.VISIBLE);

        // Progressing shows the spinner, failure shows the retry icon, and any other state hides
        // both.
        int state = message.getState();
        if (null != mProgress && null != mFailure) {
            if (state == Message.STATE_PROGRESSING) {
                mProgress.setVisibility(View.VISIBLE);
                mFailure.setVisibility(View.GONE);
            } else if (state == Message.STATE_FAILURE) {
                mProgress.setVisibility(View.GONE);
                mFailure.setVisibility(View.VISIBLE);
            } else {
                mProgress.setVisibility(View.GONE);
                mFailure.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setListener(MessageDetailAdapter.Listener listener) {
        this.listener = listener;
    }

    /**
     * A text bubble gets the bg_message_detail_my background and equal padding on all sides; a
     * picture-only row gets a transparent background and no padding.
     */
    protected void adjustBackground(Context context, boolean hasMessage) {
        if (hasMessage) {
            mContent.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_message_detail_my, com.dorrorel.activity.R.drawable.ic_message_detail_my_day));
            int paddingHorizontal = context.getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.padding_horizontal);
            mContent.setPadding(paddingHorizontal, paddingHorizontal, paddingHorizontal, paddingHorizontal);
        } else {
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mContent.setPadding(0, 0, 0, 0);
        }
    }

    private boolean hasHyperlink(CharSequence source) {
        // A plain substring test: any text containing "<a href" counts as already linked and skips
        // linkify.
        return source != null && source.toString().contains("<a href");
    }

    /**
     * Add links for URLs and phone numbers
     */
    private CharSequence linkify(String source) {
        // URLs are linked first, so phone matching then runs over text that already holds the
        // generated URL links.
        String result = linkifyUrls(source);
        return linkifyPhones(result);
    }

    private String linkifyPhones(String source) {
        // Matches 11-digit numbers that start with 13, 17 or 18 (the lookaheads keep three fixed
        // numbers out of this branch), with 15 plus one of 012356789, or with 145 or 147.
        Matcher matcher = RegularUtil.find(source, "(?!13800138000)(?!13901234567)(?!13201571188)1[378]\\d{9}|15[012356789]{1}\\d{8}|14[57]{1}[0-9]{8}");
        // Only the first match is wrapped here; head and tail recurse, so every match in the
        // string ends up linked.
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            String head = source.substring(0, start);
            String middle = source.substring(start, end);
            String tail = source.substring(end);

            String result = linkifyPhones(head) + com.dorrorel.activity.util.UriUtil.createTelLink(middle) + linkifyPhones(tail);
            return result;
        }
        return source;
    }

    private String linkifyUrls(String source) {
        // Optional http or https scheme, a word, one or more dot parts of at least two characters,
        // then path and query characters.
        Matcher matcher = RegularUtil.find(source, "(?:https?://)?[0-9a-zA-Z_]+(?:\\.[0-9a-zA-Z_]{2,})+[0-9a-zA-Z_\\.\\/\\-\\?\\=&%]*");
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            String head = source.substring(0, start);
            String middle = source.substring(start, end);
            String tail = source.substring(end);

            String result = linkifyUrls(head) + com.dorrorel.activity.util.UriUtil.createHyperLink(withHttpScheme(middle), middle) + linkifyUrls(tail);
            return result;
        }
        return source;
    }

    private String withHttpScheme(String source) {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null)
            return "http://" + source;
        else
            return source;
    }

    private void loadPicture(Uri uri) {
        // The longer side is clamped to 100–400 first and the other side is derived from the
        // aspect ratio, then clamped too; e.g. 800x600 gives 400x300, and 1000x100 gives 400x40,
        // raised to 400x100.
        int width = currentMessage.getWidth();
        int height = currentMessage.getHeight();
        int correctWidth, correctHeight;
        // Unknown dimensions fall back to a 400x400 square.
        if (width == 0 || height == 0) {
            correctWidth = 400;
            correctHeight = 400;
        } else {
            final float radio = 1.0F * width / height;
            if (width >= height) {
                correctWidth = width > 400 ? 400 : width < 100 ? 100 : width;
                correctHeight = (int) (correctWidth / radio);
                if (correctHeight > 400) {
                    correctHeight = 400;
                } else if (correctHeight < 100) {
                    correctHeight = 100;
                }
            } else {
                // Mirrors the landscape case: 50x300 keeps height 300, derives width 50 and raises
                // it to 100.
                correctHeight = height > 400 ? 400 : height < 100 ? 100 : height;
                correctWidth = (int) (correctHeight * radio);
                if (correctWidth > 400) {
                    correctWidth = 400;
                } else if (correctWidth < 100) {
                    correctWidth = 100;
                }
            }
        }
        ViewGroup.LayoutParams lp = mPicture.getLayoutParams();
        lp.width = correctWidth;
        lp.height = correctHeight;
        mPicture.setLayoutParams(lp);

        // The image decodes at the box size rather than at full resolution, and autoRotate applies
        // its orientation metadata.
        ResizeOptions resizeOptions = new ResizeOptions(correctWidth, correctHeight);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(resizeOptions)
                .build();

        // Passing the old controller lets Fresco reuse it when the holder is recycled.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mPicture.getController())
                .setAutoPlayAnimations(true).build();
        mPicture.setController(controller);
    }

}

/*
 * Renders one of six share-card layouts off screen from a PicShareInfo, waits for its remote
 * images, and saves the result as a JPEG in the app cache. drawSharePic picks a draw method by
 * template constant. Each draw method inflates a detached layout into contentView, fills its text,
 * adds the number of images it will fetch to pendingImageCount and starts those fetches through
 * downLoadAndDraw. Every fetch callback goes through countLoadedImage, and the call that brings
 * loadedImageCount up to pendingImageCount runs saveSharePic; with nothing to fetch, saveSharePic
 * runs at once. saveSharePic draws contentView into a bitmap, writes it, reports the file path or
 * an error message to the PicShareInteractor and hides the progress dialog opened by showDialog.
 */
package com.dorrorel.comp.share.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.share.R;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.SelfMediaAuthenticationExtensionKt;
import com.dorrorel.data.entity.FenItem;
import com.dorrorel.data.entity.PicShareInfo;
import com.dorrorel.data.entity.Score;
import com.dorrorel.activity.view.RadarChartView;
import com.dorrorel.activity.view.ToastDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * contentView is inflated with this as parent but not attached, so it is measured, laid out and
 * drawn by hand in saveSharePic rather than shown on screen.
 */
public class PicShareView extends LinearLayout {

    /**
     * Template identifiers accepted by drawSharePic; any other value matches no case, so nothing
     * is drawn and the interactor is never called back.
     */
    public static final int TEMPLATE_CAR_DETAIL = 2001;
    public static final int TEMPLATE_CAR_ALL_INFO = 2002;
    public static final int TEMPLATE_ARTICLE_DETAIL = 2003;
    public static final int TEMPLATE_SELF_MEDIA = 2004;
    public static final int TEMPLATE_XTV_LIVE = 2005;
    public static final int TEMPLATE_POST = 2006;

    /**
     * Root of the most recently inflated share layout; saveSharePic measures and draws whatever
     * this holds at the time it runs.
     */
    private View contentView;
    /**
     * Number of image callbacks the current drawing waits for, set by the draw method before its
     * first fetch starts; most draw methods add to the value already held rather than resetting
     * it.
     */
    private int pendingImageCount = 0;
    /**
     * Callbacks counted so far by countLoadedImage; it only ever counts up and is compared for
     * equality with pendingImageCount.
     */
    private int loadedImageCount = 0;
    /**
     * Receives the saved file path or a failure message; set at the start of drawSharePic, so it
     * is in place before any save can run.
     */
    private PicShareInteractor interactor;
    /**
     * Created lazily by showDialog and reused afterwards; hideDialog cancels it but keeps the
     * instance.
     */
    private ToastDialog progressDialog = null;
    /**
     * The Context given at construction, used for inflation, screen size, the dialog and the
     * placeholder resources.
     */
    private Context context;

    public PicShareView(Context context) {
        super(context);
        setContext(context);
    }

    public PicShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public PicShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Hides any showing dialog first, then shows the shared instance. The message, progress style
     * and non-cancelable flags are applied only when the instance is first created, so a later
     * call reuses the first message.
     */
    public void showDialog(String message) {
        hideDialog();
        if (progressDialog == null && context != null) {
            progressDialog = new ToastDialog(context);
            progressDialog.setProgress(true);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Cancels only when the dialog is showing, so calling this repeatedly, or before showDialog,
     * does nothing.
     */
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    /**
     * Stores the interactor, then builds the chosen template. The result arrives through the
     * interactor once every image the template fetches has been counted, or from within this call
     * when the template needs none.
     */
    public void drawSharePic(int template, @NonNull PicShareInfo shareInfo, @NonNull PicShareInteractor interactor) {
        this.interactor = interactor;
        switch (template) {
            case TEMPLATE_CAR_DETAIL:
                drawCarDetail(shareInfo);
                break;
            case TEMPLATE_CAR_ALL_INFO:
                drawCarAllInfo(shareInfo);
                break;
            case TEMPLATE_ARTICLE_DETAIL:
                drawArticleDetail(shareInfo);
                break;
            case TEMPLATE_SELF_MEDIA:
                drawSelfMedia(shareInfo);
                break;
            case TEMPLATE_XTV_LIVE:
                drawXtvLive(shareInfo);
                break;
            case TEMPLATE_POST:
                drawPost(shareInfo);
                break;
        }

    }

    /**
     * Car summary card with one cover picture and a strip of up to three small pictures below it.
     */
    private void drawCarAllInfo(PicShareInfo shareInfo) {
        int screenWidth = ContextExtensionKt.getScreenWidth(context);
        // Content width is the screen width less 30dp on each side; for example, with a 1080px
        // screen and dp2px(30) returning 90, it is 1080 - 90*2 = 900px.
        int contentWidth = screenWidth - DimenExtensionKt.dp2px(30) * 2;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pic_share_car_all_info, this, false);
        ImageView qrdCodeIv = contentView.findViewById(R.id.iv_qrd_code);
        qrdCodeIv.setImageBitmap(shareInfo.getQrdCodeBitmap());
        TextView carNameTv = contentView.findViewById(R.id.tv_car_name);
        carNameTv.setText(shareInfo.getName());
        TextView carInfoTv = contentView.findViewById(R.id.tv_car_info);
        carInfoTv.setText(shareInfo.getInfo());
        TextView carPriceTv = contentView.findViewById(R.id.tv_car_price);
        carPriceTv.setText(shareInfo.getPrice());
        TextView carIntroduceTv = contentView.findViewById(R.id.tv_car_introduce);
        carIntroduceTv.setText(shareInfo.getDescribe());

        int count = shareInfo.getImageList().size();
        // The small strip is used only when the list has two or more images, so a single-image
        // list contributes nothing, and at most three are fetched. Example: 5 images give 3, 1
        // image gives 0, and a non-empty cover adds one more. This method assigns the counter
        // instead of adding to it.
        pendingImageCount = count > 1 ? Math.min(count, 3) : 0;

        if (!shareInfo.getCoverPic().isEmpty())
            pendingImageCount++;

        // With nothing to fetch, no callback will ever trigger the save, so it is done here
        // directly.
        if (pendingImageCount == 0) {
            saveSharePic();
            return;
        }

        ImageView carPicIv = contentView.findViewById(R.id.sdv_car_pic);
        LayoutParams lp1 = (LayoutParams) carPicIv.getLayoutParams();
        // The cover keeps a 3:2 box, so 900px wide gives 600px high. Only the width-to-height
        // ratio of the numbers passed to downLoadAndDraw affects cropping.
        int carPicHeight = contentWidth * 2 / 3;
        lp1.height = carPicHeight;
        carPicIv.setLayoutParams(lp1);
        if (!shareInfo.getCoverPic().isEmpty()) {
            downLoadAndDraw(carPicIv, shareInfo.getCoverPic(), contentWidth, carPicHeight, DimenExtensionKt.dp2px(10), 3, false);
        } else {
            carPicIv.setVisibility(GONE);
        }

        if (count > 1) {
            // Three small pictures share the content width with two 8dp gaps. At 1080px with 30dp
            // = 90px and 8dp = 24px, each is (1080 - 180 - 48) / 3 = 284px wide and 284*2/3 =
            // 189px high.
            int smallPicWidth = (screenWidth - DimenExtensionKt.dp2px(30) * 2 - DimenExtensionKt.dp2px(8) * 2) / 3;
            contentView.findViewById(R.id.layout_small_pic).setVisibility(VISIBLE);
            List<String> imageList = shareInfo.getImageList();
            ImageView smallPicIv_1 = contentView.findViewById(R.id.sdv_small_pic_1);
            LayoutParams smallLps1 = (LayoutParams) smallPicIv_1.getLayoutParams();
            int smallPicHeight = smallPicWidth * 2 / 3;
            smallLps1.height = smallPicHeight;
            smallLps1.width = smallPicWidth;
            smallPicIv_1.setLayoutParams(smallLps1);
            downLoadAndDraw(smallPicIv_1, imageList.get(0), smallPicWidth, smallPicHeight, DimenExtensionKt.dp2px(10), 15, false);

            // With exactly two images, the third slot and its divider are hidden, which matches
            // the two fetches counted above.
            if (count == 2) {
                ImageView smallPicIv_2 = contentView.findViewById(R.id.sdv_small_pic_2);
                LayoutParams smallLps2 = (LayoutParams) smallPicIv_2.getLayoutParams();
                smallLps2.height = smallPicHeight;
                smallLps2.width = smallPicWidth;
                smallPicIv_2.setLayoutParams(smallLps2);
                downLoadAndDraw(smallPicIv_2, imageList.get(1), smallPicWidth, smallPicHeight, DimenExtensionKt.dp2px(10), 15, false);

                ImageView smallPicIv_3 = contentView.findViewById(R.id.sdv_small_pic_3);
                LayoutParams smallLps3 = (LayoutParams) smallPicIv_3.getLayoutParams();
                smallLps3.height = smallPicHeight;
                smallLps3.width = smallPicWidth;
                smallPicIv_3.setLayoutParams(smallLps3);
                smallPicIv_3.setVisibility(GONE);

                contentView.findViewById(R.id.divider_pic_3).setVisibility(GONE);
            }

            // Three or more images fill all three slots; images after the third are ignored, in
            // line with the cap of three in the count.
            if (count >= 3) {
                ImageView smallPicIv_2 = contentView.findViewById(R.id.sdv_small_pic_2);
                LayoutParams smallLps2 = (LayoutParams) smallPicIv_2.getLayoutParams();
                smallLps2.height = smallPicHeight;
                smallLps2.width = smallPicWidth;
                smallPicIv_2.setLayoutParams(smallLps2);
                downLoadAndDraw(smallPicIv_2, imageList.get(1), smallPicWidth, smallPicHeight, DimenExtensionKt.dp2px(10), 15, false);

                ImageView smallPicIv_3 = contentView.findViewById(R.id.sdv_small_pic_3);
                LayoutParams smallLps3 = (LayoutParams) smallPicIv_3.getLayoutParams();
                smallLps3.height = smallPicHeight;
                smallLps3.width = smallPicWidth;
                smallPicIv_3.setLayoutParams(smallLps3);
                downLoadAndDraw(smallPicIv_3, imageList.get(2), smallPicWidth, smallPicHeight, DimenExtensionKt.dp2px(10), 15, false);
            }
        }
    }

    /**
     * Article card with title, introduction, QR code and an optional 4:3 cover, so it waits for at
     * most one image.
     */
    private void drawArticleDetail(PicShareInfo shareInfo) {
        int screenWidth = ContextExtensionKt.getScreenWidth(context);
        int contentWidth = screenWidth - DimenExtensionKt.dp2px(30) * 2;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pic_share_article_detail, this, false);
        ImageView qrdCodeIv = contentView.findViewById(R.id.iv_qrd_code);
        qrdCodeIv.setImageBitmap(shareInfo.getQrdCodeBitmap());
        TextView articleTitleTv = contentView.findViewById(R.id.tv_article_title);
        articleTitleTv.setText(shareInfo.getTitle());
        TextView articleIntroduceTv = contentView.findViewById(R.id.tv_article_introduce);
        articleIntroduceTv.setText(shareInfo.getDescribe());

        // Adds to the existing counter; if the cover is empty and nothing is pending, the card is
        // saved straight away.
        if (!shareInfo.getCoverPic().isEmpty())
            pendingImageCount++;

        if (pendingImageCount == 0) {
            saveSharePic();
            return;
        }

        ImageView articleIv = contentView.findViewById(R.id.sdv_article_pic);
        LayoutParams lp1 = (LayoutParams) articleIv.getLayoutParams();
        // A 4:3 box, so 900px wide gives 675px high.
        int articleHeight = contentWidth * 3 / 4;
        lp1.height = articleHeight;
        articleIv.setLayoutParams(lp1);
        if (!shareInfo.getCoverPic().isEmpty()) {
            downLoadAndDraw(articleIv, shareInfo.getCoverPic(), contentWidth, articleHeight, DimenExtensionKt.dp2px(10), 15, false);
        } else {
            articleIv.setVisibility(GONE);
        }
    }

    /**
     * Self-media card with author name, authentication icon, avatar and a cover whose box is 4:3,
     * or 16:9 with a video marker for videos; it waits for up to two images.
     */
    private void drawSelfMedia(PicShareInfo shareInfo) {
        int screenWidth = ContextExtensionKt.getScreenWidth(context);
        int contentWidth = screenWidth - DimenExtensionKt.dp2px(30) * 2;
        int selfMediaPicHeight = contentWidth * 3 / 4;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pic_share_self_media, this, false);
        if (shareInfo.isVideo()) {
            ImageView videoTipsIv = contentView.findViewById(R.id.iv_self_media_video_tips);
            videoTipsIv.setVisibility(VISIBLE);
            // 16:9 for video, so 900px wide gives 900*9/16 = 506px high after integer division.
            selfMediaPicHeight = contentWidth * 9 / 16;
        }
        ImageView qrdCodeIv = contentView.findViewById(R.id.iv_qrd_code);
        qrdCodeIv.setImageBitmap(shareInfo.getQrdCodeBitmap());
        TextView selfMediaTitleTv = contentView.findViewById(R.id.tv_self_media_title);
        selfMediaTitleTv.setText(shareInfo.getTitle());
        TextView selfMediaIntroduceTv = contentView.findViewById(R.id.tv_self_media_introduce);
        selfMediaIntroduceTv.setText(shareInfo.getDescribe());
        TextView userNameTv = contentView.findViewById(R.id.user_name);
        userNameTv.setText(shareInfo.getUserName());
        ImageView iAuthenticationIcon = contentView.findViewById(R.id.iv_icon);
        SelfMediaAuthenticationExtensionKt.setSelfMediaAuthenticationIcon(iAuthenticationIcon, context, shareInfo.getAuthLevel(), true);

        if (!shareInfo.getPortraitPath().isEmpty())
            pendingImageCount++;

        if (!shareInfo.getCoverPic().isEmpty())
            pendingImageCount++;

        if (pendingImageCount == 0) {
            saveSharePic();
            return;
        }

        ImageView userIv = contentView.findViewById(R.id.sdv_user);
        if (!shareInfo.getPortraitPath().isEmpty()) {
            // The avatar's 50 by 50 only sets a square target ratio, so the picture is cropped to
            // a square. portrait=true makes the rounding radius half the cropped width, and the
            // 25dp passed here goes unused.
            downLoadAndDraw(userIv, shareInfo.getPortraitPath(), 50, 50, DimenExtensionKt.dp2px(25), 15, true);
        }

        ImageView selfMediaIv = contentView.findViewById(R.id.sdv_self_media_pic);
        // This picture sits in a RelativeLayout, so its params are cast to
        // RelativeLayout.LayoutParams; the LinearLayout cast used elsewhere would throw
        // ClassCastException here.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) selfMediaIv.getLayoutParams();
        lp1.height = selfMediaPicHeight;
        selfMediaIv.setLayoutParams(lp1);
        if (!shareInfo.getCoverPic().isEmpty()) {
            downLoadAndDraw(selfMediaIv, shareInfo.getCoverPic(), contentWidth, selfMediaPicHeight, DimenExtensionKt.dp2px(10), 15, false);
        } else {
            selfMediaIv.setVisibility(GONE);
        }
    }

    /**
     * Video card with a 16:9 cover, QR code, title and introduction; it waits for at most one
     * image.
     */
    private void drawXtvLive(PicShareInfo shareInfo) {
        int screenWidth = ContextExtensionKt.getScreenWidth(context);
        int contentWidth = screenWidth - DimenExtensionKt.dp2px(30) * 2;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pic_share_xtv_live, this, false);
        ImageView qrdCodeIv = contentView.findViewById(R.id.iv_qrd_code);
        qrdCodeIv.setImageBitmap(shareInfo.getQrdCodeBitmap());
        TextView xtvLiveTitleTv = contentView.findViewById(R.id.tv_video_title);
        xtvLiveTitleTv.setText(shareInfo.getTitle());
        TextView xtvLiveIntroduceTv = contentView.findViewById(R.id.tv_video_introduce);
        xtvLiveIntroduceTv.setText(shareInfo.getDescribe());

        if (!shareInfo.getCoverPic().isEmpty())
            pendingImageCount++;

        if (pendingImageCount == 0) {
            saveSharePic();
            return;
        }

        ImageView xtvLiveIv = contentView.findViewById(R.id.sdv_video_pic);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) xtvLiveIv.getLayoutParams();
        int xtvLiveHeight = contentWidth * 9 / 16;
        lp1.height = xtvLiveHeight;
        xtvLiveIv.setLayoutParams(lp1);
        if (!shareInfo.getCoverPic().isEmpty()) {
            downLoadAndDraw(xtvLiveIv, shareInfo.getCoverPic(), contentWidth, xtvLiveHeight, DimenExtensionKt.dp2px(10), 15, false);
        } else {
            xtvLiveIv.setVisibility(GONE);
        }

    }

    /**
     * Car detail card with name, an optional info line, price, an optional score radar and a 4:3
     * cover.
     */
    private void drawCarDetail(PicShareInfo shareInfo) {
        int screenWidth = ContextExtensionKt.getScreenWidth(context);
        int contentWidth = screenWidth - DimenExtensionKt.dp2px(30) * 2;

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pic_share_car_detail, this, false);
        ImageView qrdCodeIv = contentView.findViewById(R.id.iv_qrd_code);
        qrdCodeIv.setImageBitmap(shareInfo.getQrdCodeBitmap());
        TextView carNameTv = contentView.findViewById(R.id.tv_car_name);
        carNameTv.setText(shareInfo.getName());
        TextView carInfoTv = contentView.findViewById(R.id.tv_car_info);
        // An empty info string hides the line instead of leaving a blank TextView.
        if (!shareInfo.getInfo().isEmpty()) {
            carInfoTv.setText(shareInfo.getInfo());
        } else {
            carInfoTv.setVisibility(GONE);
        }
        TextView carPriceTv = contentView.findViewById(R.id.tv_car_price);
        carPriceTv.setText(shareInfo.getPrice());

        //RadarView
        RadarChartView radarChartView = contentView.findViewById(R.id.radar_view);
        final Score score = shareInfo.getScore();
        if (score != null) {
            TextView scoreTv = contentView.findViewById(R.id.tv_score);
            scoreTv.setText(score.getAverageCore());
            // The map's insertion order sets the radar axis order, following the fens list. A
            // repeated name overwrites the earlier value, so the axis count is the number of
            // distinct names.
            LinkedHashMap<String, Float> data = new LinkedHashMap<>();
            for (int i = 0; i < score.getFens().size(); i++) {
                FenItem item = score.getFens().get(i);
                String name = item.getName();
                // Each score string must parse as a float; otherwise Float.parseFloat throws
                // NumberFormatException out of this method before any image is counted or the save
                // is reached.
                data.put(name, Float.parseFloat(item.getScore()));
            }
            radarChartView.addData(data);
            // The axis count is read from the map after duplicates collapse, so it matches the
            // number of entries actually added.
            radarChartView.setAxisNumb(data.size());
            radarChartView.setAxisTick(5);
            radarChartView.setAxisMax(5f);
            radarChartView.setStroke(true);
            radarChartView.setFillAndStrock(true);
            radarChartView.setGridding(true);
            radarChartView.refreshView();
            radarChartView.setVisibility(VISIBLE);
        } else {
            // Without a score, both the chart and its score row are hidden.
            radarChartView.setVisibility(GONE);
            contentView.findViewById(R.id.ll_score_info).setVisibility(GONE);
        }

        if (!shareInfo.getCoverPic().isEmpty())
            pendingImageCount++;

        if (pendingImageCount == 0) {
            saveSharePic();
            return;
        }

        ImageView carPicIv = contentView.findViewById(R.id.sdv_car_pic);
        LayoutParams lp = (LayoutParams) carPicIv.getLayoutParams();
        // A 4:3 cover, for example 900 by 675.
        int carPicHeight = contentWidth * 3 / 4;
        lp.height = carPicHeight;
        carPicIv.setLayoutParams(lp);
        if (!shareInfo.getCoverPic().isEmpty()) {
            downLoadAndDraw(carPicIv, shareInfo.getCoverPic(), contentWidth, carPicHeight, DimenExtensionKt.dp2px(10), 15, false);
        } else {
            carPicIv.setVisibility(GONE);
        }
    }

    /**
     * Forum post card with author avatar and authentication icon, time, forum, title,
     * introduction, and a picture block chosen by the number of post images, from one large
     * picture up to a grid of six.
     */
    private void drawPost(PicShareInfo shareInfo) {
        int screenWidth = ContextExtensionKt.getScreenWidth(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pic_share_post, this, false);
        ImageView qrdCodeIv = contentView.findViewById(R.id.iv_qrd_code);
        qrdCodeIv.setImageBitmap(shareInfo.getQrdCodeBitmap());
        TextView nameTv = contentView.findViewById(R.id.tv_user_name);
        nameTv.setText(shareInfo.getUserName());
        TextView timeTv = contentView.findViewById(R.id.tv_post_time);
        timeTv.setText(shareInfo.getPostTime());
        TextView postForumTv = contentView.findViewById(R.id.tv_post_forum);
        if (!shareInfo.getPostForum().isEmpty()) {
            // The forum name gets a fixed label prefix; when it is empty, the TextView keeps the
            // text its layout gives it.
            postForumTv.setText("发布于" + shareInfo.getPostForum());
        }
        TextView postTitleTv = contentView.findViewById(R.id.tv_post_title);
        postTitleTv.setText(shareInfo.getTitle());
        TextView postIntroduceTv = contentView.findViewById(R.id.tv_post_introduce);
        postIntroduceTv.setText(shareInfo.getDescribe());

        ImageView icon = contentView.findViewById(R.id.iv_icon);
        SelfMediaAuthenticationExtensionKt.setAuthenticationIcon(icon, context, shareInfo.getAuthLevel(), shareInfo.isVip(), true);

        int count = shareInfo.getImageList().size();
        // Counts the avatar if present, plus up to six post images; the cover is counted only when
        // there are no post images, matching the branches below. Example: an avatar and 8 images
        // give 1 + 6 = 7 callbacks.
        if (!shareInfo.getPortraitPath().isEmpty())
            pendingImageCount++;

        if (count > 0) {
            pendingImageCount = pendingImageCount + Math.min(count, 6);
        } else if (!shareInfo.getCoverPic().isEmpty()) {
            pendingImageCount++;
        }

        if (pendingImageCount == 0) {
            saveSharePic();
            return;
        }

        ImageView userIv = contentView.findViewById(R.id.sdv_user);
        if (!shareInfo.getPortraitPath().isEmpty()) {
            // As with the self-media avatar, 48 by 48 only fixes a square crop, and portrait=true
            // overrides the 24dp radius.
            downLoadAndDraw(userIv, shareInfo.getPortraitPath(), 48, 48, DimenExtensionKt.dp2px(24), 15, true);
        }

        // With no post images, the single large slot shows the cover at 4:3, or is hidden when
        // there is no cover.
        if (count == 0) { //无帖子图片
            RelativeLayout layoutPic1 = contentView.findViewById(R.id.layout_pic_1);
            layoutPic1.setVisibility(VISIBLE);
            int contentWidth = screenWidth - DimenExtensionKt.dp2px(30) * 2;
            ImageView postPicIv_1 = layoutPic1.findViewById(R.id.iv_post_pic_1);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) postPicIv_1.getLayoutParams();
            int postPicHeight = contentWidth * 3 / 4;
            lp1.height = postPicHeight;
            postPicIv_1.setLayoutParams(lp1);
            if (!shareInfo.getCoverPic().isEmpty()) {
                downLoadAndDraw(postPicIv_1, shareInfo.getCoverPic(), contentWidth, postPicHeight, DimenExtensionKt.dp2px(10), 15, false);
            } else {
                postPicIv_1.setVisibility(GONE);
            }
        } else if (count > 0) {
            //显示储存帖子所有图片的结构
            if (count == 1) {
                RelativeLayout layoutPic1 = contentView.findViewById(R.id.layout_pic_1);
                layoutPic1.setVisibility(VISIBLE);
                int contentWidth = screenWidth - DimenExtensionKt.dp2px(30) * 2;
                ImageView postPicIv_1 = layoutPic1.findViewById(R.id.iv_post_pic_1);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) postPicIv_1.getLayoutParams();
                int postPicHeight = contentWidth * 3 / 4;
                // A single video image uses 16:9 and shows the play marker; only this one-image
                // branch checks isVideo.
                if (shareInfo.isVideo()) {
                    ImageView videoIv = contentView.findViewById(R.id.iv_video_tips);
                    videoIv.setVisibility(VISIBLE);
                    postPicHeight = contentWidth * 9 / 16;
                }
                lp1.height = postPicHeight;
                postPicIv_1.setLayoutParams(lp1);
                downLoadAndDraw(postPicIv_1, shareInfo.getImageList().get(0), contentWidth, postPicHeight, DimenExtensionKt.dp2px(10), 15, false);
            } else if (count == 2) {
                LinearLayout layoutPic2 = contentView.findViewById(R.id.layout_pic_2);
                layoutPic2.setVisibility(VISIBLE);
                // Two squares side by side with one 4dp gap. At 1080px with 30dp = 90px and 4dp =
                // 12px, each is (1080 - 180 - 12) / 2 = 444px.
                int contentWidth = (screenWidth - DimenExtensionKt.dp2px(30) * 2 - DimenExtensionKt.dp2px(4) * 1) / 2;
                ImageView postPicIv_1 = layoutPic2.findViewById(R.id.iv_post_pic_1);
                LinearLayout.LayoutParams lp1 = (LayoutParams) postPicIv_1.getLayoutParams();
                lp1.height = contentWidth;
                lp1.width = contentWidth;
                postPicIv_1.setLayoutParams(lp1);
                downLoadAndDraw(postPicIv_1, shareInfo.getImageList().get(0), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 5, false);

                ImageView postPicIv_2 = layoutPic2.findViewById(R.id.iv_post_pic_2);
                LinearLayout.LayoutParams lp2 = (LayoutParams) postPicIv_2.getLayoutParams();
                lp2.height = contentWidth;
                lp2.width = contentWidth;
                postPicIv_2.setLayoutParams(lp2);
                downLoadAndDraw(postPicIv_2, shareInfo.getImageList().get(1), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 10, false);
            } else if (count == 3) {
                LinearLayout layoutPic3 = contentView.findViewById(R.id.layout_pic_3);
                layoutPic3.setVisibility(VISIBLE);
                // Three squares with two 4dp gaps, each (1080 - 180 - 24) / 3 = 292px in the same
                // example. Only heights are set here; widths come from the layout.
                int contentWidth = (screenWidth - DimenExtensionKt.dp2px(30) * 2 - DimenExtensionKt.dp2px(4) * 2) / 3;
                ImageView postPicIv_1 = layoutPic3.findViewById(R.id.iv_post_pic_1);
                LinearLayout.LayoutParams lp1 = (LayoutParams) postPicIv_1.getLayoutParams();
                lp1.height = contentWidth;
                postPicIv_1.setLayoutParams(lp1);
                downLoadAndDraw(postPicIv_1, shareInfo.getImageList().get(0), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 5, false);

                ImageView postPicIv_2 = layoutPic3.findViewById(R.id.iv_post_pic_2);
                LinearLayout.LayoutParams lp2 = (LayoutParams) postPicIv_2.getLayoutParams();
                lp2.height = contentWidth;
                postPicIv_2.setLayoutParams(lp2);
                downLoadAndDraw(postPicIv_2, shareInfo.getImageList().get(1), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 0, false);

                ImageView postPicIv_3 = layoutPic3.findViewById(R.id.iv_post_pic_3);
                LinearLayout.LayoutParams lp3 = (LayoutParams) postPicIv_3.getLayoutParams();
                lp3.height = contentWidth;
                postPicIv_3.setLayoutParams(lp3);
                downLoadAndDraw(postPicIv_3, shareInfo.getImageList().get(2), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 10, false);
            } else {
                // Four to six images use the six-cell grid with the same 292px cells in the
                // example. Images after the sixth are not drawn, matching the cap of six in the
                // count.
                LinearLayout layoutPic6 = contentView.findViewById(R.id.layout_pic_6);
                layoutPic6.setVisibility(VISIBLE);
                int contentWidth = (screenWidth - DimenExtensionKt.dp2px(30) * 2 - DimenExtensionKt.dp2px(4) * 2) / 3;
                ImageView postPicIv_1 = layoutPic6.findViewById(R.id.iv_post_pic_1);
                LinearLayout.LayoutParams lp1 = (LayoutParams) postPicIv_1.getLayoutParams();
                lp1.height = contentWidth;
                lp1.width = contentWidth;
                postPicIv_1.setLayoutParams(lp1);
                downLoadAndDraw(postPicIv_1, shareInfo.getImageList().get(0), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 1, false);

                ImageView postPicIv_2 = layoutPic6.findViewById(R.id.iv_post_pic_2);
                LinearLayout.LayoutParams lp2 = (LayoutParams) postPicIv_2.getLayoutParams();
                lp2.height = contentWidth;
                lp2.width = contentWidth;
                postPicIv_2.setLayoutParams(lp2);
                downLoadAndDraw(postPicIv_2, shareInfo.getImageList().get(1), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 0, false);

                ImageView postPicIv_3 = layoutPic6.findViewById(R.id.iv_post_pic_3);
                LinearLayout.LayoutParams lp3 = (LayoutParams) postPicIv_3.getLayoutParams();
                lp3.height = contentWidth;
                lp3.width = contentWidth;
                postPicIv_3.setLayoutParams(lp3);
                downLoadAndDraw(postPicIv_3, shareInfo.getImageList().get(2), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 2, false);

                ImageView postPicIv_4 = layoutPic6.findViewById(R.id.iv_post_pic_4);
                LinearLayout.LayoutParams lp4 = (LayoutParams) postPicIv_4.getLayoutParams();
                lp4.height = contentWidth;
                lp4.width = contentWidth;
                postPicIv_4.setLayoutParams(lp4);
                downLoadAndDraw(postPicIv_4, shareInfo.getImageList().get(3), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 4, false);

                ImageView postPicIv_5 = layoutPic6.findViewById(R.id.iv_post_pic_5);
                LinearLayout.LayoutParams lp5 = (LayoutParams) postPicIv_5.getLayoutParams();
                lp5.height = contentWidth;
                lp5.width = contentWidth;
                postPicIv_5.setLayoutParams(lp5);
                if (count > 4) {
                    downLoadAndDraw(postPicIv_5, shareInfo.getImageList().get(4), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 0, false);
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining
                    // cells hold their grid positions.
                    postPicIv_5.setVisibility(INVISIBLE);
                }

                ImageView postPicIv_6 = layoutPic6.findViewById(R.id.iv_post_pic_6);
                LinearLayout.LayoutParams lp6 = (LayoutParams) postPicIv_6.getLayoutParams();
                lp6.height = contentWidth;
                lp6.width = contentWidth;
                postPicIv_6.setLayoutParams(lp6);
                if (count > 5) {
                    downLoadAndDraw(postPicIv_6, shareInfo.getImageList().get(5), contentWidth, contentWidth, DimenExtensionKt.dp2px(10), 8, false);
                } else {
                    postPicIv_6.setVisibility(INVISIBLE);
                }
            }
        }
    }


    /** One download has finished, with or without a bitmap; the last one saves the picture. */
    private synchronized void countLoadedImage() {
        // Synchronized because subscriber callbacks run on whichever thread delivers the result;
        // without the lock, two near-simultaneous increments could be lost and the equality below
        // never reached.
        loadedImageCount++;
        // Equality rather than greater-or-equal means the save fires only on the exact callback
        // that reaches the total. For example, with 4 pending, only the fourth callback saves.
        if (loadedImageCount == pendingImageCount) {
            saveSharePic();
        }
    }

    /**
     * This runs either directly from a draw method or from the image callback that completes the
     * count, so it may run off the main thread. The failure report is posted to the main looper,
     * while the success report and hideDialog run on the current thread.
     */
    @SuppressLint("WrongThread")
    private void saveSharePic() {
        int screenWidth = ContextExtensionKt.getScreenWidth(context);
        int screenHeight = ContextExtensionKt.getScreenHeight(context);
        // An initial layout at screen size before measuring; the real bounds are set again after
        // measure.
        contentView.layout(0, 0, screenWidth, screenHeight);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit the size field. With AT_MOST, the card can grow as tall as it needs while its width
        // stays fixed to the screen.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE >> 2), View.MeasureSpec.AT_MOST);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        // A final layout at the measured size, so getWidth and getHeight below give the card's
        // full dimensions.
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        // ARGB_4444 uses two bytes per pixel, so a 1080 by 3000 card takes about 6.5MB. A zero
        // width or height makes createBitmap throw IllegalArgumentException.
        final Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(),
                contentView.getHeight(), Bitmap.Config.ARGB_4444);
        contentView.draw(new Canvas(bitmap));

        // Uses the application context's cache directory and creates it if it is missing.
        File cacheDir = new File(XcarKt.sGetApplicationContext().getCacheDir().getAbsolutePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // A fixed file name, so each share replaces the previous picture; any old file is deleted
        // first.
        File file = new File(cacheDir, "picture_share_q1w2e3.jpg");
        if (file.isFile() && file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 90. JPEG has no alpha channel, so transparency in the bitmap is not
            // kept in the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // The failure report is posted to the main thread, and the early return skips the
            // success callback; the finally block still recycles the bitmap and closes the stream.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    interactor.onPicCreateFailure("图片生成失败，请重试！");
                }
            });
            return;
        } finally {
            // The bitmap is recycled only after compress has written it, and nothing reads it
            // afterwards.
            bitmap.recycle();
            if (fos != null) {
                try {
                    // This close covers an exception thrown before the close in the try block; any
                    // exception from it is ignored.
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        final String filePath = file.getAbsolutePath();
        // On success, the absolute path is reported before the dialog is hidden.
        interactor.onPicCreateSuccess(filePath);
        hideDialog();
    }

    /**
     * Fetches one image through the Fresco pipeline, crops it to the view's aspect ratio,
     * optionally rounds it with BitmapFillet, and sets it as the view's background. A result, a
     * null result or a failure each end with one countLoadedImage call. viewWidth and viewHeight
     * are used only as a ratio, and corner is passed to BitmapFillet.fillet unchanged.
     */
    public void downLoadAndDraw(final ImageView imageView, String portraitPath, final int viewWidth, final int viewHeight, final int Radius, final int corner, final boolean portrait) {
        Uri uri = Uri.parse(portraitPath);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null bitmap is counted as a finished download before returning, leaving its
                // slot empty.
                if (bitmap == null) {
                    countLoadedImage();
                    return;
                }
                // The target ratio is rounded to two decimals with ROUND_HALF_DOWN, so 900x600
                // gives 1.50 and 900x675 gives 1.33.
                float float_view = (float) viewWidth / viewHeight;
                BigDecimal bigDecimal_view = new BigDecimal(float_view);
                float float_view_scale = bigDecimal_view.setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                BigDecimal bigDecimal_bitmap = new BigDecimal((float) bitmapWidth / bitmapHeight);
                float float_bitmap_scale = bigDecimal_bitmap.setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();

                Bitmap scaleBitmap = bitmap;
                // A tolerance of 0.1 either way leaves near matches uncropped. Example: a
                // 1920x1080 image (1.78) for a 1.50 view is above 1.60, so its width is cut to
                // 1080*1.5 = 1620px, starting 150px from the left.
                if (float_bitmap_scale > float_view_scale + 0.1) {
                    //  裁剪两边
                    int pixels = (int) (bitmapHeight * float_view_scale);
                    scaleBitmap = Bitmap.createBitmap(bitmap, (bitmapWidth - pixels) / 2, 0, pixels, bitmapHeight, null, false);
                } else if (float_bitmap_scale < float_view_scale - 0.1) {
                    //  裁剪上下
                    int pixels = (int) (bitmapWidth / float_view_scale);
                    // Example: a 1000x1000 image (1.00) for a 1.50 view is below 1.40, so its
                    // height is cut to 1000/1.5 = 666px, starting 167px from the top.
                    scaleBitmap = Bitmap.createBitmap(bitmap, 0, (bitmapHeight - pixels) / 2, bitmapWidth, pixels, null, false);
                }

                if (portrait) {
                    // For portraits, the radius is half the cropped width, so the Radius argument
                    // is not used.
                    BitmapDrawable ninePatchDrawable = new BitmapDrawable(BitmapFillet.fillet(scaleBitmap, scaleBitmap.getWidth() / 2, corner));
                    imageView.setBackground(ninePatchDrawable);
                } else if (Radius > 0) {
                    BitmapDrawable ninePatchDrawable = new BitmapDrawable(BitmapFillet.fillet(scaleBitmap, Radius, corner));
                    imageView.setBackground(ninePatchDrawable);
                } else {
                    BitmapDrawable ninePatchDrawable = new BitmapDrawable(scaleBitmap);
                    imageView.setBackground(ninePatchDrawable);
                }

                countLoadedImage();
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // On failure, a bundled placeholder is drawn instead, rounded by the same rules as
                // a real image but not cropped. The failure still counts toward the total, so the
                // save is not held back.
                if (portrait) {
                    Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_place_holder_portrait);
                    BitmapDrawable ninePatchDrawable = new BitmapDrawable(BitmapFillet.fillet(bm, bm.getWidth() / 2, corner));
                    imageView.setBackground(ninePatchDrawable);
                } else {
                    Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_place_holder);
                    if (Radius > 0) {
                        BitmapDrawable ninePatchDrawable = new BitmapDrawable(BitmapFillet.fillet(bm, Radius, corner));
                        imageView.setBackground(ninePatchDrawable);
                    } else {
                        BitmapDrawable ninePatchDrawable = new BitmapDrawable(bm);
                        imageView.setBackground(ninePatchDrawable);
                    }
                }

                countLoadedImage();
            }
        }, CallerThreadExecutor.getInstance());
        // A separate holder and controller are built from the same request; the picture drawn into
        // the share card comes only from the subscriber above, not from this controller.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        DraweeHolder<DraweeHierarchy> draweeHolder = DraweeHolder.create(hierarchy, context);
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeHolder.getController())
                .setImageRequest(imageRequest)
                .build();
        controller.onClick();
    }

}

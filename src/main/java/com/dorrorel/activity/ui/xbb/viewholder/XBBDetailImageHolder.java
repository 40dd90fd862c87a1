/*
 * Shows an image paragraph of a detail page with an optional caption. onBindView checks and stores
 * the paragraph, then sizes the frame and loads the picture through loadImage. The load runs at
 * once, or is posted through the context when the context supports that. The caption is run
 * through the expression parser. The click handler set in the constructor reads the stored
 * paragraph, so a tap refers to the latest bind; it calls AuthorImagesFragment.open with the
 * helper's image list and the tapped image as current.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.core.utils.runnable.UIRunnableUtil;
import com.dorrorel.data.entity.NoteImageEntity;
import com.dorrorel.data.entity.XBBDetailParagraph;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

public class XBBDetailImageHolder extends XBBDetailHolder {

    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;

    @BindView(R.id.text_notes)
    TextView mTextNotes;

    @BindView(R.id.layout_sdv)
    FrameLayout mLayoutSdv;

    /**
     * The size computed by the last loadImage call; it decides whether the request is resized.
     */
    private int displayHeight;
    private int displayWidth;
    private XBBDetailParagraph paragraph;

    public XBBDetailImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_image);
        // The listener is set up once per holder, so it reads paragraph at click time rather than
        // capturing a value. It does nothing unless the helper is an XBBDetailInteractor.
        AppUtil.clicks(mSdv, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (helper instanceof XBBDetailInteractor) {
                    List<NoteImageEntity> images = ((XBBDetailInteractor) helper).getNoteImages();
                    NoteImageEntity current = new NoteImageEntity(paragraph.getPicture(), paragraph.getText());
                    AuthorImagesFragment.open(helper, images, current);
                }
            }
        });
    }

    @Override
    public void onBindView(final Context context, Object object) {
        if (!(object instanceof XBBDetailParagraph))
            throw new IllegalArgumentException("需要XBBDetailParagraph类型，给出的为" + object.getClass() + "类型");
        XBBDetailParagraph pic = (XBBDetailParagraph) object;
        if (!pic.isImage()) throw new IllegalArgumentException("需要的为pic类型，给出的为" + pic.getType() + "类型");
        // Stored before loading, so the posted task and the click handler see this paragraph.
        paragraph = pic;

        // When the context implements UIRunnableHelper, the load is posted through it. The task
        // reads the paragraph field when it runs, so a rebind before then loads the newer
        // paragraph.
        if (context instanceof UIRunnableHelper) {
            UIRunnableUtil.post((UIRunnableHelper) context,
                    new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            loadImage(context, paragraph.getPicture(),
                                    paragraph.getWidth(), paragraph.getHeight());
                        }
                    });
        } else {
            loadImage(context, paragraph.getPicture(),
                    paragraph.getWidth(), paragraph.getHeight());
        }

        String notes = paragraph.getText();

        if (TextUtil.isEmpty(notes)) {
            mTextNotes.setVisibility(View.GONE);
        } else {
            // The caption's text size in pixels, truncated to int, is passed to the expression
            // parser.
            mTextNotes.setText(Expressions.parseExpressions(context, notes,
                    ((int) mTextNotes.getTextSize())));
            mTextNotes.setVisibility(View.VISIBLE);
        }

    }

    private void loadImage(Context context, String uri, int width, int height) {
        Resources resources = context.getResources();
        // The available width is the screen minus both item margins; for example, a 1080 px screen
        // with 30 px margins gives 1020.
        int screenWidth = UIUtils.getScreenWidth(context)
                - resources.getDimensionPixelSize(R.dimen.xbb_detail_item_left_margin)
                - resources.getDimensionPixelSize(R.dimen.xbb_detail_item_right_margin);
        int minDutyHeight = DimenExtensionKt.dp2px(100);

        ViewGroup.LayoutParams lp = mLayoutSdv.getLayoutParams();

        // A zero width or height falls back to the full width and the minimum height, so nothing
        // is kept from the previous bind.
        if (width != 0 && height != 0) {
            // Images no wider than the area are scaled up. For example, 600 x 400 into 1020 gives
            // 400 * 1020 / 600 = 680, and any result under 100 dp is raised to 100 dp.
            if (width <= screenWidth) {
                int dH = height * screenWidth / width;
                if (dH < minDutyHeight) dH = minDutyHeight;
                displayWidth = screenWidth;
                displayHeight = dH;
                lp.width = screenWidth;
                lp.height = dH;
            } else {//图片大于屏幕宽度
                // The ratio divides the height. For example, 2040 x 3000 into 1020 gives a ratio
                // of 2.0 and a height of 1500, still subject to the 100 dp minimum.
                float ratio = (float) width / screenWidth;
                int targetHeight = (int) (height / ratio);
                if (targetHeight < minDutyHeight) targetHeight = minDutyHeight;
                displayWidth = screenWidth;
                displayHeight = targetHeight;
                lp.width = screenWidth;
                lp.height = targetHeight;
            }
        } else {
            displayWidth = screenWidth;
            displayHeight = minDutyHeight;
            lp.width = screenWidth;
            lp.height = minDutyHeight;
        }
        mLayoutSdv.setLayoutParams(lp);

        // very tall images are decoded with a resize to limit memory use
        if (displayHeight > 2048){
            // Fresco gets the display size as the resize target and 3000 as the maximum bitmap
            // size, with automatic rotation. The old controller is passed so it can be reused;
            // animations do not start on their own.
            ResizeOptions options = new ResizeOptions(displayWidth, displayHeight, 3000);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(options)
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(mSdv.getController())
                    .setAutoPlayAnimations(false)
                    .build();
            mSdv.setController(controller);
        } else {
            // At or below the 2048 threshold, the URI is set directly without resize options.
            mSdv.setImageURI(Uri.parse(uri));
        }
    }
}

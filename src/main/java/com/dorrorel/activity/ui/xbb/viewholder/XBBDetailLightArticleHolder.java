/*
 * Turns one image paragraph of a detail post into a sized image cell in a list. The one-argument
 * constructor sets contentWidth from the screen width minus 24dp, and the layout math below uses
 * that value. setXBBInfo must be called before onBindView, because binding reads the post's
 * paragraphs to collect every image url for the viewer, and reads its soft picture count to choose
 * the layout. onBindView loads the small image through loadImage, sets the type label, and then
 * sizes the cell. The cell is either one image capped at contentWidth or a square in a two- or
 * three-column grid, with margins chosen from the adapter position. Tapping the image opens
 * AuthorImagesFragment with all collected urls, starting at this paragraph's picture.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.XBBDetailParagraph;
import com.dorrorel.data.entity.XBBInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class XBBDetailLightArticleHolder extends XBBDetailHolder implements LinksClickableTextView.SpanClickListener {
    @BindView(com.dorrorel.activity.R.id.image)
    SimpleDraweeView mImage;
    @BindView(com.dorrorel.activity.R.id.tv_type_label)
    TextView mTvTypeLabel;
    /**
     * Pixel width available to content, which is the screen width minus 24dp. Only the
     * one-argument constructor assigns it.
     */
    private int contentWidth;
    /**
     * The full picture url of the bound paragraph, passed to the viewer as the starting image. The
     * cell itself shows the small image url instead.
     */
    private String picture;
    /**
     * Rebuilt on every bind from the image paragraphs of xbbInfo, in paragraph order.
     */
    private List<String> imageUrls;
    private XBBInfo xbbInfo;
    /**
     * Results of loadImage, reset to 0 at the start of each call. Only the size threshold there
     * reads them.
     */
    private int resizedWidth;
    private int resizedHeight;
    @BindView(R.id.frame)
    FrameLayout mFrame;
    private XBBDetailParagraph paragraph;

    /**
     * Does not assign contentWidth, so it keeps its default of 0 for the sizing code.
     */
    public XBBDetailLightArticleHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    public XBBDetailLightArticleHolder(ViewGroup parent) {
        super(parent, com.dorrorel.activity.R.layout.item_xbb_detail_light_article_img);

        int deviceWidth = ContextExtensionKt.getScreenWidth(parent.getContext());
        // For example, a 1080 px screen at density 3 gives 1080 - 72 = 1008, the value used in the
        // examples below.
        contentWidth = deviceWidth - DimenExtensionKt.dp2px(24);
    }

    @Override
    public void onBindView(Context context, Object item) {
        // Any other item type throws. A null item also fails here, with a NullPointerException
        // from item.getClass() in the message.
        if (item instanceof XBBDetailParagraph) {
            paragraph = (XBBDetailParagraph) item;
        } else {
            throw new IllegalArgumentException("需要XBBDetailParagraph类型，给出的为" + item.getClass() + "类型");
        }
        // The small image is requested only when its url is non-empty.
        if (!TextExtensionKt.isEmpty(paragraph.getSmallImg())) {
            loadImage(paragraph, paragraph.getSmallImg());
        }
        picture = paragraph.getPicture();
        imageUrls = new ArrayList<>();
        // Needs setXBBInfo to have been called first; with a null xbbInfo this loop throws.
        for (XBBDetailParagraph xbbDetailParagraph : xbbInfo.getParagraphs()) {
            if (xbbDetailParagraph.isImage()) {
                imageUrls.add(xbbDetailParagraph.getPicture());
            }
        }
        // These are the item view's own params. The layout helpers change their fields in place.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (xbbInfo.getSoftPicCount() == 1) {//一张大图片
            // In the single-image case a null ptag is treated as no tag.
            if ("动图".equals(paragraph.getPtag())) {
                mTvTypeLabel.setVisibility(View.VISIBLE);
                mTvTypeLabel.setText(paragraph.getPtag());
            } else {
                mTvTypeLabel.setVisibility(View.GONE);
            }
            //宽度不超过内容宽度，无宽高时高度为宽度的3/4
            layoutSingleImage(paragraph, mImage, params);

        } else {//二列或三列显示
            if (!TextExtensionKt.isEmpty(paragraph.getPtag())) {
                mTvTypeLabel.setVisibility(View.VISIBLE);
                mTvTypeLabel.setText(paragraph.getPtag());
            } else {
                mTvTypeLabel.setVisibility(View.GONE);
            }
            //宽高按列数均分内容宽度（去除间距）
            if (xbbInfo.getSoftPicCount() > 4 || xbbInfo.getSoftPicCount() == 3) {
                // Subtracting 2 makes the adapter position 2 the grid's index 0, so columns count
                // from the first image cell.
                layoutThreeColumnItem(getAdapterPosition() - 2, params);
            } else {
                layoutTwoColumnItem(getAdapterPosition() - 2, params);
            }
        }
        // Registered again on every bind. When clicked, it reads the imageUrls and picture fields
        // of the latest bind.
        AppUtil.clicks(mImage, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                AuthorImagesFragment.open(helper, imageUrls, picture);
            }
        });

    }

    /**
     * Example at density 3 with contentWidth 1008: a 500x100 image gives 1008*100/500 = 201,
     * raised to the 300 px minimum. If width or height is 0, the fields are reset to 0 and the
     * image loads directly.
     */
    private void loadImage(XBBDetailParagraph paragraph, String originUrl) {
        int width = paragraph.getWidth();
        int height = paragraph.getHeight();
        int calHeight = DimenExtensionKt.dp2px(100); //高度小于100时限定为100
        resizedWidth = resizedHeight = 0;
        if (width != 0 && height != 0) {
            if (width > contentWidth) { //宽大于内容宽度，宽为内容宽度，高等比缩放
                resizedWidth = contentWidth;
                // Same proportional scaling as the other branch, but done in float. For example,
                // 2000x1000 on 1008 gives 1000 / (2000 / 1008) = 504.
                int tmp = (int) (height / (width * 1F / contentWidth));
                resizedHeight = tmp > calHeight ? tmp : calHeight;
            } else { //宽不大于内容宽度，等比放大
                resizedWidth = contentWidth;
                int tmp = contentWidth * height / width;
                resizedHeight = tmp > calHeight ? tmp : calHeight;
            }
        }
        // Only heights above 2048 px get an explicit request. That request sets the resize target,
        // a 3000 maximum bitmap size, auto rotation and no animation autoplay. It reuses mImage's
        // current controller as the old one.
        if (resizedHeight > 2048) {
            ResizeOptions resizeOptions = new ResizeOptions(resizedWidth, resizedHeight, 3000);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(originUrl))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(resizeOptions)
                    .build();
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(mImage.getController())
                    .setAutoPlayAnimations(false)
                    .build();
            mImage.setController(draweeController);
        } else {
            mImage.setImageURI(Uri.parse(originUrl));
        }
    }

    private void layoutTwoColumnItem(int position, RecyclerView.LayoutParams params) {
        // Two squares share the content width less a 6dp gap. At density 3 with 1008, (1008 - 18)
        // / 2 = 495 px per side.
        int width = (contentWidth - toDp(6)) / 2;
        params.width = params.height = width;
        params.topMargin = toDp(3);
        mImage.setAspectRatio(1);
        mImage.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        // Even grid indexes take a 12dp left margin and odd ones a 12dp right margin, placing each
        // pair against the outer edges. A negative index gives a negative remainder in Java, so
        // neither branch runs.
        int selector = position % 2;
        if (selector == 0) {
            params.leftMargin = toDp(12);
            params.rightMargin = 0;
        }
        if (selector == 1) {
            params.leftMargin = 0;
            params.rightMargin = toDp(12);
        }
    }

    private void layoutThreeColumnItem(int position, RecyclerView.LayoutParams params) {
        // For example, (1008 - 18) / 3 = 330 px per side.
        int width = (contentWidth - toDp(6)) / 3;
        params.width = params.height = width;
        params.topMargin = toDp(3);
        mImage.setAspectRatio(1);
        mImage.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        // Index 0 gets 12dp on the left, index 1 gets 6dp left and 3dp right, and index 2 gets
        // 12dp on the right.
        int selector = position % 3;
        if (selector == 0) {
            params.leftMargin = toDp(12);
            params.rightMargin = 0;
        }
        if (selector == 2) {
            params.leftMargin = 0;
            params.rightMargin = toDp(12);
        }
        if (selector == 1) {
            params.leftMargin = toDp(6);
            params.rightMargin = toDp(3);
        }
    }

    /**
     * Returns the pixel size for the given number of dp.
     */
    private int toDp(int width) {
        return DimenExtensionKt.dp2px(width);
    }

    /**
     * Sizes the single-image cell from the paragraph's raw width and height, not from the sizes
     * loadImage computed. For example, 500x100 on a content width of 1008 stays 500x100. 2000x1000
     * becomes 1008x504. A missing size becomes 1008x756.
     */
    private void layoutSingleImage(XBBDetailParagraph paragraph, SimpleDraweeView mImage, RecyclerView.LayoutParams params) {
        int imageWidth = paragraph.getWidth();
        int imageHeight = paragraph.getHeight();
        if (imageWidth == 0 || imageHeight == 0) { //没拿到长宽处理
            imageWidth = contentWidth;
            imageHeight = contentWidth * 3 / 4;
        }
        // Computed in floating point, so the 4:3 fallback yields 1.333 and not an integer
        // quotient.
        float ratio = (float) (imageWidth * 1.0 / imageHeight);
        mImage.setAspectRatio(ratio);
        if (imageWidth < contentWidth) {
            params.width = imageWidth;
            params.height = imageHeight;
        } else {
            params.width = contentWidth;
            params.height = params.width * imageHeight / imageWidth; //最大宽度为contentWidth，需要重置其他宽高
        }
        // mFrame and mImage are given the same size, each with params of its parent's layout type.
        mFrame.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));
        mImage.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        params.leftMargin = toDp(12);
    }

    @Override
    public void onClick(View view, int area, String url) {

    }

    public void setXBBInfo(XBBInfo xbbInfo) {
        this.xbbInfo = xbbInfo;
    }

}

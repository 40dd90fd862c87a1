package com.dorrorel.comp.views.internal;

import com.dorrorel.comp.views.data.FontSize;
import com.dorrorel.comp.views.data.ImageMode;

/**
 * 用于响应文字大小及图片模式的更改
 */

public interface FurtherActionListener {

    /**
     * 更换文字大小的回调方法
     * @param fontType : 文字大小, see {@link FontSize}
     */
    void onFontSizeChanged(@FontSize int fontType);

    /**
     * 更册多种图片模式的回调方法
     * @param mode : see {@link ImageMode}
     */
    void onImageModeChanged(@ImageMode int mode);
}

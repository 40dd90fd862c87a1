/*
 * Builds and reads the Intent extras that configure a media picker and its preview screens.
 * Callers chain MediaBoxIntent setters, which write into a private Bundle, and then launch with
 * startMediaBox or startPreview. startMediaBox first checks storage permissions. Both launchers
 * add animation ids, copy the Bundle into the intent's extras and start an activity for a result,
 * using request codes that checkMediaBox and checkPreview recognise. The static getters read the
 * same string keys back from a Bundle or a Fragment's arguments, so a key must be spelled the same
 * on both sides.
 */
package com.dorrorel.lib.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dorrorel.lib.R;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaVideo;
import com.dorrorel.lib.media.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaBox {

    /**
     * 下一步
     */
    public static final int TAKE_MODE_NONE = 0;

    /**
     * 跳转预览
     */
    public static final int TAKE_MODE_PREVIEW = 1;

    /**
     * 结束并返回
     */
    public static final int TAKE_MODE_RESULT = 2;

    /**
     * Restricts take_mode values to the three TAKE_MODE constants so lint can flag other ints
     * passed to takePhotoMode.
     */
    @IntDef({TAKE_MODE_NONE, TAKE_MODE_PREVIEW, TAKE_MODE_RESULT})
    public @interface TakeMode {

    }

    /**
     * 创建选择图片界面的Intent
     */
    public static MediaBoxIntent create() {
        return MediaBoxIntent.create();
    }

    /**
     * 创建选择图片界面的Intent
     *
     * @param intent 放回的页面
     */
    public static MediaBoxIntent create(Intent intent) {
        // A null intent falls back to the empty builder; MediaBoxIntent.create(Intent) applies the
        // same rule on its own.
        if (intent == null) {
            return MediaBoxIntent.create();
        } else {
            return MediaBoxIntent.create(intent);
        }
    }



    /**
     * 图片类型
     */
    public static final int MEDIA_TYPE_IMAGE = 0;

    /**
     * 视频类型
     */
    public static final int MEDIA_TYPE_VIDEO = 1;

    /**
     * Source retention: the annotation only guides lint and is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO})
    public @interface MediaType {
    }

    /**
     * 获取媒体类型
     */
    @MediaType
    public static int getMediaType(Fragment fragment) {
        // Throws NullPointerException for a null fragment; null arguments are handled by the
        // Bundle overload.
        return getMediaType(fragment.getArguments());
    }

    @MediaType
    public static int getMediaType(Bundle bundle) {
        // A missing key also reads as 0, which is MEDIA_TYPE_IMAGE, so image is the default
        // whether the bundle or the key is absent.
        return null == bundle ? MEDIA_TYPE_IMAGE : bundle.getInt("media_type");
    }

    /**
     * 获取选择最大值
     *
     * @param fragment 选择页面
     */
    public static int getMaximum(Fragment fragment) {
        return getMaximum(fragment.getArguments());
    }

    /**
     * 获取选择最大值
     *
     * @param bundle extras
     */
    public static int getMaximum(Bundle bundle) {
        // Unlike getMediaType, this has no null check: a null bundle throws, and a missing key
        // reads 0.
        return bundle.getInt("maximum");
    }

    //单张和多张都在这里
    public static final String KEY_DATA = "data";

    /**
     * 获取已经选择的图片
     *
     * @param fragment 选择图片页面
     */
    public static List<Media> getData(Fragment fragment) {
        return getData(fragment.getArguments());
    }

    /**
     * Holds the full set of media, kept apart from KEY_DATA, which holds the selection.
     */
    public static final String KEY_ALL_DATA = "all_data";

    /**
     * 获取图集所有图片
     *
     * @param fragment 选择图片页面
     */
    public static List<Media> getAllMediaData(Fragment fragment) {
        // A null fragment or null arguments yield a new empty list, but when the arguments exist
        // without this key, getParcelableArrayList still returns null.
        if (fragment != null) {
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                return arguments.getParcelableArrayList(KEY_ALL_DATA);
            }
            return new ArrayList<>();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取已经选择的图片
     *
     * @param bundle extras
     */
    public static List<Media> getData(Bundle bundle) {
        // Returns the list stored by MediaBoxIntent.data, or null if data was never called with a
        // non-null list; a null bundle throws.
        return bundle.getParcelableArrayList(KEY_DATA);
    }

    public static boolean camera(Fragment fragment) {
        // This and the other Fragment-only getters below assume the arguments exist and throw if
        // they are null; a missing key reads false or 0.
        return fragment.getArguments().getBoolean("camera");
    }

    @TakeMode
    public static int takePhotoMode(Fragment fragment) {
        // An unset mode reads 0, which is TAKE_MODE_NONE.
        return fragment.getArguments().getInt("take_mode");
    }

    public static boolean crop(Fragment fragment) {
        return fragment.getArguments().getBoolean("crop");
    }

    public static int aspectRatioX(Fragment fragment) {
        // Defaults to 1, so with neither key set the ratio is 1:1; aspectRatio(16, 9) would make
        // this 16.
        return fragment.getArguments().getInt("aspect_ratio_x", 1);
    }

    public static int aspectRatioY(Fragment fragment) {
        return fragment.getArguments().getInt("aspect_ratio_y", 1);
    }

    /**
     * 获取返回显示的index
     */
    public static int getPosition(Fragment fragment) {
        return getPosition(fragment.getArguments());
    }

    /**
     * 获取返回显示的index
     *
     * @param bundle extras
     */
    public static int getPosition(Bundle bundle) {
        // A missing key reads 0, the first index.
        return bundle.getInt("position");
    }

    /**
     * 相册ID
     *
     * @param fragment 选择图片页面
     */
    public static String getBucketId(Fragment fragment) {
        return getBucketId(fragment.getArguments());
    }

    /**
     * 相册ID
     *
     * @param bundle extras
     */
    public static String getBucketId(Bundle bundle) {
        // Returns null when bucketId was never called.
        return bundle.getString("bucket_id");
    }

    /**
     * 是否预览
     *
     * @param bundle extras
     */
    public static boolean isPreview(Bundle bundle) {
        // False for a null bundle or a missing key; set by preview() or by camera(boolean,
        // boolean).
        return bundle != null && bundle.getBoolean("preview");
    }

    public static boolean isSingle(Fragment fragment){
        return isSingle(fragment.getArguments());
    }

    public static boolean isSingle(Bundle bundle){
        // True only after single() was called on the builder.
        return bundle != null && bundle.getBoolean("single");
    }

    public static Intent intent(Fragment fragment) {
        // Returns the nested Intent stored by MediaBoxIntent.intent(Context, Class), or null when
        // none was set.
        return fragment.getArguments().getParcelable("intent");
    }

    public static boolean gif(Fragment fragment) {
        return gif(fragment.getArguments());
    }

    public static boolean gif(Bundle bundle) {
        return bundle != null && bundle.getBoolean("gif");
    }

    /**
     * 获取视频最大时长
     *
     * @param fragment 相关界面
     */
    public static long getMaxDuration(Fragment fragment) {
        return getMaxDuration(fragment.getArguments());
    }

    /**
     * 获取视频最大时长
     *
     * @param bundle extras
     */
    public static long getMaxDuration(Bundle bundle) {
        // The value is in milliseconds because maxDuration converts with TimeUnit.toMillis; a null
        // bundle or an unset key returns 0.
        return null == bundle ? 0 : bundle.getLong("max_duration");
    }

    /**
     * 是否被确认
     *
     * @param bundle extras
     */
    public static boolean isConfirmed(Bundle bundle) {
        // Compares with the code that confirm() writes. A missing result_code reads 0 and matches
        // neither this check nor isCancelled.
        return null != bundle && bundle.getInt("result_code") == 0x2B6A;
    }

    /**
     * 是否被取消
     *
     * @param bundle extras
     */
    public static boolean isCancelled(Bundle bundle) {
        return null != bundle && bundle.getInt("result_code") == 0x2B69;
    }

    /**
     * 获取视频
     */
    public static MediaVideo getVideo(Fragment fragment) {
        return getVideo(fragment.getArguments());
    }

    /**
     * 获取视频
     *
     * @param bundle extras
     */
    public static MediaVideo getVideo(Bundle bundle) {
        // Reads the Parcelable stored by media(Media); a null bundle throws.
        return bundle.getParcelable("media");
    }

    /**
     * 获取退出动画
     */
    public static int getExitAnim(Activity activity) {
        // Without extras this returns the default exit animation; with extras but no exit_anim
        // key, getInt returns 0 instead.
        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            return R.anim.media_box_exit_anim;
        }
        return extras.getInt("exit_anim");
    }

    /**
     * 获取进入页面的退出透明动画
     */
    public static int getInComingAnim(Activity activity) {
        // Same fallback rules as getExitAnim, using the incoming_anim value that the launchers
        // fill from the exit alpha animation.
        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            return R.anim.media_box_exit_alpha_anim;
        }
        return extras.getInt("incoming_anim");
    }

    /**
     * Builder Intent. Setters only touch the private extras Bundle, which reaches the Intent's own
     * extras when buildArgs, startMediaBox or startPreview calls putExtras. The four animation
     * fields start at -1, meaning unset.
     */
    public static class MediaBoxIntent extends Intent {

        private Bundle extras;

        private MediaBoxIntent() {
            extras = new Bundle();
        }

        private MediaBoxIntent(Intent intent) {
            // Intent's copy constructor carries over the given intent's action, component and
            // extras; setters then fill a new, empty Bundle.
            super(intent);
            extras = new Bundle();
        }

        public static MediaBoxIntent create() {
            return new MediaBoxIntent();
        }

        public static MediaBoxIntent create(Intent intent) {
            if (intent == null) {
                return new MediaBoxIntent();
            } else {
                return new MediaBoxIntent(intent);
            }
        }

        //enter animator resource
        private int enterAnimRes = -1;

        //enter alpha animator resource
        private int enterAlphaAnimRes = -1;

        //exit animator resource
        private int exitAnimRes = -1;

        //exit alpha animator resource
        private int exitAlphaAnimRes = -1;

        /**
         * enter animator
         *
         * @param anim      animator
         * @param alphaAnim alpha animator
         */
        public MediaBoxIntent enterAnim(@AnimRes int anim, @AnimRes int alphaAnim) {
            // Only enterAnimRes is tested for -1 at launch, so calling exitAnim without enterAnim
            // still lets the launchers replace the exit values with defaults.
            this.enterAnimRes = anim;
            this.enterAlphaAnimRes = alphaAnim;
            return this;
        }

        /**
         * exit animator
         *
         * @param anim      animator
         * @param alphaAnim alpha animator
         */
        public MediaBoxIntent exitAnim(@AnimRes int anim, @AnimRes int alphaAnim) {
            this.exitAnimRes = anim;
            this.exitAlphaAnimRes = alphaAnim;
            return this;
        }

        /**
         * 设置选择器类型
         *
         * @param mediaType 类型
         */
        public MediaBoxIntent mediaType(@MediaType int mediaType) {
            extras.putInt("media_type", mediaType);
            return this;
        }

        /**
         * 设置最大选择数量
         *
         * @param maximum 图片最大数量
         */
        public MediaBoxIntent maximum(int maximum) {
            extras.putInt("maximum", maximum);
            return this;
        }

        /**
         * 设置已经选择的单张图片
         *
         * @param media 图片
         */
        public MediaBoxIntent data(Media media) {
            // Wraps a single item in a one-element list so that single and multiple selection
            // share KEY_DATA.
            final List<Media> list = new ArrayList<>();
            list.add(media);
            return data(list);
        }

        /**
         * 设置已经选择的多张图片
         *
         * @param list 图片列表
         */
        public MediaBoxIntent data(List<Media> list) {
            if (null != list) {
                // Copies into an ArrayList because putParcelableArrayList requires one; a null
                // list leaves any earlier value in place.
                extras.putParcelableArrayList(KEY_DATA, new ArrayList<>(list));
            }

            return this;
        }

        /**
         * 设置图集所有数据
         * @param list 图片列表
         */
        public MediaBoxIntent mediaAllData(List<Media> list) {
            if (null != list) {
                // Same copy rule as data(List), but under KEY_ALL_DATA.
                extras.putParcelableArrayList(KEY_ALL_DATA, new ArrayList<>(list));
            }
            return this;
        }

        /**
         * 是否允许使用相机
         *
         * @param camera 是否允许相机
         */
        public MediaBoxIntent camera(boolean camera) {
            extras.putBoolean("camera", camera);
            return this;
        }

        /**
         * 是否允许使用相机
         *
         * @param camera 是否允许相机
         */
        public MediaBoxIntent camera(boolean camera, boolean preview) {
            // Writes both flags, so camera(true, false) also clears a preview flag set earlier by
            // preview(); the order of calls matters.
            extras.putBoolean("camera", camera);
            extras.putBoolean("preview", preview);
            return this;
        }

        /**
         * 是否允许使用裁剪功能
         *
         * @param crop 是否允许裁剪
         */
        public MediaBoxIntent crop(boolean crop) {
            extras.putBoolean("crop", crop);
            return this;
        }

        /**
         * 裁剪比例
         *
         * @param x 水平比例
         * @param y 垂直比例
         */
        public MediaBoxIntent aspectRatio(int x, int y) {
            // Both values are read back by aspectRatioX and aspectRatioY, which default to 1 when
            // unset.
            extras.putInt("aspect_ratio_x", x);
            extras.putInt("aspect_ratio_y", y);
            return this;
        }

        /**
         * 设置返回显示的index
         *
         * @param position index
         */
        public MediaBoxIntent position(int position) {
            extras.putInt("position", position);
            return this;
        }

        /**
         * 设置显示的相册ID
         *
         * @param bucketId 相册ID
         */
        public MediaBoxIntent bucketId(String bucketId) {
            extras.putString("bucket_id", bucketId);
            return this;
        }

        /**
         * 设置相关视频
         *
         * @param video 视频
         */
        public MediaBoxIntent media(Media video) {
            // Read back by getVideo, which returns it typed as MediaVideo.
            extras.putParcelable("media", video);
            return this;
        }

        /**
         * 进入预览界面
         */
        public MediaBoxIntent preview() {
            extras.putBoolean("preview", true);
            return this;
        }

        /**
         * 单选模式
         */
        public MediaBoxIntent single() {
            extras.putBoolean("single", true);
            return this;
        }

        /**
         * 重写跳转事件
         * @param context 上下文
         * @param cls 目标类
         */
        public MediaBoxIntent intent(Context context, Class cls) {
            // Stores a new explicit Intent as a nested Parcelable, read by intent(Fragment); it
            // does not set this intent's own component.
            extras.putParcelable("intent", new Intent(context, cls));
            return this;
        }

        /**
         * 拍照完成后的处理事件
         */
        public MediaBoxIntent takePhotoMode(@TakeMode int mode) {
            extras.putInt("take_mode", mode);
            return this;
        }

        /**
         * 是否支持Gif
         */
        public MediaBoxIntent gif(boolean gif) {
            extras.putBoolean("gif", gif);
            return this;
        }

        /**
         * 设置播放视频最大时间
         *
         * @param maximum 最大
         * @param unit    单位
         */
        public MediaBoxIntent maxDuration(long maximum, TimeUnit unit) {
            // Converts to milliseconds before storing; for example, maxDuration(15,
            // TimeUnit.SECONDS) stores 15000.
            extras.putLong("max_duration", unit.toMillis(maximum));
            return this;
        }

        /**
         * 设置取消结果
         */
        public MediaBoxIntent cancel() {
            // Writes the code that isCancelled tests; a later confirm() overwrites it.
            extras.putInt("result_code", 0x2B69);
            return this;
        }

        /**
         * 设置确认结果
         */
        public MediaBoxIntent confirm() {
            extras.putInt("result_code", 0x2B6A);
            return this;
        }

        public MediaBoxIntent buildArgs() {
            // Copies the Bundle into the Intent extras without launching, for use as a result or
            // as arguments; setters called afterwards are not reflected until putExtras runs
            // again.
            putExtras(extras);
            return this;
        }

        /**
         * 申请存储权限后打开选择图片界面
         *
         * @param target 发起页
         */
        public void startMediaBox(final Object target, final MediaBoxPermissionCallBack callBack) {
            // If a Dexter request is already in progress, this call does nothing and no callback
            // fires.
            if (!Dexter.isRequestOngoing()) {
                Dexter.checkPermissions(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Defaults apply only when enterAnim was never called, and they also
                            // replace any earlier exitAnim values.
                            if (enterAnimRes == -1) {
                                enterAnimRes = R.anim.media_box_preview_enter_anim;
                                enterAlphaAnimRes = R.anim.media_box_enter_alpha_anim;
                                exitAnimRes = R.anim.media_box_exit_anim;
                                exitAlphaAnimRes = R.anim.media_box_exit_alpha_anim;
                            }

                            // The exit pair goes into extras so the opened screen can read it back
                            // through getExitAnim and getInComingAnim.
                            extras.putInt("exit_anim", exitAnimRes);
                            extras.putInt("incoming_anim", exitAlphaAnimRes);

                            // putExtras has to run after the animation keys are written, or they
                            // would be missing from the launched intent.
                            putExtras(extras);

                            // Sets the component explicitly, which replaces any component carried
                            // over from a copied intent.
                            setClass(Utils.getContext(target), MediaBoxActivity.class);

                            // Uses the request code that checkMediaBox matches; the transition
                            // override follows the start call so it applies to this launch.
                            Utils.startActivityForResult(target, MediaBoxIntent.this, 0x2B67);
                            Utils.overridePendingTransition(target, enterAnimRes, enterAlphaAnimRes);
                        } else {
                            if (null != callBack) {
                                // If any requested permission is denied, the callback receives a
                                // localized message; a null callback makes denial silent.
                                callBack.onPermissionDeny(Utils.getContext(target).getString(R.string.media_text_image_select_permission));
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the permission request without showing any rationale UI.
                        token.continuePermissionRequest();
                    }
                }, Utils.READ_EXTERNAL_STORAGE(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }


        /**
         * 打开预览界面
         *
         * @param target 发起页
         */
        public void startPreview(Object target) {
            // Preview defaults differ from startMediaBox only in the exit animation, which uses
            // the preview exit resource.
            if (enterAnimRes == -1) {
                enterAnimRes = R.anim.media_box_preview_enter_anim;
                enterAlphaAnimRes = R.anim.media_box_enter_alpha_anim;
                exitAnimRes = R.anim.media_box_preview_exit_anim;
                exitAlphaAnimRes = R.anim.media_box_exit_alpha_anim;
            }

            extras.putInt("exit_anim", exitAnimRes);
            extras.putInt("incoming_anim", exitAlphaAnimRes);

            putExtras(extras);

            // Reads from the local Bundle, so an unset media_type is 0 and selects the image
            // preview.
            int type = getMediaType(extras);

            // A component already on this intent, such as one copied from the intent passed to
            // create, skips the switch. Otherwise only images have a default screen: video throws
            // NullPointerException and any other type throws IllegalArgumentException.
            if (getComponent() == null) {
                switch (type) {
                    case MEDIA_TYPE_IMAGE:
                        setClass(Utils.getContext(target), MediaBoxPreviewActivity.class);
                        break;
                    case MEDIA_TYPE_VIDEO:
                        throw new NullPointerException("没有默认的视频预览实现，需要调用MediaBoxIntent.intent(Context,Class)方法来设置要打开的页面");
                    default:
                        throw new IllegalArgumentException("未支持的媒体类型" + type + "，请自行实现预览页面。");

                }
            }

            // Preview launches use the second request code, which checkPreview matches.
            Utils.startActivityForResult(target, MediaBoxIntent.this, 0x2B68);
            Utils.overridePendingTransition(target, enterAnimRes, enterAlphaAnimRes);
        }
    }

    /**
     * Matches an onActivityResult request code against the code startMediaBox uses; checkPreview
     * does the same for startPreview.
     */
    public static boolean checkMediaBox(int requestCode) {
        return requestCode == 0x2B67;
    }

    public static boolean checkPreview(int requestCode) {
        return requestCode == 0x2B68;
    }

    public static interface MediaBoxPermissionCallBack {

        /**
         * Receives a localized message when storage permission is denied in startMediaBox.
         */
        void onPermissionDeny(String error);
    }
}

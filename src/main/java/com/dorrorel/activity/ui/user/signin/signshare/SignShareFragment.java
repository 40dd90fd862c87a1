/*
 * Shows one day's sign-in card and lets the user share a snapshot of it. The card holds the date,
 * the day, and either the day's image and quote or an ad image and text. open packs the DayItem,
 * year and month into arguments, and onCreate reads them back. onCreateView picks one of two
 * layouts from the item's image status, and refreshContent fills the bound views. Each share
 * button either renders the card to a bitmap, writes it as a JPEG on an IO thread and shares it
 * once the path arrives on the main thread, or reuses the path cached in shareImagePath by an
 * earlier save. Every share result goes through shareListener, which runs a share task and then
 * shows a snackbar.
 */
package com.dorrorel.activity.ui.user.signin.signshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.FissionShareTaskUtil;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.data.entity.AdInfoResp;
import com.dorrorel.data.entity.DayItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SignShareFragment extends BaseFragment {
    @BindView(R.id.cl)
    ConstraintLayout mCl;
    @BindView(com.dorrorel.activity.R.id.sd)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.activity.R.id.tv_data)
    TextView mTvData;
    @BindView(com.dorrorel.activity.R.id.tv_day)
    TextView mTvDay;
    @BindView(com.dorrorel.activity.R.id.tv_card_content)
    TextView mTvCardContent;
    @BindView(com.dorrorel.activity.R.id.tv_card_content_author)
    TextView mTvCardContentAuthor;
    @BindView(com.dorrorel.activity.R.id.view_line)
    View mViewLine;
    @BindView(com.dorrorel.activity.R.id.rl_screen_layout)
    RelativeLayout mRlScreenLayout;
    @BindView(com.dorrorel.activity.R.id.tv_img_author)
    TextView mTvImgAuthor;
    /**
     * The binding looks this view up as optional, so it stays null when the inflated layout has no
     * view with this id.
     */
    @Nullable
    @BindView(com.dorrorel.activity.R.id.tv_img_ad)
    TextView mTvImgAd;
    @BindView(com.dorrorel.activity.R.id.rl_share)
    RelativeLayout mRlShare;
    /**
     * Read from the arguments in onCreate and needed by onCreateView and refreshContent, so
     * callers should go through open, which always puts it in the bundle.
     */
    private DayItem dayItem;

    private int year;
    private int month;
    /**
     * Holds the running save-and-share subscription, so a new click or onDestroyView can dispose
     * it.
     */
    private Disposable saveDisposable;
    /**
     * Null until the first successful save. After that, every share button shares this file
     * instead of capturing the card again.
     */
    private String shareImagePath;

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static void open(ContextHelper helper, DayItem dayItem, int year, int month) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("dayItem", dayItem);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        FragmentContainerActivity.open(helper, SignShareFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            dayItem = arguments.getParcelable("dayItem");
            year = arguments.getInt("year");
            month = arguments.getInt("month");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An image status of 1 selects the alternate layout. refreshContent checks the same value
        // to skip the ad branch, so the two checks must stay in step.
        if (dayItem.getImgStatus() == 1) {
            return setContentView(com.dorrorel.activity.R.layout.fragment_sign_share_old_img, inflater, container);
        } else {
            return setContentView(com.dorrorel.activity.R.layout.fragment_sign_share, inflater, container);
        }
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshContent();
    }

    private void refreshContent() {
        mTvData.setText(getDateTitle(year, month));
        mTvDay.setText(dayItem.getStringDay());
        int imgStatus = dayItem.getImgStatus();
        AdInfoResp adInfo = dayItem.getAdInfo();
        // The ad branch needs an image status other than 1, an ad, and a non-empty first ad image
        // URL. For example, an ad with a null or empty image list makes getFirstImageUrl return
        // null, so the day's own card image and text are used instead.
        if (imgStatus != 1 && adInfo != null && !TextUtils.isEmpty(getFirstImageUrl(adInfo.getImageUrlList()))) {
            String url = getFirstImageUrl(adInfo.getImageUrlList());
            mSdv.setImageURI(url);
            // For an ad, the ad label is shown and the image author, content author and divider
            // are hidden.
            mTvImgAd.setVisibility(View.VISIBLE);
            mTvImgAuthor.setVisibility(View.GONE);
            String cardContent = adInfo.getContent();
            mTvCardContent.setText(cardContent);
            mTvCardContentAuthor.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        } else {
            String cardImageUrl = dayItem.getsCardImgUrl();
            mSdv.setImageURI(cardImageUrl);
            String imgAuthor = dayItem.getImgAuthor();
            // The image author text is set only when it is non-empty; otherwise the view keeps
            // what the layout gives it.
            if (!TextUtils.isEmpty(imgAuthor)) {
                mTvImgAuthor.setText(getString(com.dorrorel.activity.R.string.text_img_author, imgAuthor));
            }
            String content = dayItem.getCardContent();
            mTvCardContent.setText(content);
            String contentAuthor = dayItem.getContentAuthor();
            if (!TextUtils.isEmpty(contentAuthor)) {
                mTvCardContentAuthor.setText(contentAuthor);
            } else {
                // Without a content author, the divider becomes INVISIBLE rather than GONE, so it
                // still takes up its space in the layout.
                mViewLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    private String getDateTitle(int year, int month) {
        // Months below 10 use a different format string than months 10 to 12. For example, month 3
        // uses text_data_title_1 and month 11 uses text_data_title_2, and both receive year and
        // month as arguments.
        if (month < 10) {
            return getString(com.dorrorel.activity.R.string.text_data_title_1, year, month);
        } else {
            return getString(com.dorrorel.activity.R.string.text_data_title_2, year, month);
        }
    }


    @OnClick(R.id.iv_back)
    void onBackClick() {
        finish(1);
    }

    /**
     * All five share handlers follow one pattern. With no cached path, they capture the card and
     * save it under a platform code that shareToPlatform maps back (1 here, for shareWeChat). With
     * a cached path, they log the click and share the file directly. trackAppClick runs only on
     * the cached-path branch.
     */
    @OnClick(com.dorrorel.activity.R.id.iv_share_chat)
    void onShareChatClick(View v) {
        click(v);
        if (shareImagePath == null) {
            Bitmap bitmap = captureScreen();
            saveAndShare(bitmap, 1);
        } else {
            TrackUtilKt.trackAppClick("wechat", null, "signIn_share");
            ShareUtil.shareWeChat(2, "", "", "", shareImagePath, shareListener);
        }
    }

    /**
     * Same flow as onShareChatClick, using platform code 2 and shareMoment.
     */
    @OnClick(com.dorrorel.activity.R.id.iv_share_chat_circle)
    void onShareChatCircleClick(View v) {
        click(v);
        if (shareImagePath == null) {
            Bitmap bitmap = captureScreen();
            saveAndShare(bitmap, 2);
        } else {
            TrackUtilKt.trackAppClick("moments", null, "signIn_share");
            ShareUtil.shareMoment(2, "", "", "", shareImagePath, shareListener);
        }
    }

    /**
     * Same flow, using platform code 5; the Weibo call takes a title string instead of the empty
     * strings the others pass.
     */
    @OnClick(com.dorrorel.activity.R.id.iv_share_weibo)
    void onShareWeiboClick(View v) {
        click(v);
        if (shareImagePath == null) {
            Bitmap bitmap = captureScreen();
            saveAndShare(bitmap, 5);
        } else {
            TrackUtilKt.trackAppClick("webo", null, "signIn_share");
            ShareUtil.shareWeibo(1,
                    getString(com.dorrorel.activity.R.string.text_https_sign_weibo_share_title), shareImagePath, shareListener);
        }
    }

    @OnClick(com.dorrorel.activity.R.id.iv_share_qq)
    void onShareQQClick(View v) {
        click(v);
        if (shareImagePath == null) {
            Bitmap bitmap = captureScreen();
            saveAndShare(bitmap, 3);
        } else {
            TrackUtilKt.trackAppClick("qq", null, "signIn_share");
            ShareUtil.shareQQ(2, "", "", "", shareImagePath, shareListener);
        }
    }

    @OnClick(com.dorrorel.activity.R.id.iv_share_qzone)
    void onShareQzoneClick(View v) {
        click(v);
        if (shareImagePath == null) {
            Bitmap bitmap = captureScreen();
            saveAndShare(bitmap, 4);
        } else {
            TrackUtilKt.trackAppClick("qqzone", null, "signIn_share");
            ShareUtil.shareQZone(2, "", "", "", shareImagePath, shareListener);
        }
    }

    /**
     * Draws mRlScreenLayout into a new bitmap of its current size. ARGB_4444 uses two bytes per
     * pixel instead of four, at the cost of colour depth. The view must already be laid out,
     * because Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
     */
    private Bitmap captureScreen() {
        Bitmap bitmap = Bitmap.createBitmap(mRlScreenLayout.getWidth(),
                mRlScreenLayout.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);
        mRlScreenLayout.draw(c);
        return bitmap;
    }

    // Saves the bitmap as a JPEG in the cache directory, then shares it to the given platform.
    private void saveAndShare(final Bitmap bitmap, final int platform) {
        // Disposing a pending save means only the latest click's result reaches shareToPlatform.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
        saveDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                File folder = new File(XcarKt.sGetApplicationContext().getCacheDir().getAbsolutePath());
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // Naming the file by the current milliseconds gives each save its own file; for
                // example, a value of 12345 gives 12345.jpg.
                String imageName = System.currentTimeMillis() + ".jpg";
                File imageFile = new File(folder, imageName);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(imageFile);
                    // compress returns false when encoding fails. Throwing IOException sends that
                    // case into the same cleanup as a write error.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        throw new IOException();
                    }
                    fos.flush();
                    fos.close();
                } catch (IOException e1) {
                    // On failure, the partial file is deleted and the stream completes without a
                    // value. No share happens, and shareImagePath keeps its previous value.
                    imageFile.delete();
                    e.onComplete();
                    return;
                } finally {
                    // Closing an already closed FileOutputStream has no effect, so this close
                    // matters only when an exception skipped the one in the try block.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // Rebuilt from the cache directory and the file name, so this path names the same
                // file as imageFile.
                String shareImagePath = XcarKt.sGetApplicationContext().getCacheDir().getAbsolutePath() + "/" + imageName;
                e.onNext(shareImagePath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String shareImagePath) throws Exception {
                        shareToPlatform(shareImagePath, platform);
                        // The bitmap is recycled only after a saved image has been handed to
                        // shareToPlatform.
                        bitmap.recycle();
                    }
                });
    }

    private void shareToPlatform(String imagePath, int platform) {
        // The path is cached before the switch, so later clicks skip capturing and saving. Codes 1
        // to 5 match the values the click handlers pass; any other code only caches the path.
        shareImagePath = imagePath;
        switch (platform) {
            case 1:
                ShareUtil.shareWeChat(2, "", "", "", shareImagePath, shareListener);
                break;
            case 2:
                ShareUtil.shareMoment(2, "", "", "", shareImagePath, shareListener);
                break;
            case 3:
                ShareUtil.shareQQ(2, "", "", "", shareImagePath, shareListener);
                break;
            case 4:
                ShareUtil.shareQZone(2, "", "", "", shareImagePath, shareListener);
                break;
            case 5:
                ShareUtil.shareWeibo(1,
                        getString(com.dorrorel.activity.R.string.text_https_sign_weibo_share_title), shareImagePath, shareListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending save from delivering its path after the fragment's views are gone.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
    }

    /**
     * For each share result, runs the auto-sign share task. A non-empty toast from the task is
     * shown as is. Otherwise a success or failure snackbar shows the share's own message, and the
     * same choice is made when the task fails.
     */
    private ShareActionListener shareListener = new ShareActionListener() {
        @Override
        public void onResult(boolean isSuccessful, String errorMessage) {
            FissionShareTaskUtil.INSTANCE.shareTaks(0L,
                    FissionShareTaskUtil.INSTANCE.getTYPE_FISSION_SHARE_TASK_AUTO_SIGN(),
                    new FissionShareTaskUtil.FissionTaskListener() {
                        @Override
                        public void onSuccess(@Nullable String toast) {
                            if (!TextUtils.isEmpty(toast)) {
                                UIUtilsKt.showSnackBar(mCl, toast);
                            } else if (isSuccessful) {
                                UIUtils.showSuccessSnackBar(mCl, errorMessage);
                            } else {
                                UIUtils.showFailSnackBar(mCl, errorMessage);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (isSuccessful) UIUtils.showSuccessSnackBar(mCl, errorMessage);
                            else UIUtils.showFailSnackBar(mCl, errorMessage);
                        }
                    });

        }

        // A cancelled share shows nothing and runs no task.
        @Override
        public void onCancel() {
        }
    };

    /**
     * Returns the first URL, or null for a null or empty list, which TextUtils.isEmpty in
     * refreshContent treats as having no ad image.
     */
    private String getFirstImageUrl(List<String> list) {
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}

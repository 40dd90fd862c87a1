/*
 * Displays a local picture, runs a full-screen scanning animation, compresses the file on an io
 * thread and passes it to the presenter's upload. Control goes onViewCreated → loadPicture →
 * upload3, and the outcome returns through onResponse or onFailure. A parsed reply with exactly
 * one item jumps to that item's series page when its id is positive; any other list opens
 * ArticleReadPictureResultFragment with the picture path. Failures show a dialog that retries
 * upload3 or finishes, and the disposable, animation and dialog are released by onDestroyView or
 * clickCancel.
 */
package com.dorrorel.activity.ui.articles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.presenter.ArticleReadPicturePresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.media.CompressorFactory;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.ReadPictureDataModel;
import com.dorrorel.data.entity.ReadPictureItem;
import com.dorrorel.data.entity.ReadPictureModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import static com.dorrorel.basic.ext.ContextExtensionKt.getScreenHeight;
import static com.dorrorel.basic.ext.TextExtensionKt.isEmpty;

@RequiresPresenter(ArticleReadPicturePresenter.class)
public class ArticleReadPictureFragment extends BaseFragment<ArticleReadPicturePresenter> {
    private static final String logTag = ArticleReadPictureFragment.class.getSimpleName();

    /**
     * Key shared by open and onViewCreated for the picture path; openResult also forwards the path
     * to the result screen.
     */
    public final static String KEY_PICTURE_PATH = "picture_path";

    @BindView(R.id.iv_show_pic)
    SimpleDraweeView ivShowPic;
    @BindView(R.id.iv_read_picture_animation)
    ImageView ivReadPictureAnimation;

    /**
     * Current compress-and-upload subscription, replaced on each upload3 call, retries included,
     * and disposed on teardown or cancel.
     */
    private Disposable disposable;

    private String picturePath;
    private android.app.AlertDialog errorDialog;
    /**
     * A new instance is made per moveToViewBottom call, so cancelAnimation only reaches the latest
     * one.
     */
    private TranslateAnimation animation;

    /**
     * Puts the path in the arguments bundle and launches this fragment by class name inside
     * FragmentContainerActivity.
     */
    public static void open(ContextHelper helper, @NonNull String picturePath) {
        Bundle extras = new Bundle();
        extras.putString(KEY_PICTURE_PATH, picturePath);
        FragmentContainerActivity.open(helper, ArticleReadPictureFragment.class.getName(), extras, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the full-screen flag on the host window, guarded against a missing activity or
        // window.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_article_read_picture, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No arguments or an empty path means no picture is shown and no upload starts.
        if (getArguments() != null) {
            picturePath = getArguments().getString(KEY_PICTURE_PATH);

            if (!isEmpty(picturePath)) {
                loadPicture(picturePath);
            }
        }
    }

    /**
     * Stops the animation, dismisses the dialog and disposes the upload before the base teardown,
     * so no late result touches the destroyed view.
     */
    @Override
    public void onDestroyView() {
        cancelAnimation();
        if (errorDialog != null) {
            errorDialog.dismiss();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroyView();
    }

    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * Shows the file in ivShowPic via Fresco, rotated to match the file's stored orientation, then
     * queues upload3 through post; an empty path finishes the host activity instead.
     */
    private void loadPicture(@NonNull String path) {
        if (getActivity() == null) return;
        if (!isEmpty(path)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForFile(new File(path))).setRotationOptions(RotationOptions.autoRotate()).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(ivShowPic.getController())// 复用之前持有的
                    .setCallerContext(logTag)// 设置日志统计（区分不同位置的加载）
                    .build();
            ivShowPic.setController(controller);

            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    upload3();
                }
            });
        } else {
            getActivity().finish();
        }
    }

    /**
     * Built on the first failure and reused afterwards. The text_title_cancel button and
     * cancelling the dialog finish the screen; the text_dialog_btn button runs upload3 again,
     * which restarts the animation.
     */
    private void showErrorDialog() {
        if (errorDialog == null) {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
            alert.setMessage(getString(R.string.text_dialog_net_error))
                    .setPositiveButton(getString(R.string.text_title_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.text_dialog_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            upload3();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
            errorDialog = alert.create();
        }

        // Skips show when the dialog is already visible, so repeated failures do not stack.
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Starts the animation, then emits one compressed Response built from picturePath and hands it
     * to the presenter's upload. Both scheduler steps use Schedulers.io, so compression and the
     * presenter call run on an io thread; any exception goes to the error consumer and on to
     * onFailure with its message.
     */
    private void upload3() {
        moveToViewBottom();

        disposable = Observable.create(new ObservableOnSubscribe<Response>() {
                    @Override
                    public void subscribe(ObservableEmitter<Response> e) throws IOException {
                        if (e != null) {
                            e.onNext(compressPicture(picturePath));
                            e.onComplete();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        if (response != null) {
                            getPresenter().upload(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * Sweeps the scan line from 50 px above its position to 100 px past the screen height, 3000 ms
     * per pass, repeating until cancelled; on a 2400 px screen that is -50 to 2500.
     */
    public void moveToViewBottom() {
        if (getActivity() == null) {
            return;
        }

        int screenHeight = getScreenHeight(getActivity());

        animation = new TranslateAnimation(0, 0, -50, screenHeight + 100);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        ivReadPictureAnimation.setAnimation(animation);

        animation.start();
        ivReadPictureAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Compresses the file with CompressorFactory's byte compressor; an IOException propagates into
     * the Observable in upload3.
     */
    private Response compressPicture(@NonNull String itemValue) throws IOException {
        return CompressorFactory.createBytesCompressor(
                new File(itemValue),
                1024,
                1024,
                150
        ).compress();
    }

    /**
     * Wired to tv_cancel by the binding class; cancels the animation and the subscription, then
     * finishes the host activity.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        cancelAnimation();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Both steps are posted because the error consumer in upload3 calls this from an io thread.
     */
    public void onFailure(String respString) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                cancelAnimation();
                showErrorDialog();
            }
        });
    }

    /**
     * Stops the animation, then parses the reply as ReadPictureDataModel. With no model or no data
     * it returns and shows nothing further. A list of exactly one item goes to jumpToSeries; a
     * null list, an empty list or several items all go to openResult with the whole data model, so
     * 0 items and 3 items both open the result screen.
     */
    public void onResponse(@NonNull String respString) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                cancelAnimation();
            }
        });
        Gson gson = new Gson();
        final ReadPictureDataModel dataModel = gson.fromJson(respString, ReadPictureDataModel.class);

        if (dataModel == null || dataModel.getData() == null) {
            return;
        }

        final List<ReadPictureItem> list = dataModel.getData().getList();

        if (list != null && list.size() == 1) {
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    jumpToSeries(list.get(0));
                }
            });
        } else {
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    openResult(dataModel.getData());
                }
            });
        }
    }

    /**
     * Only a positive series id leads to ImagePathsKt.toCarSeriesInfo with the id, name and gift
     * URL, followed by finish; for an id of 0 or below the screen stays open with the animation
     * stopped and no dialog.
     */
    private void jumpToSeries(@NonNull ReadPictureItem item) {
        int seriesId = item.getSeriesId();
        String seriesName = item.getSeriesName();
        if (seriesId > 0) {
            ImagePathsKt.toCarSeriesInfo(getContext(), seriesId, seriesName,item.getGiftUrl());

            finish();
        }
    }

    /**
     * Passes the data model and the original picture path on to the result screen, then finishes
     * this one.
     */
    private void openResult(@NonNull ReadPictureModel model) {
        ArticleReadPictureResultFragment.open(this, model, this.picturePath);
        finish();
    }
}

/*
 * Shows a picture from a local file path, runs a full-screen scanning animation, then compresses
 * the file on an io thread and passes the result to the presenter's upload. Control runs
 * onViewCreated → loadPicture → upload2, which starts moveToViewBottom's animation and subscribes
 * the compress-then-upload chain; the outcome returns through onResponse or onFailure. A non-empty
 * URL in the parsed reply opens a web page and closes this screen, and any other reply shows a
 * dialog that can retry upload2 or finish. The disposable, the animation and two lazily built
 * dialogs are the shared state that onDestroyView and clickCancel tear down.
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
import com.dorrorel.activity.ui.articles.presenter.ArticleReadPhotographPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.util.media.CompressorFactory;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.ReadPhotographDataModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import nucleus5.factory.RequiresPresenter;

import static com.dorrorel.basic.ext.ContextExtensionKt.getScreenHeight;
import static com.dorrorel.basic.ext.TextExtensionKt.isEmpty;

@RequiresPresenter(ArticleReadPhotographPresenter.class)
public class ArticleReadPhotographFragment extends BaseFragment<ArticleReadPhotographPresenter> {
    private static final String logTag = ArticleReadPhotographFragment.class.getSimpleName();

    /**
     * Bundle key under which open stores the path and onViewCreated reads it back.
     */
    public final static String KEY_PICTURE_PATH = "picture_path";

    @BindView(R.id.iv_show_pic)
    SimpleDraweeView ivShowPic;
    @BindView(R.id.iv_read_picture_animation)
    ImageView ivReadPictureAnimation;

    /**
     * Holds the current compress-and-upload subscription; each upload2 call, including a retry
     * from a dialog, replaces it, and onDestroyView or clickCancel dispose it so no result is
     * delivered after the screen goes.
     */
    private Disposable disposable;
    private String picturePath;
    /**
     * Each dialog is built once on first need and then reused; onDestroyView dismisses both so
     * they do not outlive the view.
     */
    private android.app.AlertDialog errorDialog;
    private android.app.AlertDialog tipsDialog;
    /**
     * A new instance is created by every moveToViewBottom call, so cancelAnimation only reaches
     * the latest one.
     */
    private TranslateAnimation animation;

    /**
     * Starts this screen inside FragmentContainerActivity, passing the fragment by class name and
     * the path in its arguments bundle.
     */
    public static void open(ContextHelper helper, @NonNull String picturePath) {
        Bundle extras = new Bundle();
        extras.putString(KEY_PICTURE_PATH, picturePath);
        FragmentContainerActivity.open(helper, ArticleReadPhotographFragment.class.getName(), extras, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the host activity's window into full screen, guarded because the activity or its
        // window may be missing.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_article_read_photograph, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or an empty path, nothing is loaded and no upload starts; the screen
        // simply stays open.
        if (getArguments() != null) {
            picturePath = getArguments().getString(KEY_PICTURE_PATH);

            if (!isEmpty(picturePath)) {
                loadPicture(picturePath);
            }
        }
    }

    /**
     * Stops the animation, dismisses both dialogs and disposes the upload before the base
     * teardown, so no late result reaches the destroyed view.
     */
    @Override
    public void onDestroyView() {
        cancelAnimation();
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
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
     * Shows the file in ivShowPic through Fresco, then queues upload2 through post; an empty path
     * finishes the host activity instead.
     */
    private void loadPicture(@NonNull String path) {
        if (getActivity() == null) return;
        if (!isEmpty(path)) {
            // The path becomes a file URI, and autoRotate turns the image to match the orientation
            // stored in the file.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForFile(new File(path))).setRotationOptions(RotationOptions.autoRotate()).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(ivShowPic.getController())// 复用之前持有的
                    .setCallerContext(logTag)// 设置日志统计（区分不同位置的加载）
                    .build();
            ivShowPic.setController(controller);

            // upload2 is queued instead of called inline, so the animation and subscription start
            // only when the posted runnable runs.
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    upload2();
                }
            });
        } else {
            getActivity().finish();
        }
    }

    /**
     * Retry dialog for a failed upload: the text_title_cancel button and any cancel of the dialog
     * finish the screen, while the text_dialog_btn button calls upload2 again. The isShowing check
     * keeps a repeated failure from showing it twice.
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
                            upload2();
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

        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Same buttons and behaviour as showErrorDialog but with the tips message; onResponse shows it
     * when the reply has no usable data or no URL.
     */
    private void showTipsDialog() {
        if (tipsDialog == null) {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
            alert.setMessage(getString(R.string.text_dialog_tips))
                    .setPositiveButton(getString(R.string.text_title_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.text_dialog_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            upload2();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
            tipsDialog = alert.create();
        }

        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * Restarts the scan animation, then builds a one-item Observable that compresses picturePath
     * and hands the Response to the presenter. subscribeOn and observeOn both use Schedulers.io,
     * so compression and the presenter call run off the main thread, and an IOException from
     * compression reaches the error consumer, which reports it through onFailure.
     */
    private void upload2() {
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
                        onFailure(null);
                    }
                });
    }

    /**
     * Slides ivReadPictureAnimation vertically from 50 px above its position to 100 px past the
     * screen height over 3000 ms. On a 1920 px screen that is -50 to 2020, a 2070 px sweep per
     * pass.
     */
    public void moveToViewBottom() {
        if (getActivity() == null) {
            return;
        }

        int screenHeight = getScreenHeight(getActivity());

        animation = new TranslateAnimation(0, 0, -50, screenHeight + 100);
        animation.setDuration(3000);
        // Because the sweep repeats forever, onFailure, onResponse, clickCancel and onDestroyView
        // each call cancelAnimation.
        animation.setRepeatCount(Animation.INFINITE);
        ivReadPictureAnimation.setAnimation(animation);

        animation.start();
        ivReadPictureAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps CompressorFactory's byte compressor for one file; any IOException it throws propagates
     * into the Observable in upload2 and ends in onFailure.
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
     * Wired to tv_cancel by the generated binding; stops the animation, drops the pending upload
     * and closes the host activity.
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
     * Wraps the view work in post because the upload2 error consumer calls this from an io thread.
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
     * Stops the animation first, then parses the reply with Gson into ReadPhotographDataModel. A
     * null model or null data shows the tips dialog, a non-empty url opens it in WebViewFragment,
     * and an empty url also shows the tips dialog.
     */
    public void onResponse(@NonNull String respString) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                cancelAnimation();
            }
        });
        Gson gson = new Gson();
        final ReadPhotographDataModel dataModel = gson.fromJson(respString, ReadPhotographDataModel.class);
        if (dataModel == null
                || dataModel.getData() == null) {
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    showTipsDialog();
                }
            });
        } else {
            final String url = dataModel.getData().getUrl();
            if (!isEmpty(url)) {
                post(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        openWebView(url);
                    }
                });
            } else {
                post(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        showTipsDialog();
                    }
                });
            }
        }
    }

    /**
     * Calls finish after opening the web page so this scanning screen closes behind it.
     */
    private void openWebView(@NonNull String url) {
        WebViewFragment.open(this, url);
        finish();
    }
}

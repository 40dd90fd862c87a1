/*
 * Builds a share picture and reports the result through the interactor. A request first cancels
 * earlier work and shows a progress dialog. Types 2001 and 2002 then fetch data from the network
 * and merge it into the PicShareInfo; every other type skips the fetch. A QR code for the share
 * link is then encoded, with a logo in it, and the data is handed to a single reused PicShareView
 * to draw. The two disposables hold the fetch and render jobs, and dispose must be called when
 * sharing is cancelled mid-way.
 */
package com.dorrorel.comp.share.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.share.R;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.PicShareInfo;
import com.dorrorel.data.entity.ReputationListResp;
import com.dorrorel.lib.rx.ResultFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DrawSharePicUtil {

    private Context context;
    private PicShareInteractor interactor;
    /**
     * Holds the render job started by renderSharePic; shareDisposable holds the network fetch job,
     * and dispose cancels both.
     */
    private Disposable qrDisposable;
    private Disposable shareDisposable;
    private PicShareView view;
    private PicShareService picShareService;

    public DrawSharePicUtil(Context context, PicShareInteractor interactor) {
        picShareService = RetrofitManager.INSTANCE.getRetrofit().create(PicShareService.class);
        this.context = context;
        this.interactor = interactor;
        // One view is created per util and reused for every picture it draws.
        view = new PicShareView(this.context);
    }

    /**
     * 生成分享大图
     *
     * @param info 生成分享图片所需的数据信息
     * @param type 指定分享的类型（口碑、车系、综合车款...）
     * @param parameter 分享的参数
     */
    public void createSharePic(final PicShareInfo info, final int type,
                               final PicShareParameter parameter) {
        // Cancels any fetch or render still held in the fields, so a previous request cannot go on
        // to draw after this one starts.
        dispose();
        view.showDialog("图片生成中");
        PicShareInfo picShareInfo = info;
        // A null info is replaced by an empty object so the fetch callbacks always have something
        // to write their fields into.
        if (picShareInfo == null) picShareInfo = new PicShareInfo();
        // Only these two types need server data; any other type renders at once with the info as
        // given.
        if (type == 2001 ||
                type == 2002) {
            fetchShareData(picShareInfo, type, parameter);
        } else {
            renderSharePic(picShareInfo, type);
        }
    }

    /**
     * 生成分享大图
     *
     * @param info 生成分享图片所需的数据信息
     * @param type 指定分享的类型（口碑、车系、综合车款...）
     */
    public void createSharePic(final PicShareInfo info, final int type) {
        dispose();
        view.showDialog("图片生成中");
        // This overload neither replaces a null info nor fetches; with a null info, renderSharePic
        // draws nothing.
        renderSharePic(info, type);
    }

    /**
     * 拉取生成分享大图所需要的数据
     *
     * @param info 生成分享图片所需的数据信息
     * @param type 指定分享的类型（口碑、车系、综合车款...）
     * @param parameter 分享的参数
     */
    private void fetchShareData(final PicShareInfo info, final int type,
                                final PicShareParameter parameter) {

        if (type == 2001) {//车系口碑

            // The request's subscription is registered with the outer emitter through
            // setDisposable, so disposing shareDisposable also cancels the inner network call.
            shareDisposable = Observable.create(new ObservableOnSubscribe<ReputationListResp>() {
                @Override
                public void subscribe(ObservableEmitter<ReputationListResp> e) throws Exception {
                    // The long series id is cast to int here, so an id beyond int range wraps to a
                    // different value.
                    e.setDisposable(picShareService.getReputationList((int) parameter.getSeriesId(), 0, 1, 10, false)
                            .map(new ResultFunc<ReputationListResp>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ReputationListResp>() {
                                @Override
                                public void accept(@NonNull ReputationListResp reputationListResp) throws Exception {
                                    onReputationLoaded(reputationListResp);
                                }

                                public void onReputationLoaded(@NonNull ReputationListResp reputationListResp) throws Exception {
                                    // If the response is null the score stays as it was, and the
                                    // picture is still rendered.
                                    if (reputationListResp != null) {
                                        info.setScore(reputationListResp.getScore());
                                    }
                                    renderSharePic(info, type);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onLoadError(throwable);
                                }

                                public void onLoadError(Throwable e) throws Exception {
                                    // On failure nothing is rendered; the dialog is closed and the
                                    // interactor receives the failure message.
                                    view.hideDialog();
                                    interactor.onPicCreateFailure("网络加载失败");
                                }
                            }));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();

        } else if (type == 2002) { //综合车款

            shareDisposable = Observable.create(new ObservableOnSubscribe<ReputationListResp>() {
                @Override
                public void subscribe(ObservableEmitter<ReputationListResp> e) throws Exception {
                    // Unlike type 2001, both ids are passed as longs without narrowing.
                    e.setDisposable(picShareService.getCarAllInfoForShare(parameter.getSeriesId(), parameter.getCarId(), false)
                            .map(new ResultFunc<ShareCarAllInfo>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ShareCarAllInfo>() {
                                @Override
                                public void accept(@NonNull ShareCarAllInfo shareCarAllInfo) throws Exception {
                                    onShareCarAllInfoLoaded(shareCarAllInfo);
                                }

                                public void onShareCarAllInfoLoaded(@NonNull ShareCarAllInfo shareCarAllInfo) throws Exception {
                                    // Fields are copied only when the nested share info exists;
                                    // otherwise info keeps whatever the caller supplied.
                                    if (shareCarAllInfo != null && shareCarAllInfo.getShareInfo() != null) {
                                        info.setName(shareCarAllInfo.getShareInfo().getSeriesName());
                                        info.setCoverPic(shareCarAllInfo.getShareInfo().getCoverPic());
                                        // The info line joins year and car name with one space,
                                        // e.g. year "Y" and name "N" give "Y N".
                                        info.setInfo(shareCarAllInfo.getShareInfo().getCarYear()
                                                + " " + shareCarAllInfo.getShareInfo().getCarName());
                                        info.setPrice(shareCarAllInfo.getShareInfo().getPrice());
                                        info.setDescribe(shareCarAllInfo.getShareInfo().getDescribe());
                                        info.setImageList(shareCarAllInfo.getShareInfo().getConfigImg());
                                        info.setShareLink(shareCarAllInfo.getShareInfo().getWebLink());
                                    }
                                    renderSharePic(info, type);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onLoadError(throwable);
                                }

                                public void onLoadError(Throwable e) throws Exception {
                                    view.hideDialog();
                                    interactor.onPicCreateFailure("网络加载失败");
                                }
                            }));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /**
     * 生成二维码并填入数据，让view画出分享图
     *
     * @param info 生成分享图片所需的数据信息
     * @param type 指定分享的类型（口碑、车系、综合车款...）
     */
    private void renderSharePic(final PicShareInfo info, final int type) {
        // Because of subscribeOn(io), the body below runs on an io thread. It never emits, so
        // observeOn has nothing to deliver, and the consumer-less subscribe() only starts the
        // work.
        qrDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (info != null) {
                    Bitmap logo = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_share_logo);
                    // The QR code encodes the share link at 60dp converted to pixels, black on
                    // white, with the decoded logo in the centre.
                    Bitmap qrCode = QRCodeEncoder.syncEncodeQRCode(info.getShareLink(), DimenExtensionKt.dp2px(60), Color.BLACK, Color.WHITE, logo);
                    info.setQrdCodeBitmap(qrCode);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(params);
                    // The interactor is passed on, so success is reported from the view's drawing,
                    // not from this class.
                    view.drawSharePic(type, info, interactor);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 如果在分享生成中取消分享必须调用本方法
     */
    public void dispose() {
        // The null checks cover a call made before any job has started, and already-disposed jobs
        // are skipped.
        if (qrDisposable != null && !qrDisposable.isDisposed()) {
            qrDisposable.dispose();
        }
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
    }
}

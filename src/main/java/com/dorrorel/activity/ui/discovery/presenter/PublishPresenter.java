/*
 * Runs two server requests for the post editor through producers registered in onCreate: a forum's
 * publish verification and the extend info of a post type. startVerification and getActivityInfo
 * store their parameter in a field and then restart the producer. Each factory reads that field
 * only when it builds its observable. Results and errors reach the fragment on the main thread,
 * and every error is shown as the generic network-error text.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.ApiService.PublishVerifyService;
import com.dorrorel.activity.ui.discovery.PublishFragment;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.activity.ui.discovery.ParagraphExtendInfo;
import com.dorrorel.data.entity.PublishVerification;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;
import nucleus5.presenter.Factory;

/**
 * The post editor's server calls: the publish check of a forum (which may ask for a captcha
 * first) and the extra choices of activity and question posts (categories, answer types, rewards).
 */
public class PublishPresenter extends BasePresenter<PublishFragment> {

    /**
     * Keys under which onCreate registers the two producers and which start and stop use to
     * address them.
     */
    private static final int VERIFY = 11112;
    private static final int EXTEND_INFO = 11113;

    /**
     * One service instance is shared by both producers.
     */
    private final PublishVerifyService verifyService = RetrofitManager.INSTANCE.getRetrofit().create(PublishVerifyService.class);

    /**
     * Read by the factories at start time, so each must be set before start; both public methods
     * set them first.
     */
    private long forumId;
    private long extendType;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        produce(VERIFY, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<PublishVerification>>() {
            @Override
            public Observable<PublishVerification> create() {
                // The response passes through ResultFunc; the call runs on an io thread and
                // delivers on the main thread so the fragment callbacks can touch views.
                return verifyService.getVerification(forumId)
                        .map(new ResultFunc<PublishVerification>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<PublishFragment, PublishVerification>() {
            @Override
            public void accept(PublishFragment fragment, PublishVerification verification) {
                fragment.onLoadSuccess(verification);
            }
        }, new BiConsumer<PublishFragment, Throwable>() {
            @Override
            public void accept(PublishFragment fragment, Throwable throwable) {
                // The throwable's own message is dropped; the fragment always gets the
                // text_net_error string.
                fragment.onLoadFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
        produce(EXTEND_INFO, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<ParagraphExtendInfo>>() {
            @Override
            public Observable<ParagraphExtendInfo> create() {
                return verifyService.getActivityInfo(extendType)
                        .map(new ResultFunc<ParagraphExtendInfo>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<PublishFragment, ParagraphExtendInfo>() {
            @Override
            public void accept(PublishFragment fragment, ParagraphExtendInfo info) {
                // The fragment also gets the current extendType, so it knows which kind of info
                // arrived.
                fragment.onExtendInfoLoadSuccess(info, extendType);
            }
        }, new BiConsumer<PublishFragment, Throwable>() {
            @Override
            public void accept(PublishFragment fragment, Throwable throwable) {
                // A failure here only shows a toast, unlike the verification failure, which goes
                // to onLoadFailure.
                fragment.showToastTips(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    /**
     * A new check always runs, even while an earlier one is still on its way.
     */
    public void startVerification(long forumId) {
        this.forumId = forumId;
        // Stopping first drops the earlier subscription before a new one is made with the new
        // forumId.
        stop(VERIFY);
        start(VERIFY);
    }

    /**
     * type 1 gives the activity categories, type 2 the question types and rewards.
     */
    public void getActivityInfo(long type) {
        this.extendType = type;
        // Same order as startVerification: the earlier extend-info request is dropped before one
        // for the new type starts.
        stop(EXTEND_INFO);
        start(EXTEND_INFO);
    }
}

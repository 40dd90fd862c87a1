/*
 * Drives the sign-in calendar screen: it fetches a month's sign-in state and then that month's
 * continuous-sign list, queries the cost of and performs supplementary signs, claims
 * continuous-sign rewards, and saves a bitmap to the cache directory. Each request is a Volley
 * PrivacyRequest sent with the cookie and without caching, tagged with this presenter so that
 * RequestManager.cancelAll(this) can drop it. The state and supplement entries cancel all pending
 * requests first, while receive and the continuous list do not. The ip from setIp goes into the
 * state and supplement URLs and is the empty string until set. Every result reaches SignInFragment
 * through stashOrRun, and onDestroy cancels the requests and the save task.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.SignInFragment;
import com.dorrorel.activity.ui.user.converter.SignInEntityConverter;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.SignContinuousListEntity;
import com.dorrorel.data.entity.SignInEntity;
import com.dorrorel.data.entity.SupplementSignResultEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignInPresenter extends BasePresenter<SignInFragment> {

    private String ip = "";
    /**
     * Only one save runs at a time, because savePicOnDisk cancels the previous task before
     * starting a new one.
     */
    private AsyncTask<Void, Void, String> picSaveTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every request tagged with this presenter, so no callback arrives after
        // destruction.
        RequestManager.cancelAll(this);
        if (picSaveTask != null && !picSaveTask.isCancelled()) {
            picSaveTask.cancel(true);
        }
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void loadCurrentSignInState() {
        RequestManager.cancelAll(this);
        // A zero year and month become empty strings in the URL, and the true flag is handed back
        // to the view with the progress bar calls.
        requestSignInState(0, 0, true);
    }

    public void loadSignInState(int year, int month) {
        RequestManager.cancelAll(this);
        requestSignInState(year, month, false);
    }

    /**
     * position is not sent to the server; it is passed back to the view only with
     * onShowSupplementSuccess.
     */
    public void signInSupplement(String signParam, final int position) {
        RequestManager.cancelAll(this);
        // Progress is shown before the request is built and hidden in both callbacks, so every
        // outcome closes it.
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onShowSupplementProgress();
            }
        });
        String url = buildSupplementUrl(signParam);
        PrivacyRequest<SupplementSignResultEntity> request = new PrivacyRequest<>(url, SupplementSignResultEntity.class, new CallBack<SupplementSignResultEntity>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onHideSupplementProgress();
                        getView().onShowSupplementError(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            @Override
            public void onResponse(final SupplementSignResultEntity entity) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onHideSupplementProgress();

                        // There are two checks: isSuccess for the request, then hasSign or
                        // signSuccess for the sign itself. A successful sign also refreshes the
                        // continuous list with 0, 0, and the two failure paths read different
                        // message fields.
                        if (entity.isSuccess()) {
                            if (entity.hasSign() || entity.signSuccess()) {
                                requestContinuousList(0, 0);
                                getView().onShowSupplementSuccess(entity, position);
                            } else {
                                getView().onShowSupplementError(entity.getErrorMsg());
                            }
                        } else {
                            getView().onShowSupplementError(entity.getMessage());
                        }
                    }
                });
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<SupplementSignResultEntity>());
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    /**
     * Sends the same request as signInSupplement but with mode "1"; on success the view gets the
     * entity together with the original signParam.
     */
    public void signInSupplementCost(final String signParam) {
        RequestManager.cancelAll(this);
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onShowSupplementProgress();
            }
        });

        String url = buildSupplementCostUrl(signParam);
        PrivacyRequest<SupplementSignResultEntity> request = new PrivacyRequest<>(url, SupplementSignResultEntity.class,
                new CallBack<SupplementSignResultEntity>() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideSupplementProgress();
                                getView().onShowSupplementCostError(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });

                    }

                    @Override
                    public void onResponse(final SupplementSignResultEntity entity) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideSupplementProgress();

                                if (entity.isSuccess()) {
                                    getView().onShowSignSupplementCostTip(entity, signParam);
                                } else {
                                    getView().onShowSupplementCostError(entity.getMessage());
                                }
                            }
                        });
                    }
                });
        request.needCookie();
        request.converter(new UnzipConverter<SupplementSignResultEntity>());
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    /**
     * Progress is shown with false first; on hiding, the first argument is true only on the
     * success path, and the second carries the caller's flag.
     */
    private void requestSignInState(final int year, final int month, final boolean isCurrentMonth) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onShowSignStateProgressbar(false);
            }
        });
        String url = buildSignInStateUrl(year, month);
        PrivacyRequest<SignInEntity> request = new PrivacyRequest<>(url, SignInEntity.class, new CallBack<SignInEntity>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onHideSignStateProgressbar(false, isCurrentMonth);
                        String message = VolleyErrorUtils.convertErrorToMessage(error);
                        getView().onShowSignStateError(message);
                    }
                });

            }

            @Override
            public void onResponse(final SignInEntity entity) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (entity.isSuccess()) {
                            getView().onHideSignStateProgressbar(true, isCurrentMonth);
                            getView().onShowSignState(entity);
                            // The continuous list for the same year and month is requested only
                            // after a successful state response.
                            requestContinuousList(year, month);
                        } else {
                            getView().onHideSignStateProgressbar(false, isCurrentMonth);
                            getView().onShowSignStateError(entity.getMessage());
                        }
                    }
                });
            }
        });
        request.needCookie();
        request.converter(new SignInEntityConverter());
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    /**
     * Claims a continuous-sign reward with sign mode 2, passing i and k through to the URL; unlike
     * the other entries, it does not cancel pending requests first.
     */
    public void receive(int y, int m, int i, int k, final int position) {
        final String url = buildContinuousUrl(2, y, m, i, k);
        PrivacyRequest<Response> request = new PrivacyRequest<>(url, Response.class, new CallBack<Response>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                SignInFragment fragment = (SignInFragment) helper;
                                fragment.hideDialog();
                                fragment.showErrorMsg(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }
                });
            }

            @Override
            public void onResponse(final Response success) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        SignInFragment fragment = (SignInFragment) helper;
                        fragment.hideDialog();
                        // The server's text is read through getErrorMsg but shown as the success
                        // message.
                        fragment.showSuccessMsg(success.getErrorMsg());
                        fragment.receiveSuccess(position);
                    }
                });
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    /**
     * Both transport errors and unsuccessful responses leave the view untouched; only a successful
     * list is shown.
     */
    private void requestContinuousList(final int year, final int month) {
        final String url = buildContinuousUrl(1, year, month, 0, 0);
        PrivacyRequest<SignContinuousListEntity> request = new PrivacyRequest<>(url, SignContinuousListEntity.class, new CallBack<SignContinuousListEntity>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                //need do nothing
            }

            @Override
            public void onResponse(final SignContinuousListEntity success) {
                if (success.isSuccess()) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UIRunnableHelper helper) {
                            SignInFragment fragment = (SignInFragment) helper;
                            fragment.onShowContinuous(success);
                        }
                    });
                }
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<SignContinuousListEntity>());
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    /**
     * The format arguments run in the order y, m, sign, i, k, which differs from the parameter
     * order; this class uses sign 1 to list and 2 to claim.
     */
    private String buildContinuousUrl(int sign, int y, int m, int i, int k) {
        return String.format(API.SIGN_CONTINUOUS, y, m, sign, i, k);
    }

    private String buildSignInStateUrl(int year, int month) {
        // Zero maps to an empty string, so year 0 with month 5 gives "" and "5".
        String y = year == 0 ? "" : "" + year;
        String m = month == 0 ? "" : "" + month;
        return String.format(API.SIGN_IN_STATE, y, m, ip);
    }

    private String buildSupplementUrl(String signParam) {
        // Mode "2" performs the supplement, while buildSupplementCostUrl sends "1" for the cost
        // query.
        return String.format(API.SIGN_GAIN_FILL, "2", ip, signParam);
    }

    private String buildSupplementCostUrl(String signParam) {
        return String.format(API.SIGN_GAIN_FILL, "1", ip, signParam);
    }

    public void savePicOnDisk(final Bitmap bitmap) {
        if (picSaveTask != null && !picSaveTask.isCancelled()) {
            picSaveTask.cancel(true);
        }

        picSaveTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // If mkdir fails, opening the stream below throws FileNotFoundException and the
                // task returns null.
                File parent = new File(XcarKt.sGetApplicationContext().getCacheDir().getAbsolutePath());
                if (!parent.exists()) {
                    parent.mkdir();
                }
                // Timestamp names keep successive saves from overwriting each other unless two
                // land in the same millisecond.
                String picName = System.currentTimeMillis() + ".jpg";
                File pic = new File(parent, picName);
                try {
                    FileOutputStream fos = new FileOutputStream(pic);
                    // Writes a JPEG at quality 90, then flushes and closes the stream before the
                    // path is built.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // A null result reaches onPicSaveFinished as it is, which is how the view
                    // learns that the save failed.
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // This path is returned only when the write above succeeded.
                return XcarKt.sGetApplicationContext().getCacheDir().getAbsolutePath() + "/" + picName;
            }

            @Override
            protected void onPostExecute(final String path) {
                if (!isCancelled()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onPicSaveFinished(path);
                            // The bitmap is recycled only after the view is notified and only if
                            // the task was not cancelled; after that the caller can no longer draw
                            // it.
                            bitmap.recycle();
                        }
                    });
                }
            }
        };
        picSaveTask.execute();
    }
}

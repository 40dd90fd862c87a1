/*
 * Sends the insurance price quote form to the server and reports the outcome to the calculator
 * fragment, and also fetches the encryption key, reads and saves the stored applicant details, and
 * looks up the city. The fragment is expected to call getEncryptKey first and pass the key it
 * receives through getKeySuccess into obtainAccuratePrice, which uses it to AES-encrypt the phone
 * number before sending. Network callbacks reach the fragment only through stashOrRun. The
 * requesting flag stops overlapping quote requests, and onDestroy cancels the requests tagged with
 * this presenter and the city lookup task.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.cars.CalculatorCarInsuranceFragment;
import com.dorrorel.basic.utils.AESUtils;
import com.dorrorel.comp.account.utils.SessionUtil;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.CarInsurancePerson;
import com.dorrorel.data.entity.CarInsuranceResult;
import com.dorrorel.data.entity.EncryptKey;

public class CalculatorCarInsurancePresenter extends BasePresenter<CalculatorCarInsuranceFragment> {

    /**
     * True from the moment a quote request is built until either of its callbacks runs; while set,
     * further obtainAccuratePrice calls are dropped.
     */
    private boolean    requesting;
    /**
     * Kept only so onDestroy can cancel the lookup started by requestCity; a second requestCity
     * call replaces the reference, leaving the earlier task uncancelled.
     */
    private AsyncTask  cityTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are tagged with this presenter when executed, so this one call cancels both the
        // quote and key requests.
        cancelAllRequest(this);
        if (cityTask != null && !cityTask.isCancelled())
            cityTask.cancel(true);
    }

    public void requestCity(Context context, LocationUtil.OnCityByUsedListener listener) {
        cityTask = LocationUtil.get().requestCityByUsed(context, listener);
    }

    /**
     * A call made while another quote is in flight returns at once, with no callback to the
     * fragment.
     */
    public void obtainAccuratePrice(@NonNull CarInsurancePerson person, String changeKey) {
        if (requesting)
            return;
        requesting = true;
        // Method code 1 is POST in Volley's numbering, so the form fields added below go in the
        // request body.
        PrivacyRequest request = new PrivacyRequest<>(1, API.XCAR_CALCULATOR_INSURANCE_URL, CarInsuranceResult.class,
                new CallBack() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((CarInsuranceResult) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The flag is cleared before the UI work is queued, so the user can retry
                        // even if the fragment is not currently attached.
                        requesting = false;
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                // The helper handed to iRun is cast to the fragment type, so this
                                // presenter must only ever be bound to a
                                // CalculatorCarInsuranceFragment.
                                applyToFragment((CalculatorCarInsuranceFragment) helper);
                            }

                            public void applyToFragment(@NonNull CalculatorCarInsuranceFragment fragment) {
                                fragment.askPriceFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                            }
                        });
                    }

                    public void handleResponse(final CarInsuranceResult result) {
                        requesting = false;

                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                applyToFragment((CalculatorCarInsuranceFragment) helper);
                            }

                            public void applyToFragment(@NonNull CalculatorCarInsuranceFragment fragment) {
                                // A response can arrive without error and still be a server-side
                                // rejection; in that case the server's own message is shown
                                // instead of the generic network error.
                                if (result.isSuccess()) {
                                    fragment.askPriceSuccess(result);
                                } else {
                                    fragment.askPriceFailure(result.getMessage());
                                }
                            }
                        });
                    }
                });

        // Only the phone number is encrypted; changeKey serves as the AES key and the result is
        // Base64 text, so it can go in a form field.
        String encrypt = AESUtils.encryptAES2Base64String(person.getTel(), changeKey);

        request.body("name", person.getName());
        request.body("tel", encrypt);
        request.body("cityId", String.valueOf(person.getCityId()));
        request.body("carNumber", person.getCarNumber());
        // The flag is sent as "1" for a new car and "2" otherwise, not as 0/1.
        request.body("isNewCar", person.isNewCar() ? "1" : "2");
        request.converter(new UnzipConverter<CarInsuranceResult>());
        // Uses RequestManager directly with this presenter as the tag, which is what
        // cancelAllRequest(this) in onDestroy relies on.
        RequestManager.executeRequest(request, this);
    }

    /**
     * Method code 0 is GET; unlike the quote request this has no in-flight guard, so repeated
     * calls send repeated requests.
     */
    public void getEncryptKey() {
        PrivacyRequest request = new PrivacyRequest<>(0, API.ASK_ENCRYPT_KEY_URL, EncryptKey.class,
                new CallBack() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((EncryptKey) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().askPriceFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                            }
                        });
                    }

                    public void handleResponse(final EncryptKey key) {
                        if (key == null) {
                            // A null parsed body is routed through the error path, so the user
                            // sees the same network error text as for a failed connection.
                            onErrorResponse(null);
                        } else if (key.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    getView().getKeySuccess(key.getEncryptKey());
                                }
                            });
                        } else {
                            // A key response that reports failure is shown as the generic network
                            // error, not the server's message.
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    getView().askPriceFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                                }
                            });
                        }
                    }
                });

        request.converter(new UnzipConverter<EncryptKey>());
        executeRequest(request, this);
    }

    public void loadPersonInfo() {
        // Passes this presenter to SessionUtil along with the callback; the loaded person is
        // handed to the fragment through onPersonComplete.
        SessionUtil.getInstance().getPerson(this, new SessionUtil.CarInsurancePersonCallBack() {
            @Override
            public void onCallBack(@NonNull final CarInsurancePerson person) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        applyToFragment((CalculatorCarInsuranceFragment) helper);
                    }

                    public void applyToFragment(@NonNull CalculatorCarInsuranceFragment fragment) {
                        fragment.onPersonComplete(person);
                    }
                });
            }
        });
    }

    public void savePersonInfo(@NonNull CarInsurancePerson person) {
        // Writes the details through SessionUtil, which is also where loadPersonInfo reads them
        // from.
        SessionUtil.getInstance().setPerson(person);
    }
}

/*
 * Phone-number entry screen of the login flow. It prefills the number saved under "sp_phone" and
 * enables the send button only when the field has text. Sending posts a SendPhoneEvent over
 * EventBus with the number and the selected area, rather than calling the host directly. The area
 * is chosen in a separate activity and comes back as a SelectAreaEvent on the main thread,
 * updating selectedArea and its label. The fragment stays registered with EventBus from onCreate
 * or onViewCreated until onDestroyView.
 */
package com.dorrorel.comp.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.account.data.SelectAreaEntity;
import com.dorrorel.comp.account.event.PhoneLoginEvent;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputPhoneFragment extends AbsFragment {
    @BindView(R2.id.tv_area)
    TextView mTvArea;
    @BindView(R2.id.et_phone)
    EditText mEtPhone;
    @BindView(R2.id.btn_send_code)
    Button mBtnSendCode;
    @BindView(R2.id.iv_clear_code)
    ImageView mClear;
    /**
     * Defaults to area code 86 and is changed in place by onSelectAreaEvent.
     */
    private SelectAreaEntity selectedArea = new SelectAreaEntity(86, "中国");


    public static InputPhoneFragment newInstance() {
        InputPhoneFragment fragment = new InputPhoneFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws when an object registers twice, hence the check here and again in
        // onViewCreated.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_input_phone, inflater, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers again when the view is recreated, since onDestroyView unregistered while the
        // fragment itself lived on.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // An empty or missing saved number leaves the field as it is.
        String phoneNum = SharePreferenceUtil.getStringValue(getActivity(), "sp_phone");
        if (!TextUtils.isEmpty(phoneNum)){
            mEtPhone.setText(phoneNum);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @OnTextChanged(value = R2.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void codeAfterTextChanged() {
        // Empty text disables sending and hides the clear icon, while any text enables both.
        if (mEtPhone.getText().toString().length() == 0) {
            mBtnSendCode.setEnabled(false);
            mClear.setVisibility(View.GONE);
        } else {
            mBtnSendCode.setEnabled(true);
            mClear.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.btn_send_code)
    void sendCode(View v) {
        // Hides the keyboard before the event is posted.
        findRecyclerView();
        EventBus.getDefault().post(new PhoneLoginEvent.SendPhoneEvent(mEtPhone.getText().toString(), selectedArea));

    }

    @OnClick(R2.id.iv_clear_code)
    void clearPhone(View v) {
        // Clearing also wipes the saved number, so it will not be prefilled next time.
        SharePreferenceUtil.setValue(getActivity(), "sp_phone", "");
        mEtPhone.setText("");
    }

    @OnClick(R2.id.tv_area)
    void selectAreaClick( View v) {
        click(v);
        AccountSelectAreaActivityKt.selectAreaOpen(this);
    }

    @OnClick(R2.id.btn_other)
    void jumpUName(View view) {
        EventBus.getDefault().post(new PhoneLoginEvent.jumpUserNameLoginEvent());
    }

    private void findRecyclerView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                ViewExtensionKt.hideSoftInput(currentFocus);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAreaEvent(PhoneLoginEvent.SelectAreaEvent event) {
        // A null entity is ignored; for example, code 44 makes the label "+44".
        if (event.getSelectAreaEntity() != null) {
            selectedArea.setCode(event.getSelectAreaEntity().getCode());
            selectedArea.setCity(event.getSelectAreaEntity().getCity());
            mTvArea.setText("+" + selectedArea.getCode());
        }
    }

}

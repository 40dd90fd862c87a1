/*
 * Lets the user apply for a listed item: it shows the details passed in as arguments, lets them
 * pick a count from a popup list and enter a phone number and message, then submits through the
 * presenter. The static open call packs those arguments into a Bundle and starts a container
 * activity for a result. The Bundle is read again for display, submission and the result Intent.
 * The chosen count lives in selectedNumber, which both the popup list and an EventBus event can
 * set. A default cancelled result is set at creation and replaced by a success result when
 * applying works. The caller reads the result back through the static onActivityResult helper and
 * its Listener.
 */
package com.dorrorel.activity.ui.discovery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.discovery.adapter.ApplyNumberAdapter;
import com.dorrorel.activity.ui.discovery.presenter.ApplyPresenter;
import com.dorrorel.activity.util.CheckUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(ApplyPresenter.class)
@NBSInstrumented
public class ApplyFragment extends BaseFragment<ApplyPresenter> {
    @BindView(R.id.tv_apply_number)
    TextView mTvApplyNumber;
    @BindView(R.id.tv_telephone_label)
    TextView mTvTelephoneLabel;
    @BindView(R.id.et_telephone)
    EditText mEtTelephone;
    @BindView(R.id.view_phone)
    RelativeLayout mViewPhone;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.view_bottom)
    RelativeLayout mViewBottom;
    @BindView(R.id.et_leaving_message)
    EditText mEtLeavingMessage;
    @BindView(R.id.wntv)
    WordNumberTextView mWntv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.number_limit)
    TextView mNumberLimit;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.sign_up_person)
    TextView mSignUpPerson;
    @BindView(R.id.pv)
    PopupView mPv;
    @BindView(R.id.rv_apply_number)
    RecyclerView mRvApplyNumber;

    private ApplyNumberAdapter numberAdapter;
    private ProgressDialog progressDialog;

    private int selectedNumber = 0;

    /**
     * The Bundle keys written here are the same strings read back in onCreate, initViews,
     * setupRecyclerView, submit and onApplySuccess, so renaming one key means changing every
     * reader. The result comes back under Constants.APPLY_REQUEST_CODE, which is the only request
     * code the static onActivityResult handles.
     */
    public static void open(ContextHelper contextHelper, long id, int number, boolean telephone, String title, String address, String time, String numberLimit, String price, String signUpPerson, String action, String unique, String callback) {
        Bundle b = new Bundle();
        b.putLong("id", id);
        b.putInt("number", number);
        b.putBoolean("telephone", telephone);
        b.putString("title", title);
        b.putString("address", address);
        b.putString("time", time);
        b.putString("numberLimit", numberLimit);
        b.putString("price", price);
        b.putString("signUpPerson", signUpPerson);
        b.putString("action", action);
        b.putString("unique", unique);
        b.putString("callback", callback);
        FragmentContainerActivity.openForResult(contextHelper, Constants.APPLY_REQUEST_CODE, ApplyFragment.class.getName(), b, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Default result, so the caller still gets its action/unique/callback when the user leaves without applying
        Intent data = new Intent();
        // These three extras must be present even on cancel, because the non-OK branch of the
        // static onActivityResult reads them from the returned Intent.
        data.putExtra("action", bundle.getString("action"));
        data.putExtra("unique", bundle.getString("unique"));
        data.putExtra("callback", bundle.getString("callback"));
        getActivity().setResult(Activity.RESULT_CANCELED, data);

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setContentView(R.layout.fragment_apply, inflater, container);
        initViews();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs from onStart to onStop, so onNumberReceived only receives events while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The word counter follows the message field only between onResume and onPause; submit
        // relies on its isExceed state.
        mWntv.register(mEtLeavingMessage);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWntv.unregister(mEtLeavingMessage);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter call is matched by an exit call on each of the two return paths below, so any
        // new return must also call the exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home button closes the page; the cancelled result set in onCreate is what
        // the caller receives.
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    /**
     * Hides the spinner that submit showed, then shows the failure text in a snackbar anchored to
     * the coordinator layout.
     */
    public void onApplyFailure(String result) {
        dismissProgress();
        UIUtils.showFailSnackBar(mCl, result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumberReceived(ApplyCountFragment.ApplyCountEvent event) {
        // A count chosen elsewhere updates the same field that submit sends, but the popup list
        // adapter is not updated here.
        this.selectedNumber = event.number;
        mTvApplyNumber.setText(getString(R.string.text_apply_number_mask, selectedNumber));
    }

    /**
     * Replaces the default cancelled result with RESULT_OK plus the applied count and message, and
     * keeps the caller's three routing extras before closing.
     */
    public void onApplySuccess(int number, String message) {
        TrackUtilKt.trackAppClick("bbs_detail_activity_B");
        dismissProgress();

        Bundle bundle = getArguments();
        Intent data = new Intent();
        data.putExtra("number", number);
        data.putExtra("message", message);
        data.putExtra("action", bundle.getString("action"));
        data.putExtra("unique", bundle.getString("unique"));
        data.putExtra("callback", bundle.getString("callback"));
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.iv_clear)
    public void clear(View v) {
        mEtTelephone.setText(null);
    }

    @OnFocusChange(R.id.et_telephone)
    public void onTelephoneFocusChanged() {
        updateTelephoneActions();
    }

    @OnTextChanged(value = R.id.et_telephone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTelephoneChanged() {
        updateTelephoneActions();
    }

    @OnClick(R.id.iv_edit)
    public void edit(View v) {
        // If the field already has focus nothing happens, so the user's cursor position is kept;
        // otherwise the cursor moves to the end of any existing text.
        if (!mEtTelephone.hasFocus()) {
            mEtTelephone.requestFocus();
            Editable text = mEtTelephone.getText();
            if (!TextUtil.isEmpty(text)) {
                mEtTelephone.setSelection(text.length());
            }
        }
    }

    @OnClick(R.id.view_number)
    public void chooseNumber(View v) {
        hideSoftInput();
        // Wait for the soft keyboard to close before showing the popup
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPv.show();
            }
        }, 500);

    }

    @OnClick(R.id.btn_cancel)
    public void cancelPageNumber(View v) {
        mPv.dismiss();
    }

    /**
     * Builds the count list from the "number" argument and sizes the list to fit its rows.
     */
    private void setupRecyclerView() {
        mRvApplyNumber.setLayoutManager(new LinearLayoutManager(getContext()));
        numberAdapter = new ApplyNumberAdapter(getArguments().getInt("number"));
        numberAdapter.setOnItemClick(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Integer itemData) {
                // A tapped row's Integer value becomes the selected count through setApplyNumber,
                // which also closes the popup.
                onNumberItemSelected(adapter, v, position, itemData);
            }

            public void onNumberItemSelected(SmartRecyclerAdapter adapter, View v, int position, Integer itemData) {
                setApplyNumber(itemData);
            }
        });
        mRvApplyNumber.setAdapter(numberAdapter);
        updateRecyclerHeight();
    }

    // Shows at most four rows of 44dp
    private void updateRecyclerHeight() {
        int dataCount = numberAdapter.getCount();
        // Example: 2 rows give 2 × dp2px(44), about 88dp of height; 6 rows are capped at 4 ×
        // dp2px(44), about 176dp, and the list scrolls.
        int height = dataCount < 4 ? DimenExtensionKt.dp2px(44) * dataCount : DimenExtensionKt.dp2px(44) * 4;
        ViewGroup.LayoutParams lp = mRvApplyNumber.getLayoutParams();
        // A view with no layout params yet gets a MATCH_PARENT/WRAP_CONTENT set, so the height
        // assignment below always has params to write to.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.height = height;
        mRvApplyNumber.setLayoutParams(lp);
    }

    /**
     * Keeps the field, the label, the adapter and the popup in step. The height is measured again
     * after the adapter update because it is based on the adapter's count.
     */
    private void setApplyNumber(int number) {
        this.selectedNumber = number;
        mTvApplyNumber.setText(getString(R.string.text_apply_number_mask, number));
        numberAdapter.update(number, numberAdapter.getCount());
        updateRecyclerHeight();
        mPv.dismiss();
    }

    @Override
    public boolean onBackPressedSupport() {
        // While the count popup is open, Back closes only the popup and reports the event as
        // handled.
        if (mPv != null && mPv.isShowing()) {
            mPv.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        Bundle data = getArguments();
        boolean telephone = data.getBoolean("telephone");
        // The phone number is only checked when the "telephone" argument is true. If the check
        // fails, nothing is sent and no spinner is shown.
        if (telephone && !CheckUtil.checkTelephone(mCl, mEtTelephone.getText().toString())) return;

        // The message length is checked after the phone number, so a bad number is reported first.
        if (mWntv.isExceed()) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_content_is_too_long));
            return;
        }
        showProgress();
        // selectedNumber stays 0 if the user never picked a count. The phone text is sent even
        // when the phone row is hidden, and then it may still hold the number filled in from the
        // login data.
        getPresenter().apply(data.getLong("id"), selectedNumber, mEtTelephone.getText().toString(), mEtLeavingMessage.getText().toString());
    }

    private void initViews() {
        allowBack(true, getResourcesId(getContext(), R.attr.ic_close_selector, R.drawable.ic_close_selector));
        setTitle(R.string.text_apply);

        mTitle.setText(getArguments().getString("title"));
        mSignUpPerson.setText(getString(R.string.text_sign_up_person, getArguments().getString("signUpPerson")));
        mTime.setText(getArguments().getString("time"));
        mAddress.setText(getArguments().getString("address"));
        mPrice.setText(getArguments().getString("price"));
        mNumberLimit.setText(getArguments().getString("numberLimit"));
        // selectedNumber outlives the view, so a rebuilt view shows the count chosen before
        // instead of the layout default.
        if (selectedNumber > 0)
            mTvApplyNumber.setText(getString(R.string.text_apply_number_mask, selectedNumber));
        mViewPhone.setVisibility(getArguments().getBoolean("telephone") ? View.VISIBLE : View.GONE);
        // Fills the phone field from the logged-in account when it has a number; this runs before
        // updateTelephoneActions so the icons match the filled text.
        if (!TextExtensionKt.isEmpty(LoginUtil.getInstance(getContext()).getTelephone()))
            mEtTelephone.setText(LoginUtil.getInstance(getContext()).getTelephone());
        updateTelephoneActions();
        setupRecyclerView();
    }

    private void showProgress() {
        // The dialog is created once and reused for each submit. It cannot be cancelled, so it
        // stays until onApplyFailure or onApplySuccess dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    private void updateTelephoneActions() {
        // The clear icon appears only when the field has focus and holds text; otherwise the edit
        // icon shows. INVISIBLE rather than GONE keeps both icons' space in the layout, so the row
        // does not shift.
        if (mEtTelephone.isFocused() && !TextUtil.isEmpty(mEtTelephone.getText())) {
            mIvEdit.setVisibility(View.INVISIBLE);
            mIvClear.setVisibility(View.VISIBLE);
        } else {
            mIvEdit.setVisibility(View.VISIBLE);
            mIvClear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Meant to be called from the caller's own result handling; other request codes are ignored.
     * Any result other than RESULT_OK counts as not applied and reports number -1 and a null
     * message. The Intent must not be null, because both branches read the routing extras from it.
     */
    public static void onActivityResult(int requestCode, int result, Intent data, Listener listener) {
        switch (requestCode) {
            case Constants.APPLY_REQUEST_CODE:
                if (result == Activity.RESULT_OK) {
                    listener.onResult(true, data.getIntExtra("number", 0), data.getStringExtra("message"), data.getStringExtra("action"), data.getStringExtra("unique"), data.getStringExtra("callback"));
                } else {
                    listener.onResult(false, -1, null, data.getStringExtra("action"), data.getStringExtra("unique"), data.getStringExtra("callback"));
                }
                break;
        }
    }

    /**
     * Receives the parsed apply result; action, unique and callback are passed back unchanged from
     * the ones given to open.
     */
    public interface Listener {
        void onResult(boolean isApplied, int number, String message, String action, String unique, String callback);
    }
}

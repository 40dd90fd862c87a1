/*
 * Hosts one text editor that works in two modes, readme or information, chosen by the type each
 * static opener puts in the arguments. When the view is created it shows the starting text, sets
 * the title and the word counter for the mode, and opens the keyboard after a short delay. Each
 * edit rebuilds the options menu, which enables send only for trimmed, non-empty text that differs
 * from the starting text. Sending checks the text and hands it, trimmed, to the presenter. The
 * public callbacks show or hide a blocking progress dialog and end the save, and on success the
 * activity returns the text under KEY_RESULT.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.user.presenter.EditPersonalInformationPresenter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(EditPersonalInformationPresenter.class)
@NBSInstrumented
public class EditPersonalInformationFragment extends BaseFragment<EditPersonalInformationPresenter> {
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_CONTENT = "key_content";
    /**
     * Extra key that holds the saved text returned to the caller; parseContent reads the same key
     * back.
     */
    private static final String KEY_RESULT = "key_result";

    // Editing modes passed through KEY_TYPE
    private static final int TYPE_README = 1;
    private static final int TYPE_INFORMATION = 2;

    @BindView(R.id.cl_snack_layout)
    CoordinatorLayout mCl;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.wntv)
    WordNumberTextView mWntv;

    /**
     * Holds TYPE_README or TYPE_INFORMATION. Any other value, such as the 0 that getInt returns
     * when the key is absent, sets no title, and validateInput then rejects every save.
     */
    private int type;
    /**
     * Starting text and baseline for isContentChanged; onCreateView turns null into "" so later
     * equals calls cannot throw.
     */
    private String content;

    /**
     * Non-null from onShowSaveProgressbar until onHideSaveProgressbar.
     */
    private ProgressDialog saveProgressDialog;

    /**
     * Opens the hosting activity in readme mode with content as the starting text. The saved text
     * comes back in the caller's activity result for requestCode.
     */
    public static void openAsEditReadmeForResult(ActivityHelper from, int requestCode, String content) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, TYPE_README);
        args.putString(KEY_CONTENT, content);
        EditPersonalInformationActivity.openForResult(from, requestCode, EditPersonalInformationFragment.class.getName(),
                args, 1);
    }

    public static void openAsEditInformationForResult(ActivityHelper from, int requestCode, String content) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, TYPE_INFORMATION);
        args.putString(KEY_CONTENT, content);
        EditPersonalInformationActivity.openForResult(from, requestCode, EditPersonalInformationFragment.class.getName(),
                args, 1);
    }

    /**
     * Reads the text that finishWithResult stored after a successful save.
     */
    public static String parseContent(Intent intent) {
        return intent.getStringExtra(KEY_RESULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set; if it is null this line throws.
        type = getArguments().getInt(KEY_TYPE);
        content = getArguments().getString(KEY_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_edit_personal_information, container, false);
        setContentView(returnView);
        setHasOptionsMenu(true);
        allowBack(true, ThemeUtil.getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        // Information mode attaches the counter to the editor with a warn number of 50, the same
        // limit validateInput quotes in its error. Readme mode only shows a fixed 3 to 10 limit
        // text, and afterTextChanged colours it.
        if (type == TYPE_INFORMATION) {
            mWntv.setStyle(WordNumberTextView.STYLE_PROGRESS);
            mWntv.setWarnNumber(50);
            mWntv.register(mEt);

            setTitle(getString(R.string.text_edit_personal_information_title));
        } else if (type == TYPE_README) {
            mWntv.setText(getString(R.string.text_edit_personal_readme_limit,3,10));

            setTitle(getString(R.string.text_edit_personal_readme_title));
        }

        if (TextUtil.isEmpty(content)) {
            mEt.setText("");
            content = "";
        } else {
            mEt.setText(content);
            // Puts the cursor after the last character.
            mEt.setSelection(content.length());
        }

        // The keyboard request runs 200 ms later; onDestroyView removes the runnable if the view
        // goes first.
        getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtils.showSoftInput(getContext(), mEt);
            }
        }, 200);

        return returnView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_personal_information, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Example: starting text "abc" with editor text "abc " trims to "abc", so send is
        // disabled; a cleared editor also leaves send disabled, even though the text changed.
        if (isContentChanged()) {
            menu.findItem(R.id.menu_send).setEnabled(true);
        } else {
            menu.findItem(R.id.menu_send).setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path calls the exit hook, so it pairs with this enter hook.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Up arrow: with unsaved changes the confirm dialog decides, otherwise the screen finishes
        // with no result.
        if (item.getItemId() == android.R.id.home) {
            if (!confirmDiscardChanges()) {
                finishWithResult(false, null);
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (item.getItemId() == R.id.menu_send) {
            save();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onDestroyView() {
        // Only information mode registered the counter on the editor, so only that mode
        // unregisters it.
        if (type == TYPE_INFORMATION) {
            mWntv.unregister(mEt);
        }
        // Drops the pending keyboard runnable so it cannot run after the view is gone.
        getMainThreadHandler().removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @OnTextChanged(value = R.id.et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged() {
        if (type == TYPE_README) {
            String content = mEt.getText().toString();
            // Counts the untrimmed text. Red marks a length outside 3 to 10
            // characters.
            if (content.length() < 3 || content.length() > 10) {
                mWntv.setTextColor(ThemeUtil.getColor(getContext(),R.attr.color_red,R.color.color_red));
            } else {
                mWntv.setTextColor(ThemeUtil.getColor(getContext(),R.attr.color_text_secondary,R.color.color_text_secondary));
            }
        }
        // Runs onPrepareOptionsMenu again, so the send item tracks each edit.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The user cannot dismiss this dialog; only onHideSaveProgressbar removes it.
     */
    public void onShowSaveProgressbar() {
        saveProgressDialog = new ProgressDialog(getContext());
        saveProgressDialog.setMessage(getResources().getString(R.string.text_edit_personal_save_pb));
        saveProgressDialog.setCanceledOnTouchOutside(false);
        saveProgressDialog.setCancelable(false);
        saveProgressDialog.show();
    }

    public void onHideSaveProgressbar() {
        // Does nothing harmful if no dialog was ever shown or it is already dismissed.
        if (saveProgressDialog != null && saveProgressDialog.isShowing()) saveProgressDialog.dismiss();

        saveProgressDialog = null;
    }

    /**
     * The parameter holds the saved text in either mode and becomes the KEY_RESULT extra.
     */
    public void onSaveSuccess(String readme) {
        finishWithResult(true, readme);
    }

    public void onSaveFail(String error) {
        UIUtils.showFailSnackBar(mCl, error);
    }

    private void save() {
        // If the check fails, validateInput has already shown a snackbar, and the keyboard stays
        // open.
        if (!validateInput()) return;

        UIUtils.hideSoftInput(getContext(), mEt);

        if (type == TYPE_README) {
            getPresenter().saveReadme(mEt.getText().toString().trim());
        } else if (type == TYPE_INFORMATION) {
            getPresenter().saveInformation(mEt.getText().toString().trim());
        }
    }

    private boolean isContentChanged() {
        String editContent = mEt.getText().toString().trim();
        return !content.equals(editContent) && !TextUtil.isEmpty(editContent);
    }

    /**
     * Information mode relies on the counter's exceed check. Readme mode checks the trimmed
     * length, while afterTextChanged colours by the untrimmed length. For example, " ab " has
     * length 4 and shows the normal colour, but it trims to "ab" of length 2 and fails here. When
     * both bounds fail, only the too-short message shows.
     */
    private boolean validateInput() {
        if (type == TYPE_INFORMATION) {
            boolean isErrorNumber = mWntv.isExceed();
            if (isErrorNumber) {
                UIUtils.showFailSnackBar(mCl,getString(R.string.text_edit_personal_save_information_error,50));
            }
            return !isErrorNumber;
        } else if (type == TYPE_README) {
            String reademe = mEt.getText().toString().trim();
            boolean isErrorPre =  reademe.length() < 3;
            boolean isErrorEnd = reademe.length() > 10;

            if (isErrorPre) {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_edit_personal_save_readme_pre_error, 3));
            } else if (isErrorEnd) {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_edit_personal_save_readme_end_error, 10));
            }
            return (!isErrorPre && !isErrorEnd);
        }

        // An unknown type rejects every save.
        return false;
    }

    /**
     * Returns true when it has shown the dialog and taken over the exit, and false when nothing
     * changed and the caller may leave as usual.
     */
    private boolean confirmDiscardChanges() {
        if (!isContentChanged()) return false;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.text_edit_personal_save_tip);
        builder.setPositiveButton(R.string.text_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If validation fails here, the dialog closes and the screen stays open with the
                // error snackbar.
                save();
            }
        });
        builder.setNegativeButton(R.string.text_not_to_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discarding finishes without setting any result.
                finishWithResult(false, null);
            }
        });
        AlertDialog dialog = builder.create();
        // Only the two buttons close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return true;
    }

    /**
     * Only a successful save sets RESULT_OK with the text; every other exit finishes with no
     * result set.
     */
    private void finishWithResult(boolean resultOk, String content) {
        UIUtils.hideSoftInput(getContext(), mEt);

        if (resultOk) {
            Intent intent = new Intent();
            intent.putExtra(KEY_RESULT, content);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }

        getActivity().finish();
    }

    /**
     * Consumes the back press only when the discard dialog was shown.
     */
    @Override
    public boolean onBackPressedSupport() {
        return confirmDiscardChanges();
    }
}

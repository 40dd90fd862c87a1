package com.dorrorel.activity.ui.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.dorrorel.activity.R;

/**
 * The progress shown while the whole message list is being cleared; it can't be dismissed by the
 * user.
 */
public class MessageDeleteDialog extends DialogFragment {

    public static MessageDeleteDialog newInstance() {
        return new MessageDeleteDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(getString(R.string.text_me_message_clearing));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

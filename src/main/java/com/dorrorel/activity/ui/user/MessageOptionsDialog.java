/*
 * Builds a list dialog of message actions from action codes chosen by the constructor, and hands
 * the tapped code to the listener.
 */
package com.dorrorel.activity.ui.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dorrorel.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions on a private message: copy (0), delete (1; one's own messages, or a revocable one)
 * and report (2; another's message not reported yet). The listener gets the chosen action.
 */
public class MessageOptionsDialog extends DialogFragment {

    public interface ClickListener {
        void onClick(int type);
    }

    /**
     * Action codes in display order: 0 copy, 1 delete, 2 report; labels and the listener both read
     * them by position.
     */
    private final List<Integer> types = new ArrayList<>();
    private ClickListener listener;

    public MessageOptionsDialog() {
        // The no-argument form, which the system also uses to recreate the dialog, offers only
        // copy.
        types.add(0);
    }

    public MessageOptionsDialog(boolean isMine, boolean isReported, boolean isShowRevoke) {
        types.add(0);
        if (isMine || isShowRevoke) {
            types.add(1);
        }
        // For another's unreported message without revoke this gives [0, 2], so the second row
        // reports.
        if (!isMine && !isReported) {
            types.add(2);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system without its message and listener: close instead of offering
        // actions that do nothing.
        if (listener == null) {
            // Not showing the dialog keeps onCreateDialog's result off screen while the fragment
            // is dismissed.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[types.size()];
        for (int i = 0; i < labels.length; i++) {
            switch (types.get(i)) {
                case 0:
                    labels[i] = getString(R.string.text_me_message_copy);
                    break;
                case 1:
                    labels[i] = getString(R.string.text_me_message_delete);
                    break;
                default:
                    labels[i] = getString(R.string.text_me_message_report);
                    break;
            }
        }
        return new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The tapped row's position maps back to its action code: with [0, 2],
                            // row 1 sends 2.
                            listener.onClick(types.get(which));
                        }
                    }
                })
                .create();
    }
}

package com.dorrorel.basic.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dorrorel.basic.ui.R;

/**
 * Dials phone numbers after the user confirms them in a dialog. A number may carry an extension
 * after "转" or ","; it is dialled after a pause.
 */
public final class PhoneUtil {

    /**
     * The ext value of a number that carries an extension.
     */
    public static final int EXT_EXTENSION = 1;

    /**
     * Told that the user confirmed a call.
     */
    public interface OnCallPhoneClickListener {
        void onConfirmPhoneClick();
    }

    /**
     * Receives a statistics event for each confirmed call.
     */
    public interface MobclickListener {
        void onMobclick(String id, String label);
    }

    @Nullable
    private static MobclickListener mobclickListener;

    /**
     * The dialog on screen, so that a page can dismiss it when its views go away.
     */
    @Nullable
    private static Dialog dialog;

    private PhoneUtil() {
    }

    public static void setMobclickListener(@Nullable MobclickListener listener) {
        mobclickListener = listener;
    }

    /**
     * Asks whether to call phone and opens the dialler with it when the user agrees.
     */
    public static void showPhoneDialog(Context context, final String phone) {
        dialWithWarning(context, phone, false, null);
    }

    /**
     * Asks whether to call phone; when the user agrees, reports the event (id, label), tells the
     * listener and opens the dialler. ext is {@link #EXT_EXTENSION} for a number with an
     * extension.
     */
    public static void showPhoneDialog(final Context context, final int ext, final String phone, final String id,
                                       final String label, @Nullable final OnCallPhoneClickListener listener) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        show(context, phone, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (mobclickListener != null && !TextUtils.isEmpty(id)) {
                    mobclickListener.onMobclick(id, label);
                }
                if (listener != null) {
                    listener.onConfirmPhoneClick();
                }
                if (ext == EXT_EXTENSION) {
                    dialWithExtension(context, phone, false);
                } else {
                    dial(context, phone, false);
                }
            }
        });
    }

    /**
     * Asks whether to call phone; when the user agrees, tells the listener and calls (directly
     * when call is true and allowed, else through the dialler).
     */
    public static void dialWithWarning(final Context context, final String phone, final boolean call,
                                       @Nullable final OnCallPhoneClickListener listener) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        show(context, phone, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onConfirmPhoneClick();
                }
                dialWithExtension(context, phone, call);
            }
        });
    }

    /**
     * Calls phone with its extension, if any, dialled after a pause.
     */
    public static void dialWithExtension(Context context, String phone, boolean call) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        dial(context, toDialString(phone), call);
    }

    public static void destroyDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * "400-800-1234转567" becomes "4008001234,567": separators go, and the extension follows a
     * pause.
     */
    static String toDialString(String phone) {
        String number = phone.trim();
        String extension = null;
        int index = number.indexOf('转');
        if (index < 0) index = number.indexOf(',');
        if (index >= 0) {
            extension = number.substring(index + 1).replaceAll("[^0-9*#]", "");
            number = number.substring(0, index);
        }
        number = number.replaceAll("[^0-9+*#]", "");
        return TextUtils.isEmpty(extension) ? number : number + "," + extension;
    }

    private static void show(Context context, String phone, DialogInterface.OnClickListener onConfirm) {
        destroyDialog();
        dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.basic_text_dial_confirm, phone))
                .setPositiveButton(R.string.basic_text_dial, onConfirm)
                .setNegativeButton(R.string.basic_text_dial_cancel, null)
                .show();
    }

    private static void dial(Context context, String phone, boolean call) {
        boolean canCall = call && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // No dialler on this device.
        }
    }
}

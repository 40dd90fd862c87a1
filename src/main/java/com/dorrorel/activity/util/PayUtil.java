/*
 * Sends payment URLs to external apps through ACTION_VIEW intents. When a launch fails, a dialog
 * explains the problem instead. Both methods return true whenever the URL prefix was recognised,
 * even if the launch failed. They return false for a null helper, an empty URL or an unhandled
 * prefix, leaving those cases to the caller.
 */
package com.dorrorel.activity.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.dorrorel.activity.R;
import com.dorrorel.comp.navigator.ContextHelper;

public class PayUtil {

    public static boolean navigateToPay(final ContextHelper contextHelper, String payUrl) {
        if (contextHelper == null || TextUtil.isEmpty(payUrl)) {
            return false;
        }
        if (payUrl.startsWith("weixin://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Only this branch passes the URL through TextUtil.decode before parsing; the "alipay"
            // branch parses the raw string.
            intent.setData(Uri.parse(TextUtil.decode(payUrl)));
            try {
                contextHelper.startActivity(intent);
            } catch (Exception e) {
                Context context = contextHelper.getContext();
                new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.text_weixin_tips))
                        .setPositiveButton(context.getResources().getString(R
                                .string.text_weixin_tips_button), null).show();
            }
            // Returns true even after a failed launch, because the dialog has already dealt with
            // it.
            return true;
        }
        if (payUrl.startsWith("alipay") || payUrl.startsWith("alipays:")) {
            try {
                contextHelper.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
            } catch (Exception e) {
                Context context = contextHelper.getContext();
                new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.text_alipay_tips))
                        .setPositiveButton(context.getResources().getString(R
                                .string.text_alipay_tips_positive), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The positive button opens this web address in whatever app
                                // handles VIEW for it, giving the user a way to get the missing
                                // app.
                                Uri uri = Uri.parse("https://d.alipay.com");
                                contextHelper.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        }).setNegativeButton(context.getResources().getString(R
                        .string.text_alipay_tips_negative), null)
                        .show();
            }
            return true;
        }
        return false;
    }

    public static boolean ParkingToPay(final ContextHelper contextHelper, String payUrl) {
        if (contextHelper == null || TextUtil.isEmpty(payUrl)) {
            return false;
        }
        if (payUrl.startsWith("alipay") || payUrl.startsWith("alipays:")) {
            try {
                contextHelper.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
            } catch (Exception e) {
                Context context = contextHelper.getContext();
                new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.text_alipay_tips))
                        .setPositiveButton(context.getResources().getString(R
                                .string.text_alipay_tips_positive), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri uri = Uri.parse("https://d.alipay.com");
                                contextHelper.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        }).setNegativeButton(context.getResources().getString(R
                        .string.text_alipay_tips_negative), null)
                        .show();
            }
            // As in navigateToPay, true means the URL was taken care of, either by a launched app
            // or by the fallback dialog.
            return true;
        }
        return false;
    }
}

/*
 * Checks a phone number typed into a form and, when it is empty or not 11 characters starting with
 * 1, shows a failure snackbar under the given parent and returns false.
 */
package com.dorrorel.activity.util;

import android.support.annotation.StringRes;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.configuration.XcarKt;

/**
 * 检查表单输入是否正确的辅助工具类
 */
public class CheckUtil {

    /**
     * 校验电话号码是否正确,不完善,但还算能用
     *
     * @param telephoneStr 电话号码字符串
     */
    public static boolean checkTelephone(ViewGroup parent, String telephoneStr) {
        // Whitespace is not trimmed here, so eleven spaces fail on the leading-1 rule with the
        // "correct telephone" message.
        if (TextUtil.isEmpty(telephoneStr)) {
            UIUtils.showFailSnackBar(parent, getAppString(R.string.text_please_input_your_telephone));
            return false;
        }

        if (telephoneStr.length() != 11 || !telephoneStr.startsWith("1")) {
            UIUtils.showFailSnackBar(parent, getAppString(R.string.text_please_input_correct_telephone));
            return false;
        }

        return true;
    }

    /**
     * 获取指定id的String
     */
    private static String getAppString(@StringRes int resId) {
        // Resolved through the application context.
        return XcarKt.sGetApplicationContext().getString(resId);
    }
}

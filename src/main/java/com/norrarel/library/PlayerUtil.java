/*
 * Static helpers for the player: turning a Uri into a path or URL string, formatting playback and
 * ad times, checking text for a small set of forbidden characters, keep-screen-on control, toasts
 * and debug logging. The license helpers map a numeric code to a Chinese message and log it under
 * TAG when the code is nonzero.
 */
package com.norrarel.library;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

public class PlayerUtil {
    public static final String TAG = "NorraRelPlayer";
    private static boolean enableLog = true;

    public static String uriToFilePath(Context context, Uri uri) {
        String filePath = null;
        if (uri == null || context == null) return null;
        Log.d(TAG, "uri=" + uri.toString());
        Cursor cursor = null;

        // Network URLs are kept whole, with only %20 turned back into spaces.
        if (uri.toString().startsWith("http://") || uri.toString().startsWith("https://")) {
            filePath = uri.toString().replaceAll("%20", " ");
        } else if (uri.toString().startsWith("file://")) {
            filePath = uri.toString().substring(7);
            filePath = filePath.replaceAll("%20", " ");
            filePath = filePath.replaceAll("%25", "%");
        } else {
            // Any other scheme is resolved through the content resolver's DATA column. The result
            // stays null if there is no row or no such column.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (columnIndex >= 0) filePath = cursor.getString(columnIndex);
            }
        }

        if (cursor != null) cursor.close();
        return filePath;
    }

    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        if (hours == 0) {
            // Example: 65000 ms gives "01:05"; 3725000 ms gives 1 h, 2 min, 5 s and takes the next
            // branch as "01:02:05".
            return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    public static String stringForTime(long timeMs, String formatType) {
        if (TextUtils.isEmpty(formatType)) return stringForTime(timeMs);
        String[] tags = formatType.split(":");

        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // Only the number of colon-separated parts matters: three parts give hh:mm:ss. Any other
        // count gives mm:ss, where minutes wrap at 60, so 3725000 ms with "mm:ss" prints "02:05".
        if (tags.length == 3) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
        }
    }

    public static String stringForAdTime(long timeMs) {
        if (timeMs <= 0) {
            // Zero and negative inputs both print "0S"; positive inputs truncate to whole seconds,
            // so 2500 ms is "2S" and 999 ms is "0S".
            return String.format(Locale.CHINA, "%dS", 0);
        }
        long totalSeconds = timeMs / 1000;
        return String.format(Locale.CHINA, "%dS", totalSeconds);
    }

    public static boolean isInputTextValid(String textString) {
        // Used as a plain character set, not a regex: backslash, asterisk, angle brackets,
        // vertical bar and newline. Text containing any of them, or empty or null text, is
        // rejected.
        String regexStr = "\\*<>|\n";
        if (textString == null || textString.length() == 0) return false;
        boolean bool = true;
        int regexLen = regexStr.length();

        for (int i = 0; i < textString.length(); i++) {

            for (int j = 0; j < regexLen; j++) {
                if (textString.charAt(i) == regexStr.charAt(j)) {
                    bool = false;
                    break;
                }
            }
        }

        return bool;
    }

    public static void output(String text) {
        if (enableLog)
            Log.d(TAG, text);
    }

    public static void showToast(Context context, String text, boolean showLong) {
        if (showLong) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void controlBackLight(Activity activity, boolean backLight) {
        if (activity == null) return;
        if (backLight) {
            // FLAG_KEEP_SCREEN_ON stops the display from sleeping only while this window is
            // visible; clearing it restores normal timeout.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    public static void showLicenseInfo(Context context, int info) {
        String toast = "未知错误!";
        switch (info) {
            case 21:
                toast = "license没更新";
                break;
            case 22:
                toast = "网络错误";
                break;
            case 23:
                toast = "license格式错误";
                break;

            case 31:
                toast = "sdk过期";
                break;
            default:
                break;
        }

        // Code 0 is not logged; any other unlisted code logs the generic message.
        if (info != 0) {
            Log.d(TAG, "showLicenseInfo: " + toast);
        }

    }

    public static void showLicenseErr(Context context, int error) {
        String toast = "未知错误!";
        switch (error) {
            case 1:
                toast = "appname不一致，禁止";
                break;
            case 2:
                toast = "验证不通过，禁止";
                break;
            case 3:
                toast = "账号无设置，禁止";
                break;
            case 4:
                toast = "多SDK账号信息不一致，禁止";
                break;
            case 5:
                toast = "目录错误，禁止";
                break;
            case 6:
                toast = "内存不足，禁止";
                break;
            case 7:
                toast = "平台不支持，禁止";
                break;
            case 8:
                toast = "sdk信息不存在，禁止";
                break;
            case 11:
                toast = "无更新，禁止";
                break;
            case 12:
                toast = "网络错误，禁止";
                break;
            case 13:
                toast = "license格式错误，禁止";
                break;
            default:
                break;
        }

        if (error != 0) {
            Log.d(TAG, "showLicenseErr: " + toast);

        }

    }

}

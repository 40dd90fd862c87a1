/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it
 * builds a text report of device details and the stack trace, writes it to a log file on external
 * storage, opens the crash screen with the report and file path, then kills the process. init must
 * be called for any of this to happen. The handler that was in place before is kept and gets the
 * throwable only when this report-and-exit path fails.
 */
package com.dorrorel.activity.util;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.dorrorel.activity.ui.CrashCaptureActivity;
import com.dorrorel.configuration.XcarKt;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppCrashCapture implements Thread.UncaughtExceptionHandler {

    /**
     * Null when no default handler was set before init; in that case a failed report is not passed
     * on.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    public void init() {
        // Takes over from the handler in place, which still gets what this one can't report.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Printed first so the trace reaches the log even when the reporting below fails.
        ex.printStackTrace();
        // 如果没有处理意外且存在其他异常处理器，则交给其他异常处理器处理
        if (!handleException(ex) && previousHandler != null)
            previousHandler.uncaughtException(thread, ex);
    }


    /**
     * Returns true only after the crash screen has been started and the process kill issued; false
     * sends the crash on to the previous handler.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        try {
            //生成报告 并保存 得到本地文件绝对路径
            String report = buildReport(ex);
            String path = saveLogFile(report);

            //启动崩溃捕获Activity
            final Intent intent = new Intent(XcarKt.sGetApplicationContext(), CrashCaptureActivity.class);
            intent.putExtra("output_path", path);
            intent.putExtra("stack_trace", report);
            // Started from the application context, so it needs a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            XcarKt.sGetApplicationContext().startActivity(intent);

            //退出进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);

            return true;
        } catch (Exception e) {
            // Exceptions thrown while building, saving or starting the screen land here; Errors
            // are not caught and leave the handler.
            return false;
        }
    }

    private String buildReport(Throwable ex) {
        final StringBuilder reportBuilder = new StringBuilder();

        // The version lines come from fixed literals, not from the installed package.
        reportBuilder.append(String.format("VersionName:%1$s\n", "9.6.1"));
        reportBuilder.append(String.format(Locale.getDefault(), "VersionCode:%1$d\n", 238));
        reportBuilder.append(String.format(Locale.getDefault(), "OS Version:%1$s , API %2$d\n", android.os.Build.VERSION.RELEASE, android.os.Build.VERSION.SDK_INT));
        reportBuilder.append(String.format("Manufacturer:%1$s\n", Build.MANUFACTURER));
        reportBuilder.append(String.format("Model:%1$s\n", Build.MODEL));

        // Falls back from the localized message to the plain one, then to toString(); a
        // NullPointerException with no message is reported as java.lang.NullPointerException.
        String exceptionText = ex.getLocalizedMessage();
        if (TextUtil.isEmpty(exceptionText))
            exceptionText = ex.getMessage();

        reportBuilder.append(String.format("Exception:%1$s\n", TextUtil.isEmpty(exceptionText) ? ex.toString() : exceptionText));

        final StackTraceElement[] traceElements = ex.getStackTrace();
        if (traceElements != null) {
            // One line per frame of the top-level throwable only; causes and suppressed exceptions
            // are not written.
            for (StackTraceElement traceElement : traceElements) {
                reportBuilder.append(traceElement.toString()).append("\n");
            }
        }
        return reportBuilder.toString();
    }

    private String saveLogFile(String report) {
        // The name is stamped only to the minute.
        final String fileName = "carsh-" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis()) + ".log";
        // Writes into a "_log" folder at the external storage root.
        final File sdCard = Environment.getExternalStorageDirectory();
        final File dir = new File(sdCard, "_log");
        if (!dir.exists())
            dir.mkdir();

        final File file = new File(dir, fileName);
        // A second crash in the same minute finds the file already there and returns null, so the
        // crash screen gets a null output_path.
        if (!file.exists()) {
            try {
                file.createNewFile();
                final FileWriter writer = new FileWriter(file);
                // Writes the whole report and closes the writer.
                IoUtils.writeAllCharsAndClose(writer, report);
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

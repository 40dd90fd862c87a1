package com.dorrorel.activity.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseActivity;

/**
 * Shows the report of an uncaught exception that AppCrashCapture wrote: where the log was saved
 * and the stack trace.
 */
public class CrashCaptureActivity extends BaseActivity {

    @BindView(R.id.text_output_path)
    TextView mTextOutputPath;
    @BindView(R.id.text_stack_trace)
    TextView mTextStackTrace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_capture);
        String path = getIntent().getStringExtra("output_path");
        // The log is not saved when its file could not be written.
        mTextOutputPath.setText(path != null ? path : getString(R.string.text_crash_log_not_saved));
        mTextStackTrace.setText(getIntent().getStringExtra("stack_trace"));
    }

    @Override
    public boolean isAutoSign() {
        return false;
    }

    @Override
    public boolean isSevenDayAction() {
        return false;
    }
}

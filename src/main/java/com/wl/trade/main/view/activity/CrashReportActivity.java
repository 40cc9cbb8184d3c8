/*
 * Crash screen that shows the stack trace passed in the KEY_STACK_TRACE extra. The send button
 * shares it as plain text through ACTION_SEND, and the done button opens the main screen. Whenever
 * this activity is destroyed, the whole app process is ended.
 */
package com.wl.trade.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;

/**
 * @Description APP崩溃界面
 */

public class CrashReportActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; all logic lives in this activity.
        return null;
    }

    public static final String KEY_STACK_TRACE = "stack_trace";
    private String stackTrace;
    TextView tvStackTrace;
    TextView tvSend;

    TextView tvDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_report);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Views are looked up by id here rather than through ButterKnife annotations, and both
        // buttons route to this activity's onClick.
        stackTrace = getIntent().getStringExtra(KEY_STACK_TRACE);
        tvStackTrace = findViewById(R.id.tvStackTrace);
        tvSend = findViewById(R.id.tvSend);
        tvDone = findViewById(R.id.tvDone);
        tvSend.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        tvStackTrace.setText(stackTrace);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSend) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            // The raw trace is sent as the message body with a plain-text type, so any app
            // handling ACTION_SEND can take it.
            i.putExtra(Intent.EXTRA_TEXT, stackTrace);
            i.setType("text/plain");
            startActivity( i);
        } else if (v.getId() == R.id.tvDone) {
            MainActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; killing the process and exiting ends every remaining
        // activity and thread of the app, not only this screen.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}

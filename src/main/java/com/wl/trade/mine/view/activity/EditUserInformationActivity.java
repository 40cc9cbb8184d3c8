/*
 * The nickname arrives in the EXTRA_NICK_NAME extra and is put in the field with the cursor at its
 * end. save sends the trimmed text through RetrofitClient's updateNickName while a waiting dialog
 * covers the request. On success the preference is written and the event posted before the page
 * finishes; a failure is left to ApiSubscriber's own handling.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Edits the user's nickname, started with the present one. An empty (or blank) name is refused
 * before anything is sent; a name the server took is stored as user_nick_name and told to the
 * other screens with MarketStatusEvent 202, and the screen closes.
 */
public class EditUserInformationActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * The extra key shared by startActivity and initLayout.
     */
    public static final String EXTRA_NICK_NAME = "nick_name";

    private EditText etNickName;

    public static void startActivity(Context context, String nickName) {
        Intent intent = new Intent(context, EditUserInformationActivity.class);
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_user_information;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.f16_edit_nickname));
        etNickName = view.findViewById(R.id.et_nick_name);
        String nickName = getIntent().getStringExtra(EXTRA_NICK_NAME);
        // A missing or empty extra leaves the field untouched.
        if (!TextUtils.isEmpty(nickName)) {
            etNickName.setText(nickName);
            // Puts the cursor after the last character so that typing appends to the name.
            etNickName.setSelection(etNickName.getText().length());
        }
        view.findViewById(R.id.tv_save_nick_name).setOnClickListener(v -> save());
    }

    private void save() {
        // The text is trimmed first, so "  Tom " is sent and stored as "Tom", and a name made only
        // of spaces is refused.
        final String input = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show(getString(R.string.f16_nickname_empty));
            return;
        }
        showWaiting(null, false);
        addSubscription(RetrofitClient.getInstance().updateNickName(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object response) {
                        // The stored name is the trimmed text that was sent, so it matches what
                        // the server took.
                        PreferenceUtils.putString("user_nick_name", input);
                        EventBus.getDefault().post(new MarketStatusEvent(202));
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        dismissWaiting();
                    }
                }));
    }
}

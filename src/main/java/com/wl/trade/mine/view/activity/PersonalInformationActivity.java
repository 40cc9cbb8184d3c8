/*
 * Shows the signed-in user's profile and lets the user change the avatar and nickname. initLayout
 * binds the views and calls initData, which fills the customer number and avatar from
 * PreferenceUtils and then calls getAccountInfo to fetch the user record for the other fields. An
 * avatar change goes through a source dialog and the photo picker with request code 2000.
 * onActivityResult then calls uploadAvatar, which stores the avatar URL the server returns. The
 * preference keys "user_avatar" and "user_nick_name" are the shared state, and a MarketStatusEvent
 * is posted on EventBus after either one is written.
 */
package com.wl.trade.mine.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.LogUtils;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.view.BstImageView;
import com.wl.trade.R;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.constant.AccountStatus;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.InputDialogUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.widget.image.PhotoImageEngine;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Function: 个人资料界面
 */

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields below are assigned by PersonalInformationActivity_ViewBinding when ButterKnife.bind
     * runs in initLayout, so they are null before that call.
     */
    @BindView(R.id.ivPic)
    BstImageView ivPic;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvAccountStatus)
    TextView tvAccountStatus;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvIDType)
    TextView tvIDType;
    @BindView(R.id.tvIDNum)
    TextView tvIDNum;
    @BindView(R.id.tvCustno)
    TextView tvCustno;
    private boolean isFirst = true;

    /**
     * Holds this activity so the anonymous dialog listener in onClick can pass it to EasyPhotos;
     * set in initLayout.
     */
    private Activity activity = null;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_personal_information;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Binding must come before initData, because initData writes into the bound views; the status
     * bar and nav bar are styled in between.
     */
    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this);
        activity = this;
        setUpStatusBarColorAndNavBar();
        initData();
    }

    /**
     * Starts this screen with no extras; everything it shows is read from preferences and the
     * server after it opens.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows cached values first: the customer number from "stock_account", and the avatar from
     * "user_avatar" or the default icon when that is empty. It then requests fresh user info, so
     * the screen is filled before the network answers. It also runs again from the QuoteHolder
     * handler.
     */
    public void initData() {
        String custno = PreferenceUtils.getString("stock_account");
        tvCustno.setText(custno);
        String avatar = PreferenceUtils.getString("user_avatar");
        if (!TextUtils.isEmpty(avatar)) {
            ivPic.setImageUriPath(avatar);
        } else {
            ivPic.setImageDrawable(getResources().getDrawable(R.drawable.icon_log));
        }
        getAccountInfo();
    }

    private void setUpStatusBarColorAndNavBar() {
        mySetStatusBarColor02();
        appNavBar.setBackground(R.color.ui_theme);
        appNavBar.setDivVisible(false);
        appNavBar.setTitle(getString(R.string.personal_information_title));
    }

    /**
     * Asks for a nickname and sends it to the server; the view and the "user_nick_name" preference
     * change only after the server call succeeds.
     */
    private void showInputNicknameDialog(String nickName) {
        InputDialogUtils.showInputDialog(this, getString(R.string.input_nickname), nickName,
                new InputDialogUtils.OnInputListener() {
                    @Override
                    public void onInput(final String input) {
                        Subscription s = RetrofitClient.getInstance().updateNickName(input)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber(PersonalInformationActivity.this) {
                                    @Override
                                    public void onSuccess(Object response) {
                                        // An empty input is still sent to the server, but on
                                        // success nothing local changes, so the old nickname stays
                                        // shown and stored.
                                        if (TextUtils.isEmpty(input)) {
                                            return;
                                        }
                                        PreferenceUtils.putString("user_nick_name", input);
                                        // Posting 202 also reaches this activity's own sticky
                                        // MarketStatusEvent handler, which reads back the nickname
                                        // just stored.
                                        EventBus.getDefault().post(new MarketStatusEvent(202));
                                        tvNickName.setText(input);
                                    }
                                });
                        addSubscription(s);
                    }
                });
    }


    /**
     * Bound to rlAvatar and rlNickName through the view binding. The avatar row opens a source
     * dialog, and the nickname row opens EditUserInformationActivity with the nickname currently
     * shown.
     */
    @OnClick({R.id.rlAvatar, R.id.rlNickName})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rlAvatar:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getResources().getString(R.string.image_source_selection));
                String[] items = {getString(R.string.from_take_phone), getString(R.string.from_phone_gallery)};
                alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions follow the items array, so 0 is the camera entry and 1 the
                        // gallery entry. Both start the picker with request code 2000 and the same
                        // file provider authority, so onActivityResult handles either result in
                        // one branch.
                        switch (which) {
                            case 0:
                                // 0 从拍照获取图片
                                AlbumBuilder builder = EasyPhotos.createCamera(activity,
                                        false);
                                builder.setFileProviderAuthority("com.wl.trade.fileprovider");
                                builder.start(2000);

                                break;
                            case 1:
                                // 1 图库中获取图片
                                builder = EasyPhotos.createAlbum(activity,
                                        true,
                                        false,
                                        PhotoImageEngine.getInstance());
                                builder.setFileProviderAuthority("com.wl.trade.fileprovider");
                                builder.start(2000);
                                break;
                        }
                    }
                });
                alertDialog.show();
                break;
            case R.id.rlNickName:

                EditUserInformationActivity.startActivity(this, tvNickName.getText().toString());

                break;
        }
    }

    // 接收获取的图片并上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and other request codes are ignored. When several photos come back,
        // only the last one in the list is shown at once from its local path and uploaded.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos != null && resultPhotos.size() > 0) {
                ivPic.setImageUriPath(resultPhotos.get(resultPhotos.size() - 1).path);
                uploadAvatar(resultPhotos.get(resultPhotos.size() - 1).path);
            }
        }
    }


    @Override
    public boolean useEventBus() {
        return true;
    }


    /**
     * A QuoteHolder with code 101 reloads the whole screen through initData; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        if (event.getCode() == 101) {
            initData();
        }
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    /**
     * Uploads the file under the key "user/avatar/" plus the current epoch milliseconds, then
     * fetches the user record to learn the avatar URL the server now holds. The preference stores
     * that URL, not the local path that onActivityResult already displayed.
     */
    public void uploadAvatar(String filePath) {
        String objectKey = "user/avatar/" + System.currentTimeMillis();

        // If the upload fails, the error is logged, a toast is shown and an empty stream replaces
        // it. flatMap then never runs, so getUserInfo is not called and onSuccess is skipped.
        Subscription s = RetrofitClient.getInstance().uploadFile(filePath, objectKey).onErrorResumeNext(new Func1<Throwable, rx.Observable<?>>() {
            @Override
            public rx.Observable<?> call(Throwable throwable) {
                LogUtils.error(throwable, throwable.getMessage());
                ToastUtils.show(getString(R.string.upload_avatar_failed_hint));
                return rx.Observable.empty();
            }
        }).flatMap(new Func1<Object, rx.Observable<UserBean>>() {
            @Override
            public rx.Observable<UserBean> call(Object o) {
                return RetrofitClient.getInstance().getUserInfo();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserBean>(this, true) {

                    // Overridden to only log, so a failing follow-up getUserInfo call shows no
                    // further message from here.
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.error(throwable, throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(UserBean response) {
                        PreferenceUtils.putString("user_avatar", response.getAvatar());
                        EventBus.getDefault().post(new MarketStatusEvent(201));
                    }
                });

        addSubscription(s);
    }

    /**
     * Fills the profile fields from the server record. NumberUtils2.nullToEmpty turns null strings
     * into empty ones first, which keeps the length check and the switch below from failing on
     * null.
     */
    private void getAccountInfo() {
        Subscription s = RetrofitClient.getInstance().getUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<UserBean>(this) {
            @Override
            public void onSuccess(UserBean myUserBean) {
                String name = NumberUtils2.nullToEmpty(myUserBean.getNickName());
                tvNickName.setText(name);
                tvName.setText(NumberUtils2.nullToEmpty(myUserBean.getName()));
                String idCard = NumberUtils2.nullToEmpty(myUserBean.getIdCard());
                // Only the last six characters are shown, behind "***". For example, "A1234567890"
                // (11 chars) gives substring(5, 11) = "567890" and displays "***567890". A shorter
                // value leaves tvIDNum as it was.
                if (idCard.length() >= 6) {
                    tvIDNum.setText(String.format("***%s", idCard.substring(idCard.length() - 6, idCard.length())));
                }
                tvAccountStatus.setText(AccountStatus.getStatusText(myUserBean.getOpenStatus()));

                String certificateType = NumberUtils2.nullToEmpty(myUserBean.getCertificateType());
                String name2 = "";
                // Certificate type codes "0", "1" and "2" map to string resources; any other
                // value, including empty, shows an empty type.
                switch (certificateType) {
                    case "0":
                        name2 = getString(R.string.certificate_type_idcard);
                        break;
                    case "1":
                        name2 = getString(R.string.certificate_type_hk_idcard);
                        break;
                    case "2":
                        name2 = getString(R.string.certificate_type_password);
                        break;
                }
                tvIDType.setText(name2);
                // 刷新头像
                String userAvatar = PreferenceUtils.getString("user_avatar");
                // The cached avatar is replaced, the event posted and the image reloaded only when
                // the server value is non-empty and differs from the cache, so an unchanged avatar
                // causes no reload.
                if (!TextUtils.isEmpty(myUserBean.getAvatar()) && !myUserBean.getAvatar().equals(userAvatar)) {
                    PreferenceUtils.putString("user_avatar", myUserBean.getAvatar());
                    EventBus.getDefault().post(new MarketStatusEvent(201));
                    ivPic.setImageUriPath(myUserBean.getAvatar());
                }
            }
        });

        addSubscription(s);
    }

    /**
     * Sticky, so the last posted MarketStatusEvent is delivered when this activity registers, as
     * well as on later posts; only status 202 is acted on.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketStatusEvent event) {
        switch (event.getStatus()) {
            // 修改昵称
            case 202:
                String defaultNickName = getString(R.string.default_nickname);
                // Falls back to the default nickname both when the key is missing and when it
                // holds an empty string.
                String nickName = PreferenceUtils.getString("user_nick_name", defaultNickName);
                if (TextUtils.isEmpty(nickName)) {
                    nickName = defaultNickName;
                }
                tvNickName.setText(nickName);
                break;
            default:
                break;
        }
    }

}

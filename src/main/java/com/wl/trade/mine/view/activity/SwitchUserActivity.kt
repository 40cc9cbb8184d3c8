/*
 * Lets the user switch between saved trading accounts, add one, or remove one from the saved list.
 * The list is kept as JSON under the "LOGGED_IN_USERS" preference, read and sorted in onResume,
 * and written back whenever an entry changes. Tapping another user logs in again with that user's
 * stored session. A success resets the asset and login state, switches the account and posts
 * AccountChangedEvent. A session rejected with code 1004 is blanked and saved, so the next tap
 * shows the tip without a request. A long press on a user other than the current one asks for
 * confirmation and then removes that user from the list.
 */
package com.wl.trade.mine.view.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.JsonUtils
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.BaseApplication
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.UserBean
import com.wl.trade.main.util.AccountSwitcher
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.util.UserDialogUtils
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.common.event.AccountChangedEvent
import com.wl.trade.mine.view.adapter.SwitchUserAdapter
import com.wl.trade.app.data.net.RetrofitClient
import com.wl.trade.trade.net.asset.AssetManager
import kotlinx.android.synthetic.main.activity_switch_user.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.android.schedulers.AndroidSchedulers
import java.util.Collections

class SwitchUserActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * Created lazily on first use, so initRecycleView and onResume work with the same instance.
     */
    private val mAdapter: SwitchUserAdapter by lazy { SwitchUserAdapter() }
    
    companion object {
        @JvmStatic
        fun startActivity(context: Context){
            launch(context)
        }
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, SwitchUserActivity::class.java))
        }
    }

    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)
        mySetStatusBarColor02()
        appNavBar.setBackground(R.color.ui_theme)
        appNavBar.setTitle(getString(R.string.switch_user))
        appNavBar.setDivVisible(false)
        // The help icon only shows an explanation dialog with a single OK button; it changes no
        // state.
        appNavBar.setRightIcon(R.drawable.icon_nav_help) {
            val commonDialog = CommonDialog(this)
            commonDialog.setTitle(getString(R.string.switch_user))
            commonDialog.setMessage(R.string.add_user_tip)
            commonDialog.setPositiveButton(R.string.ok, null)
            commonDialog.show()
        }
        tvAddUser.setOnClickListener {
            // The login screen opens only while this activity is the app's top activity.
            if (this == BaseApplication.getApp().topActivity) {
                LoginActivity.startActivity(this)
            }
        }
        initRecycleView()
    }

    private fun initRecycleView() {
        // The footer is inflated without being attached; the adapter adds it below the user rows.
        val layout =
            LayoutInflater.from(this).inflate(R.layout.layout_add_user, findViewById<RecyclerView>(R.id.rvGroupStock), false)
        layout.findViewById<TextView>(R.id.tvAddUser).onClick {
            if (this@SwitchUserActivity == BaseApplication.getApp().topActivity) {
                // Same top-activity check as the header button, but LoginActivity is opened with
                // two extra true flags.
                LoginActivity.startActivity(this@SwitchUserActivity, true, true)
            }
        }
        mAdapter.addFooterView(layout)

        rvUsers.layoutManager = LinearLayoutManager(this)
        rvUsers.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val user = (adapter as SwitchUserAdapter).getUser(position)
            if (user != null) {
                // A user with no stored session cannot be switched to, so a tip is shown and
                // nothing else happens.
                if (TextUtils.isEmpty(user.session)) {
                    UserDialogUtils.showUserTip(this, getString(R.string.session_unavailable_tip), user.loginUserName)
                    return@setOnItemClickListener
                }
                TradeTimeUtils.init()
                // Tapping the user who is already current does nothing.
                if (TradeTimeUtils.getCurrentUserId() != user.userId) {
                    // The name is saved before the request is sent, so it is stored even if the
                    // login fails.
                    PreferenceUtils.putString("last_user_name", user.loginUserName)
                    TradeTimeUtils.setNeedLogin(false)
                    addSubscription(RetrofitClient.getService().loginBySession(user.session, user.loginUserName)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : ResultSubscriber<UserBean>() {
                                override fun onSuccess(value: UserBean?) {
                                    AssetManager.getInstance().release()
                                    TradeTimeUtils.clearLoginState()
                                    // This comes after the asset data is released and the old
                                    // login state is cleared, so the new account starts without
                                    // the previous one's state.
                                    AccountSwitcher.switchAccount(this@SwitchUserActivity,user,TradeTimeUtils.isFingerprintEnabled)

                                    // A missing response or flag is saved as 0.
                                    PreferenceUtils.putInt("is_double_check", value?.isDoubleCheck ?: 0)
                                    TradeTimeUtils.saveLoginTime(this@SwitchUserActivity)
                                    mAdapter.notifyDataSetChanged()

                                    // After the switch, the double-check screen opens only if the
                                    // check is on and the password has not yet been checked.
                                    if (TradeTimeUtils.isDoubleCheckOn && !TradeTimeUtils.isPasswordChecked) {
                                        DoubleCheckActivity.launch(this@SwitchUserActivity)
                                    }

                                    EventBus.getDefault().post(AccountChangedEvent())
                                }

                                override fun onError(e: Throwable?) {
                                    val apiException = if (e is ApiException) e else null
                                    // 1004: the saved session is no longer valid
                                    if (apiException != null && 1004 == apiException.code) {
                                        // Blanking the session makes later taps on this user stop
                                        // at the empty-session tip above.
                                        user.session = ""
                                        
                                        // The whole adapter list is written back, so this user
                                        // stays in the list without a session.
                                        PreferenceUtils.putString("LOGGED_IN_USERS", JsonUtils.toJson(adapter.data))
                                        mAdapter.notifyDataSetChanged()
                                        UserDialogUtils.showUserTip(this@SwitchUserActivity, e?.message, user.loginUserName)
                                    } else {
                                        // Every other failure goes to ResultSubscriber's default
                                        // handling.
                                        super.onError(e)
                                    }
                                }
                            }))
                }
            }
        }

        mAdapter.setOnItemLongClickListener { adapter, _, position ->
            val user = (adapter as SwitchUserAdapter).getUser(position)
            if (user != null) {
                // The current user has no remove option; a long press on them does nothing except
                // consume the event.
                if (TradeTimeUtils.getCurrentUserId() != user.userId) {
                    val dialog = CommonDialog(this)
                    dialog.setTitle(getString(R.string.common_dialog_title))
                    dialog.setMessage(getString(
                        R.string.logout_user_dialog_tip, user.nickName,
                        adapter.getDisplayName(user.loginUserName, user.phone, user.email)))
                    dialog.setNegativeButton(R.string.cancel, null)
                    dialog.setPositiveButton(getString(R.string.exit), DialogInterface.OnClickListener { _, _ ->
                        adapter.data.removeAt(position)
                        PreferenceUtils.putString("LOGGED_IN_USERS", JsonUtils.toJson(adapter.data))
                        adapter.notifyDataSetChanged()
                    })
                    dialog.show()
                }
            }
            // Returning true consumes the long press, so it is not also handled as a normal click.
            return@setOnItemLongClickListener true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so users added on the login screen appear when the user comes back
        // here.
        val usersJson = PreferenceUtils.getString("LOGGED_IN_USERS")
        if (TextUtils.isEmpty(usersJson)) {
            // With nothing saved, only the view state changes, and the adapter keeps whatever data
            // it already had.
            setState(IStateView.ViewState.EMPTY)
        } else {
            val user = JsonUtils.parseList(usersJson, MutableList::class.java, UserBean::class.java) as MutableList<UserBean>
            // Sorting uses UserBean's own natural ordering.
            Collections.sort(user)
            mAdapter.setNewData(user)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_switch_user
    }

    override fun useNewArchitecture(): Boolean = true
}

/*
 * Debug settings screen with items for clearing the common cache, clearing the user cache, picking
 * a double-check mode and picking a server environment. ButterKnife binds the items and routes
 * their clicks to onViewClicked, which acts on the view id. Each picker reads its current index
 * from preferences, shows a single-choice dialog over a string array, stores the tapped index
 * under the same key and shows the chosen label on the item.
 */
package com.wl.trade.mine.view.fragment;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.mine.view.widget.SettingItem;

public class DebugFragment extends BaseFragment {

    /**
     * Package-private so the generated binding class can assign the field; it stays null until
     * initLayout has bound the view.
     */
    @BindView(R.id.si_clear_common_cache)
    SettingItem siClearCommonCache;
    @BindView(R.id.si_clear_user_cache)
    SettingItem siClearUserCache;
    @BindView(R.id.si_switch_env)
    SettingItem siSwitchEnv;
    @BindView(R.id.si_switch_double_check)
    SettingItem siSwitchDoubleCheck;

    public static DebugFragment newInstance() {
        DebugFragment fragment = new DebugFragment();
        return fragment;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        // Assigns the four fields and their click listeners from rootView; nothing here is usable
        // before this runs.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_setting_debug;
    }

    @OnClick({R.id.si_clear_common_cache, R.id.si_clear_user_cache, R.id.si_switch_double_check, R.id.si_switch_env})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.si_clear_common_cache:
                PreferenceUtils.clearCommonCache();
                ToastUtils.show(getString(R.string.clear_common_tip));
                break;
            case R.id.si_clear_user_cache:
                PreferenceUtils.clearUserCache();
                ToastUtils.show(getString(R.string.clear_user_tip));
                break;
            case R.id.si_switch_double_check:
                // The stored index also serves as the preselected row; it is 0 when nothing has
                // been stored.
                int doubleChackDefault = PreferenceUtils.getPreferences().getInt("APP_SWITCH_DOUBLE_CHECK", 0);
                AlertDialog.Builder doubleChackBuilder = new AlertDialog.Builder(getContext());
                doubleChackBuilder.setTitle(R.string.switch_double_check);
                doubleChackBuilder.setSingleChoiceItems(R.array.debug_double_check, doubleChackDefault, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply writes in the background. No dismiss is called, so the dialog
                        // stays open after a tap.
                        PreferenceUtils.getPreferences().edit().putInt("APP_SWITCH_DOUBLE_CHECK", which).apply();
                        String[] doubleChackDefaults = getResources().getStringArray(R.array.debug_double_check);
                        // The label comes from the same array as the dialog rows, so the index
                        // maps back to the tapped entry.
                        siSwitchDoubleCheck.setDesc(doubleChackDefaults[which]);
                    }
                });
                doubleChackBuilder.show();
                break;
            case R.id.si_switch_env:
                // Defaults to index 4 when no environment has been stored.
                int serviceDefault = PreferenceUtils.getPreferences().getInt("ENV", 4);
                AlertDialog.Builder serviceBuilder = new AlertDialog.Builder(getContext());
                serviceBuilder.setTitle(R.string.switch_env);
                serviceBuilder.setSingleChoiceItems(R.array.env_array, serviceDefault, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // environments 0, 2 and 3 are not configured
                        if (which == 0 || which == 2 || which == 3) {
                            ToastUtils.show(requireContext().getString(R.string.not_config));
                            return;
                        }

                        // Reached only for indices other than 0, 2 and 3. For example, tapping 1
                        // stores 1 and shows that entry's label, while a rejected tap leaves the
                        // stored value unchanged.
                        PreferenceUtils.getPreferences().edit().putInt("ENV", which).apply();
                        String[] services = getResources().getStringArray(R.array.env_array);
                        siSwitchEnv.setDesc(services[which]);
                        ToastUtils.show(requireContext().getString(R.string.switch_net_tip));
                    }
                });
                serviceBuilder.show();
                break;
            case R.id.sw_ai_sort_status:
                PreferenceUtils.putBoolean("FOLLOW_AI_SORT_SWITCH", !PreferenceUtils.getBoolean("FOLLOW_AI_SORT_SWITCH", false));
                break;
            default:
                break;
        }
    }

}

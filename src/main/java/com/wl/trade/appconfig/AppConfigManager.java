/*
 * Keeps the app's remote configuration in a static in-memory copy, backed by a JSON string in
 * preferences under "app_config". fetchAppConfig requests the configuration with the cached
 * release key. It replaces the copy with any non-null result and persists it. For each watched
 * setting that differs from the previously persisted copy, it posts an AppConfigEvent on the
 * EventBus. getConfigurations2 reads the copy, loading it from preferences when nothing is cached.
 */
package com.wl.trade.appconfig;

import android.text.TextUtils;

import com.westock.common.utils.JsonUtils;
import com.wl.trade.appconfig.event.AppConfigEvent;
import com.wl.trade.config.bean.AppConfig;
import com.wl.trade.config.bean.AppConfigResult;
import com.wl.trade.config.net.ConfigRetrofit;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class AppConfigManager {
    /**
     * Null until a fetch result arrives or a preferences read succeeds; fetchAppConfig sets it
     * before updateAppConfig runs.
     */
    private static AppConfigResult cachedAppConfig;

    /**
     * 保存最新的appConfig
     */
    private static void updateAppConfig(AppConfigResult result) {
        // Compares with the persisted copy rather than cachedAppConfig, which already holds result
        // by the time this runs.
        AppConfigResult appConfigResult = JsonUtils.fromJson(PreferenceUtils.getString("app_config"), AppConfigResult.class);
        //如果更新的标签和本地相同  不重新保存
        if (appConfigResult != null && TextUtils.equals(appConfigResult.getReleaseKey(),result.getReleaseKey())){
            return;
        }
        PreferenceUtils.putString("app_config", JsonUtils.toJson(result));
        // 本地没有旧配置时无可比较
        if (appConfigResult == null) {
            return;
        }
        // Each setting is compared old against new, so one update posts zero to three events; only
        // the two tab events carry the new string as payload.
        if (result.getConfigurations().getOpenUsQuotationFilter() != appConfigResult.getConfigurations().getOpenUsQuotationFilter()) {
            EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_US_QUOTATION_FILTER));
        }

        if (!TextUtils.equals(result.getConfigurations().getQuotationTabListStr(), appConfigResult.getConfigurations().getQuotationTabListStr())) {
            EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_QUOTATION_TABS, result.getConfigurations().getQuotationTabListStr()));
        }

        if (!TextUtils.equals(result.getConfigurations().getFundHomePageTabList(), appConfigResult.getConfigurations().getFundHomePageTabList())) {
            EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_FOUND_HOME_TABS, result.getConfigurations().getFundHomePageTabList()));
        }
    }

    public static AppConfig getConfigurations2() {
        return getAppConfigResult().getConfigurations();
    }

    public static void fetchAppConfig() {
        // An empty key is sent while nothing is cached, even if preferences hold a config, because
        // getAppConfigResult is not consulted here.
        ConfigRetrofit.SINGLETON.getService().getConfigList(cachedAppConfig == null ? "" : cachedAppConfig.getReleaseKey())
                .compose(ApiTransformers.baseTransformer())
                .map(new ApiTransformers.JsonResultMapper())
                .subscribe(new ResultSubscriber<AppConfigResult>() {

                    @Override
                    public void onResult(AppConfigResult result) {
                        if (result != null) {
                            cachedAppConfig = result;
                            updateAppConfig(result);
                            // Written for every non-null result, including ones whose release key
                            // matched and so were not re-saved.
                            PreferenceUtils.putString("powerDateState", result.getConfigurations().getSecuritiesRegulatorDateState() + "");
                        }
                    }
                });
    }

    private static AppConfigResult getAppConfigResult() {
        if (cachedAppConfig == null) {
            cachedAppConfig = JsonUtils.fromJson(PreferenceUtils.getString("app_config"), AppConfigResult.class);
        }
        // The empty fallback is not cached, so the next call reads preferences again.
        return cachedAppConfig == null ? new AppConfigResult() : cachedAppConfig;
    }
}

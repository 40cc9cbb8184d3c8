/*
 * Passes a fund account straight to the trade API's asset query and returns that observable
 * unchanged, with no caching or thread switching.
 */
package com.wl.trade.data;

import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.trade.net.TradeApi;

import rx.Observable;

/**
 * 我的页面 账户情况获取数据源
 */
public class MineAssetRepository extends BaseRepository {

    /**
     * 请求账户情况
     */
    public Observable<MineAssetResult> queryMineAsset(String fundAccount){
        return TradeApi.getInstance().queryMineAsset(fundAccount);
    }
}

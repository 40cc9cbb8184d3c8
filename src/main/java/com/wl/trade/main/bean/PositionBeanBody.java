/*
 * Reads the position list into AssetBean.PositionsBean elements. ignoreUnknown on this wrapper
 * covers only the wrapper's own keys; unknown keys inside each element are handled by that element
 * class.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.wl.trade.trade.model.bean.AssetBean;
import java.util.List;

/**
 * Reply of the client stock information request read as the asset positions (AssetBean.PositionsBean)
 * of the asset screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PositionBeanBody {
    private List<AssetBean.PositionsBean> list;

    public List<AssetBean.PositionsBean> getList() {
        return list;
    }

    public void setList(List<AssetBean.PositionsBean> list) {
        this.list = list;
    }

}

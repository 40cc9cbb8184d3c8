/*
 * Carries one stock of the detail list across screens in three forms: Jackson fills it from JSON
 * through its setters, Parcel writes and reads its four fields in a fixed order, and Java
 * serialization copies it whole. The all-args constructor is the usual way to build one. The
 * no-arg one serves Jackson and leaves every field empty, with secType at 0 rather than -1, so
 * callers wanting "not known" must set it.
 */
package com.wl.trade.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.wl.trade.main.constant.MarketType;
import java.io.Serializable;

/**
 * One entry of the swipeable stock-detail list: asset id, display name, market and security type (1
 * stock, 3 fund/ETF, 4 warrant, 7 industry, 8 concept; -1 not known yet). Passed between screens both
 * as a Parcelable list and as a Serializable extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndividualBean implements Parcelable, Serializable {
    private String assetId;
    private String stockName;
    private MarketType marketType;
    private int secType;

    public IndividualBean() {
    }

    public IndividualBean(String assetId, String stockName, MarketType marketType, int secType) {
        this.assetId = assetId;
        this.stockName = stockName;
        this.marketType = marketType;
        this.secType = secType;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; changing one side alone
     * shifts every later value. The market travels as its enum name, so a null market is written
     * and read back as null, while a name no longer in MarketType makes valueOf throw
     * IllegalArgumentException.
     */
    protected IndividualBean(Parcel in) {
        assetId = in.readString();
        stockName = in.readString();
        String market = in.readString();
        marketType = market == null ? null : MarketType.valueOf(market);
        secType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetId);
        dest.writeString(stockName);
        dest.writeString(marketType == null ? null : marketType.name());
        dest.writeInt(secType);
    }

    /**
     * Zero because nothing in the bean is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IndividualBean> CREATOR = new Creator<IndividualBean>() {
        @Override
        public IndividualBean createFromParcel(Parcel in) {
            return new IndividualBean(in);
        }

        @Override
        public IndividualBean[] newArray(int size) {
            return new IndividualBean[size];
        }
    };

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public MarketType getMarketType() {
        return marketType;
    }

    public void setMarketType(MarketType marketType) {
        this.marketType = marketType;
    }

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

}

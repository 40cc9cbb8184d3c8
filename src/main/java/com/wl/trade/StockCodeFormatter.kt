/*
 * Turns raw quote values into display text and resource ids; every function stands alone and no
 * state is shared between calls. A code loses its suffix only when the suffix names a MarketType,
 * volumes are scaled by the ten-thousand and hundred-million units from string resources, and
 * time-share points are copied one by one into LinkChartData entries.
 */
package com.wl.trade

import android.content.Context
import androidx.core.content.ContextCompat
import com.qiniu.quotation.utils.NumberFormatUtils
import com.wl.trade.main.BaseApplication
import com.wl.trade.main.constant.MarketType
import com.wl.trade.widget.linkchart.data.LinkChartData
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Display formatting of quote data: asset codes without their market suffix ("00700.HK" shows as
 * "00700"), market and currency icons, price changes, volumes with 万/亿 units, amounts, and the
 * conversion of raw time-share points into the mini chart's data.
 */
object StockCodeFormatter {

    /**
     * Thresholds and divisors of the two units; withUnit compares the absolute value against them.
     */
    private const val TEN_THOUSAND = 10_000.0
    private const val HUNDRED_MILLION = 100_000_000.0

    /** The code of an asset id without its market suffix: "00700.HK" gives "00700", "AAPL.US" "AAPL". */
    @JvmStatic
    fun formatCode(assetId: String?): String {
        if (assetId.isNullOrEmpty()) return ""
        // The last dot splits code from suffix; no dot, or a dot at index 0, returns the id
        // unchanged. The suffix is upper-cased before it is matched against MarketType names, so
        // "00700.hk" also gives "00700"; a suffix naming no MarketType keeps the whole id.
        val dot = assetId.lastIndexOf('.')
        if (dot <= 0) return assetId
        val suffix = assetId.substring(dot + 1).uppercase()
        return if (MarketType.values().any { it.name == suffix }) assetId.substring(0, dot) else assetId
    }

    /** The same as [formatCode]. */
    @JvmStatic
    fun format(assetId: String?): String = formatCode(assetId)

    /** The same as [formatCode]. */
    @JvmStatic
    fun formatAssetId(assetId: String?): String = formatCode(assetId)

    /** A symbol as displayed (without market suffix); null when there is none. */
    @JvmStatic
    fun formatSymbol(symbol: String?): String? = if (symbol.isNullOrBlank()) null else formatCode(symbol.trim())

    /** The small market flag of an asset id (HK or US), 0 for other markets. */
    @JvmStatic
    fun getMarketIcon(assetId: String?): Int {
        if (assetId.isNullOrEmpty()) return 0
        return when (MarketType.fromAssetId(assetId)) {
            MarketType.HK -> R.drawable.stock_hk_icon
            MarketType.US -> R.drawable.stock_us_icon
            else -> 0
        }
    }

    /** The icon of a currency code (HKD, USD, CNY/RMB), 0 when unknown. */
    @JvmStatic
    fun getCurrencyIcon(code: String?, context: Context): Int {
        // Trimmed and upper-cased first, so " usd" matches; a null code falls through to 0.
        val icon = when (code?.trim()?.uppercase()) {
            "HKD", "HK" -> R.drawable.hk_icon
            "USD", "US" -> R.drawable.us_icon
            "CNY", "CNH", "RMB" -> R.drawable.cny_icon
            else -> 0
        }
        // A resource that this build does not hold is not handed to the view.
        return if (icon != 0 && ContextCompat.getDrawable(context, icon) != null) icon else 0
    }

    /**
     * A price change at the asset's price precision ([precisionType] as
     * NumberFormatUtils.formatByPrecisionType reads it); "--" when [change] is not a number. The
     * sign is only the minus of negative values.
     */
    @JvmStatic
    fun formatChange(change: String?, precisionType: Int, assetId: String?): String {
        // A null, blank or non-numeric string fails here and gives "--" before any market lookup.
        val value = change?.trim()?.toDoubleOrNull() ?: return "--"
        // US quotes under one dollar move in tenths of a cent.
        val type = if (MarketType.fromAssetId(assetId) == MarketType.US && precisionType == 0 && Math.abs(value) < 1) 57 else precisionType
        return NumberFormatUtils.formatByPrecisionType(value, type)
    }

    /** A volume with 万/亿 units above ten thousand, two decimals; whole numbers below. */
    @JvmStatic
    fun formatVolume(volume: Long): String = formatVolume(volume.toDouble())

    @JvmStatic
    fun formatVolume(volume: Double): String = withUnit(volume, 2)

    /** As [formatVolume] with at most one decimal, for narrow labels. */
    @JvmStatic
    fun formatVolumeCompact(volume: Double): String = withUnit(volume, 1)

    /** An amount of money in the units of the app's number formatting (万/亿, or K/M/B on an English screen), two decimals. */
    @JvmStatic
    fun formatMoney(amount: Long): String = com.wl.trade.main.util.NumberFormatUtils.formatLargeNumber(amount.toDouble())

    /** A ratio as a number with two decimals (the caller appends "%"). */
    @JvmStatic
    fun formatRatio(ratio: Double): String =
        if (ratio.isNaN() || ratio.isInfinite()) "--"
        else BigDecimal(ratio).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /** The colour of the index-th slice of a composition, cycling through the six MA colours. */
    @JvmStatic
    fun colorForIndex(index: Int, context: Context): Int {
        val palette = intArrayOf(
            R.color.stock_ma1, R.color.stock_ma2, R.color.stock_ma3,
            R.color.stock_ma4, R.color.stock_ma5, R.color.stock_ma6
        )
        // floorMod keeps every index in range: 7 picks stock_ma2, and -1 picks stock_ma6.
        return ContextCompat.getColor(context, palette[Math.floorMod(index, palette.size)])
    }

    /**
     * The mini chart data of raw time-share points; each point is [time, price, average price]
     * (missing values count as 0).
     */
    @JvmStatic
    fun toLinkChartData(points: List<List<Double>>?): LinkChartData {
        val entries = ArrayList<LinkChartData.LinkChartPoint>()
        // A null list gives chart data with no entries. A point with fewer than three values gets
        // 0 for each missing one, and the time is cut to a whole number.
        points?.forEach { point ->
            entries.add(
                LinkChartData.LinkChartPoint(
                    point.getOrNull(0)?.toLong() ?: 0L,
                    point.getOrNull(1)?.toFloat() ?: 0f,
                    point.getOrNull(2)?.toFloat() ?: 0f
                )
            )
        }
        val data = LinkChartData()
        data.data = entries
        return data
    }

    /**
     * Compares the absolute value, so negatives take the same unit. Examples at scale 2: 123456
     * gives "12.35" followed by the ten-thousand unit, -250000000 gives "-2.50" followed by the
     * hundred-million unit, and 9876.4 gives "9876" with no unit. At scale 1, 123456 gives "12.3".
     * NaN or infinity gives "--".
     */
    private fun withUnit(value: Double, scale: Int): String {
        if (value.isNaN() || value.isInfinite()) return "--"
        val abs = Math.abs(value)
        return when {
            abs >= HUNDRED_MILLION -> decimal(value / HUNDRED_MILLION, scale) + unit(R.string.h7_unit_hundred_million)
            abs >= TEN_THOUSAND -> decimal(value / TEN_THOUSAND, scale) + unit(R.string.h7_unit_ten_thousand)
            else -> BigDecimal(value).setScale(0, RoundingMode.HALF_UP).toPlainString()
        }
    }

    private fun decimal(value: Double, scale: Int): String =
        BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    /**
     * The unit text is read through the application context, so no caller has to pass one.
     */
    private fun unit(res: Int): String = BaseApplication.getApp().getString(res)
}

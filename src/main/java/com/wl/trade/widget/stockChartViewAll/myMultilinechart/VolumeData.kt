/*
 * Chart entry for one timestamp, carrying per-name volume pairs and a stock name through code
 * written for ChartEntryBase. Only the timestamp is stored and settable; every price, rate, volume
 * and index getter returns zero, and the other setters ignore their argument.
 */
package com.wl.trade.widget.stockChartViewAll.myMultilinechart

import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase

/**
 * Each pair in volumes is a name with its volume; time is a var so setTimestamp can realign the
 * entry.
 */
class VolumeData(
        private var time: Long,
        val volumes: List<Pair<String, Float>>,
        val stockName: String
) : ChartEntryBase {
        override fun getTimestamp(): Long = time

        override fun setTimestamp(timestamp: Long) {
                time = timestamp
        }

        /**
         * Returns 0f rather than null, so callers never get a missing average from this entry.
         */
        override fun getAvgPrice(): Float? {
                return 0f
        }

        override fun getIndex(): Int {
                return 0
        }

        override fun setOpenPrice(f: Float) {

        }

        override fun getOpenPrice(): Float {
                return 0f
        }

        override fun getClosePrice(): Float {
                return 0f
        }

        /**
         * Returns 0 whatever the volumes list holds; no total is summed from its pairs.
         */
        override fun getVolume(): Long {
                return 0

        }

        override fun setClosePrice(f: Float) {

        }

        override fun setHighPrice(f: Float) {

        }

        override fun setVolume(l: Long) {

        }

        override fun getHighPrice(): Float {
                return 0f
        }

        override fun setIndex(i: Int) {

        }

        override fun getLowPrice(): Float {
                return 0f
        }

        override fun setAvgPrice(f: Float?) {

        }

        override fun getChangeValue(): Float {
                return 0f
        }

        override fun getChangeRate(): Float {
                return 0f
        }

        override fun getAmplitude(): Float {
                return 0f
        }

        override fun setLowPrice(f: Float) {

        }

        override fun getTurnoverRate(): Float {
                return 0f
        }

}

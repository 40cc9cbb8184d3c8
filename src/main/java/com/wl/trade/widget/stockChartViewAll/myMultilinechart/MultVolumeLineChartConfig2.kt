package com.wl.trade.widget.stockChartViewAll.myMultilinechart

/**
 * Chart settings passed in one object; the two volume callbacks take an entry's name and volume,
 * so colour and label text can differ per entry.
 */
class MultVolumeLineChartConfig2(
    val lineCount: Int, // 需要画几条分时线
    val lineWidth: Float, // 线的宽度
    val pointSize: Float, // 点的宽度
    val gridCount: Int, // 网格线数
    val timeTextFormatter: (Long) -> String,  // 傳入时间转格式化字符串
    val labelSpacing: Float, // 兩個标籤之間最小的间距距离
    val labelOffset: Float, // x,y 軸与标籤之間的偏移量
    val volumeTextColor: (String, Float) -> Int,  // 傳入name、volume，自定義个体的顔色
    val volumeTextFormatter: (String, Float, String) -> String,    // 傳入name、volume、stockSymbol，自定義个体的顯示文本
    val paddingLeft: Float,// 左邊距
    val paddingRight: Float, // 右邊距
    val paddingTop: Float, // 上邊距
    val paddingBottom: Float, // 下邊距
    val textSize: Float, //文本大小
)

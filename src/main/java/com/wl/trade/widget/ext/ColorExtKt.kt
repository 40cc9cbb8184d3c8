/*
 * Resolves a color resource id to its ARGB value through the application context.
 */
package com.wl.trade.widget.ext

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.wl.trade.main.BaseApplication

@ColorInt
fun @receiver:ColorRes Int.getColor() = ContextCompat.getColor(BaseApplication.getApp().applicationContext,this)

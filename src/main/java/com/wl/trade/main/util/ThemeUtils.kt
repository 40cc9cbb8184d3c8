/*
 * Reads night mode from the application's current configuration by masking uiMode with
 * UI_MODE_NIGHT_MASK; every other member is an alias of isDarkMode or its negation. Before an
 * application exists it reports light, so isDayTheme and isLightTheme then return true.
 */
package com.wl.trade.main.util

import android.content.res.Configuration
import com.westock.common.app.CommonApp

/** Whether the app shows its dark (night) theme: the night mode of the app's configuration. */
object ThemeUtils {

    @JvmStatic
    fun isDarkMode(): Boolean {
        val app = CommonApp.getApplication() ?: return false
        val mode = app.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

    /** Same as [isDarkMode], for callers that read it as a property. */
    @get:JvmName("darkMode")
    val isDarkMode: Boolean
        get() = isDarkMode()

    @JvmStatic
    fun isDarkTheme(): Boolean = isDarkMode()

    @JvmStatic
    fun isNightMode(): Boolean = isDarkMode()

    @JvmStatic
    fun isDayTheme(): Boolean = !isDarkMode()

    @JvmStatic
    fun isLightTheme(): Boolean = !isDarkMode()
}

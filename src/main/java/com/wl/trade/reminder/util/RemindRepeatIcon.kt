/*
 * Maps repeat types 0, 1 and 2 to drawable ids; any other value gives -1.
 */
package com.wl.trade.reminder.util

import com.wl.trade.R

fun repeatIcon(type: Int):Int = when(type) {
    0-> R.drawable.ic_once_time
    1-> R.drawable.ic_every_day
    2-> R.drawable.ic_all_time
    else-> -1
}

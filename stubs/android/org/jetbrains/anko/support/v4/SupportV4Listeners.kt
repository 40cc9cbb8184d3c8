/*
 * Stand-in for anko (org.jetbrains.anko.support.v4, anko-support-v4 listeners), written for this
 * project because no registry here serves anko. Only what the app calls: onPageChangeListener
 * builds a page-change listener with the caller's init block and adds it to the ViewPager. The
 * app's only use passes an empty block, so the builder offers no per-event handlers.
 */
@file:JvmName("SupportV4ListenersKt")

package org.jetbrains.anko.support.v4

import androidx.viewpager.widget.ViewPager

fun ViewPager.onPageChangeListener(init: __ViewPager_OnPageChangeListener.() -> Unit) {
    val listener = __ViewPager_OnPageChangeListener()
    listener.init()
    addOnPageChangeListener(listener)
}

@Suppress("ClassName")
class __ViewPager_OnPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}

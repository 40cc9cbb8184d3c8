/*
 * Keeps one shared stack of weak references to activities, reached through getInstance, so that
 * tracked activities can still be garbage collected. finishActivity removes cleared references and
 * the given activity from the stack, then finishes it. finishAllToMain finishes every live tracked
 * activity and launches MainActivity from the one held by the last pushed reference, leaving the
 * entries in the stack.
 */
package com.wl.trade.main.util

import android.app.Activity
import android.content.Intent
import com.wl.trade.main.view.activity.MainActivity
import java.lang.ref.WeakReference
import java.util.Stack

/**
 *  单例模式 维护一份Activity引用的堆栈
 */
class ActivityStack {

    companion object {
        fun getInstance(): ActivityStack = SingletonHolder.instance
    }

    object SingletonHolder {
        val instance = ActivityStack()
    }

    /**
     * Created lazily by push; while it is null, finishActivity and finishAllToMain do nothing.
     */
    private var activityStack: Stack<WeakReference<Activity>>? = null

    fun push(activity: Activity) {
        if (activityStack == null) activityStack = Stack()
        activityStack?.add(WeakReference(activity))
    }

    fun finishActivity(activity: Activity?) {
        if (activity != null && activityStack != null) {
            val iterator = activityStack!!.iterator()
            while (iterator.hasNext()) {
                val activityInStack = iterator.next().get()
                if (activityInStack == null) iterator.remove()
                if (activityInStack === activity) iterator.remove()
            }
            // Runs even when the activity was never pushed.
            activity.finish()
        }
    }

    fun finishAllToMain() {
        activityStack?.run {
            forEach {
                it.get()?.run{
                    if (it == activityStack?.lastElement()) {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                    finish()
                }
            }
        }
    }
}

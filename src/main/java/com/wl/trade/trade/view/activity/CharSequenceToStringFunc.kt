/*
 * Turns a character sequence into a one-item Observable of its String copy, for chaining in
 * RxJava; later edits to the source text do not change the emitted value.
 */
package com.wl.trade.trade.view.activity

import rx.Observable
import rx.functions.Func1

object CharSequenceToStringFunc : Func1<CharSequence, Observable<out String>> {
    override fun call(charSequence: CharSequence): Observable<out String> {
        return Observable.just(charSequence.toString())
    }
}

/*
 * Shared helper that runs an Observable on the IO scheduler and delivers its events to the
 * observer on the Android main thread.
 */
package com.other.request

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class Rx {
    fun <T> addSubscribe(observable: Observable<T>, baseObserver: Observer<T>) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseObserver)
    }


    companion object {
        private val instance = Rx()
        fun getInstance() = instance
        fun get() = getInstance()
    }
}

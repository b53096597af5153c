package com.velbetec.gambitandroid.presentation.util.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells subscribers that the user signed in (true) or out (false).
 */
object AuthEventTracker {

    private val authEvents = PublishSubject.create<Boolean>()

    fun subscribe(): Observable<Boolean> = authEvents

    fun notify(isAuth: Boolean) {
        authEvents.onNext(isAuth)
    }
}

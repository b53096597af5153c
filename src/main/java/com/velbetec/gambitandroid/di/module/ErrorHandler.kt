package com.velbetec.gambitandroid.di.module

import retrofit2.Retrofit

/**
 * Holds no state, so any number of instances behave the same.
 */
class ErrorHandler {

    fun getMessage(retrofit: Retrofit) {
    }
}

/*
 * Holds the AppMetrica keys as compile-time constants; App reads the release one.
 */
@file:JvmName("AppKt")

package com.velbetec.gambitandroid

private const val APP_METRICA_KEY_DEBUG = "YOUR_APP_METRICA_DEBUG_KEY"
internal const val APP_METRICA_KEY_RELEASE = "YOUR_APP_METRICA_RELEASE_KEY"

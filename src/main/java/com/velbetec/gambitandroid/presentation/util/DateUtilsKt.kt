/*
 * Patterns DateUtils parses and formats times with.
 */
@file:JvmName("DateUtilsKt")

package com.velbetec.gambitandroid.presentation.util

const val INPUT_DATE_FORMAT = "HH:mm:ss"
const val OUTPUT_DATE_FORMAT = "HH:mm"

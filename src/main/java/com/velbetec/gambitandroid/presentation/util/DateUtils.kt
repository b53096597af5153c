/*
 * Reformats a time of day from hours:minutes:seconds to hours:minutes, e.g. 14:05:30 to 14:05; the
 * companion function forwards to a new instance.
 */
package com.velbetec.gambitandroid.presentation.util

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Date

class DateUtils {

    companion object {
        fun getDateRequestFormat(date: String) = DateUtils().getDateRequestFormat(date)
    }

    @SuppressLint("SimpleDateFormat")
    private fun getDateRequestFormat(inputDate: String): String {
        val inputFormat = SimpleDateFormat(INPUT_DATE_FORMAT)
        val outputFormat = SimpleDateFormat(OUTPUT_DATE_FORMAT)
        // Text not matching HH:mm:ss makes parse throw ParseException to the caller.
        val date: Date = inputFormat.parse(inputDate)
        return outputFormat.format(date)
    }
}

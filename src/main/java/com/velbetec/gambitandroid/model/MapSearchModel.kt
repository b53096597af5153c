/*
 * Pairs the query string sent to DaData with the text shown for it.
 */
package com.velbetec.gambitandroid.model

data class MapSearchModel(
    val searchQueryForDaData: String,
    val displayedText: String,
)

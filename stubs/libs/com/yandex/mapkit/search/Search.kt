// Stand-in for Yandex MapKit (not served): search entry points and suggest value types.
package com.yandex.mapkit.search

import com.yandex.mapkit.SpannableString
import com.yandex.mapkit.geometry.Point

object SearchFactory {
    private val search = Search()

    @JvmStatic
    fun getInstance(): Search = search
}

class Search {
    fun createSearchManager(searchManagerType: SearchManagerType): SearchManager = SearchManager()
}

enum class SearchManagerType { ONLINE, OFFLINE, COMBINED }

class SearchManager {
    fun createSuggestSession(): SuggestSession = SuggestSession()
}

class SuggestItem(val title: SpannableString, val subtitle: SpannableString?, val displayText: String?)

class SuggestOptions(val suggestTypes: Int, val userPosition: Point?, val suggestWords: Boolean)

enum class SuggestType(val value: Int) { UNSPECIFIED(0), GEO(1), BIZ(2), TRANSIT(4) }

/*
 * Turns typed text into at most three address suggestions. search asks one reused MapKit suggest
 * session with GEO-type options, and the session calls back into this listener. Results go to
 * onSearchResponse, and errors go to onErrorResponse.
 */
package com.velbetec.gambitandroid.ui.checkout.map

import com.velbetec.gambitandroid.model.MapSearchModel
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.SearchFactory
import com.yandex.mapkit.search.SearchManager
import com.yandex.mapkit.search.SearchManagerType
import com.yandex.mapkit.search.SuggestItem
import com.yandex.mapkit.search.SuggestOptions
import com.yandex.mapkit.search.SuggestSession
import com.yandex.mapkit.search.SuggestType
import com.yandex.runtime.Error

class MapSearch(
    private val onSearchResponse: (List<MapSearchModel>) -> Unit,
    private val onErrorResponse: (Error) -> Unit,
) : SuggestSession.SuggestListener {
    /**
     * The unsynchronized lazy is read only from inside the suggestSession initializer.
     */
    private val searchManager: SearchManager by lazy(LazyThreadSafetyMode.NONE) {
        SearchFactory.getInstance().createSearchManager(SearchManagerType.ONLINE)
    }

    private val suggestSession: SuggestSession by lazy {
        searchManager.createSuggestSession()
    }

    private companion object {
        private const val MAX_ADDRESS_RESULTS = 3
    }

    override fun onResponse(suggestItems: MutableList<SuggestItem>) {
        onSearchResponse(
            suggestItems.map { suggestItem ->
                val displayText = suggestItem.displayText ?: ""
                val localityName = suggestItem.subtitle?.text
                // The query joins title and subtitle with a comma: title "Main St 5" with subtitle
                // "Springfield" gives "Main St 5, Springfield", and a null subtitle gives just
                // "Main St 5".
                MapSearchModel(
                    displayedText = displayText,
                    searchQueryForDaData = suggestItem.title.text +
                            (localityName?.let { ", " } ?: "") + (localityName ?: ""),
                )
            }.filter {
                // The query is empty only when the title text is empty and the subtitle is null.
                // The limit of three is applied after this filter, so dropped items use no slots.
                it.searchQueryForDaData.isNotEmpty()
            }.take(MAX_ADDRESS_RESULTS),
        )
    }

    override fun onError(error: Error) {
        onErrorResponse(error)
    }

    fun search(query: String, boundingBox: BoundingBox, userPosition: Point?) {
        suggestSession.suggest(
            query,
            boundingBox,
            SuggestOptions(SuggestType.GEO.value, userPosition, true),
            this,
        )
    }
}

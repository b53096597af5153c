/*
 * Shows the list of venues (Houses) where a table can be booked, and lets the user call one or
 * open a map. Injection runs before super.onCreate, so api and analytics are set when Moxy calls
 * providePresenter. The presenter loads the venues and delivers them through showBookTable, which
 * adds them to arrayAddress, the list the adapter already holds, and installs the call handler.
 * Opening the map and making a call each report an analytics event through the presenter.
 */
package com.velbetec.gambitandroid.ui.menu.book_tabke

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.Houses
import com.velbetec.gambitandroid.ui.adapters.TableBookingAdapter
import javax.inject.Inject
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ActivityBookTable : MvpAppCompatActivity(), BookTableView {

    @Inject
    lateinit var api: DataManager

    @InjectPresenter
    lateinit var presenter: BookTablePresenter

    @Inject
    lateinit var analytics:Analytics

    @ProvidePresenter
    fun providePresenter() = BookTablePresenter(api, analytics)

    companion object {
        fun startBasketActivity(context: Context) = Intent(context, ActivityBookTable::class.java)
    }

    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified; it
     * is never replaced.
     */
    private val arrayAddress = ArrayList<Houses>()

    val adapter by lazyOf(TableBookingAdapter())

    override fun onCreate(savedInstanceState: Bundle?) {

        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_book_table)

        // The adapter receives this list while it is still empty. Rows appear only after
        // showBookTable adds to it.
        adapter.submitList(arrayAddress)
        findViewById<RecyclerView>(R.id.recBookTable).adapter = adapter

        toolbarInitNavigationButton()

        findViewById<Button>(R.id.btnMap).setOnClickListener {
            val gmmIntentUri: Uri = Uri.parse("https://www.google.com/maps/search/гамбит/@42.973806,47.4508339,13.45z")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // The first attempt targets the maps app package. If no such app is installed,
            // ActivityNotFoundException leads to a plain VIEW intent that any handler may open,
            // and a toast appears only if that fails too. The find-us event is tracked only when
            // the first intent starts.
            mapIntent.setPackage("com.google.android.apps.maps")
            try {
                startActivity(mapIntent)
                presenter.clickFindUs()
            } catch (ex: ActivityNotFoundException) {
                try {
                    val unrestrictedIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    startActivity(unrestrictedIntent)
                } catch (innerEx: ActivityNotFoundException) {
                    Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun showBookTable(houses: ArrayList<Houses>) {
        arrayAddress.addAll(houses)
        adapter.notifyDataSetChanged()

        // The listener receives a row index into arrayAddress, and that venue's phone is opened
        // with ACTION_DIAL, which fills in the dialer without placing the call.
        adapter.setOnPlusBasketClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + arrayAddress[it].phone))
            startActivity(intent)
            presenter.callToBookTable()
        }
    }

    private fun toolbarInitNavigationButton() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_toolbar)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }
}

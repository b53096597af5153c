/*
 * Shows contact details supplied by ContactPresenter and makes each one a tap action. After
 * onCreate injects dependencies, Moxy builds the presenter via providePresenter, and the presenter
 * then drives the screen through the ContactView methods. showContact fills the text fields and
 * binds handlers that open the dialer, a mail chooser, Instagram and a maps search, reporting some
 * taps back to the presenter for analytics.
 */
package com.velbetec.gambitandroid.ui.menu.contacts

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.model.ContactsModel
import com.velbetec.gambitandroid.model.Houses

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_contact.*

import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ActivityContacts : MvpAppCompatActivity(), ContactView {
    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var api: DataManager
    /**
     * Receives the houses from each showContact call; entries accumulate, so a repeated call
     * appends rather than replaces.
     */
    var arrayContact = arrayListOf<Houses>()


    @InjectPresenter
    lateinit var presenter: ContactPresenter

    /**
     * Called through the presenter binder when Moxy needs a new presenter; it reads the injected
     * fields, so they must already be set.
     */
    @ProvidePresenter
    fun providePresenter(): ContactPresenter = ContactPresenter(api, analytics)


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because the Moxy delegate inside super.onCreate may
        // call providePresenter, and reading api or analytics while unset would throw
        // UninitializedPropertyAccessException.
        App.appComponent.profileComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        toolbarInitNavigationButton()

    }

    override fun showContact(contacts: ContactsModel) {
        arrayContact.addAll(contacts.houses)
        textPhone.text = contacts.phone
        textMail.text = contacts.email
        textInst.text = contacts.instagram
        containerCall.setOnClickListener {
            try {
                // Analytics is recorded only after the dialer starts; if no app handles
                // ACTION_DIAL, the exception skips tracking and the tap does nothing.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${contacts.phone}")))
                presenter.callContact()
            } catch (e: ActivityNotFoundException) {
            }
        }
        containerMail.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            val uri = Uri.parse("mailto:${contacts.email}")
                    .buildUpon()
                    .build()
            emailIntent.data = uri

            startActivity(Intent.createChooser(emailIntent, "Отзыв"))

        }
        containerInst.setOnClickListener {
            val uri = Uri.parse("http://instagram.com/_u/" + contacts.instagram.removePrefix("@"))
            val likeIng = Intent(Intent.ACTION_VIEW, uri)
            likeIng.setPackage("com.instagram.android")
            try {
                startActivity(likeIng);
                presenter.clickInsta()

            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/" + contacts.instagram)

                    )
                );
            }


        }
        btnMap.setOnClickListener {
            val gmmIntentUri = Uri.parse("https://www.google.com/maps/search/гамбит/@42.973806,47.4508339,13.45z")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            try {
                startActivity(mapIntent)
                presenter.clickFindUs()
            } catch (ex: ActivityNotFoundException) {
                // Retries without the package restriction so any app that can show the link may
                // open it; the toast appears only if none exists.
                try {
                    val unrestrictedIntent = Intent(Intent.ACTION_VIEW,
                        gmmIntentUri)
                    startActivity(unrestrictedIntent)
                } catch (innerEx: ActivityNotFoundException) {
                    Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show()
                }

            }
        }

    }


    private fun toolbarInitNavigationButton() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun showProgress() {
        contProgres.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        contProgres.visibility = View.GONE
    }

    override fun showError() {
        noInternetContainer.visibility = View.VISIBLE

    }

    override fun hideError() {
        noInternetContainer.visibility = View.GONE
    }

    companion object {
        fun startBasketActivity(context: Context): Intent {
            return Intent(context, ActivityContacts::class.java)
        }
    }

}

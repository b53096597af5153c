/*
 * Shows the about screen. onCreate inflates the layout, sets up the toolbar's back arrow and fills
 * the version label from a formatted string resource.
 */
package com.velbetec.gambitandroid.ui.menu.aboutapp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.velbetec.gambitandroid.R

class ActivityAboutApp : AppCompatActivity() {

    companion object {
        /**
         * Only builds the Intent; the caller has to start it.
         */
        fun startBasketActivity(context: Context) = Intent(context, ActivityAboutApp::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_about_app)

        toolbarInitNavigationButton()

        findViewById<AppCompatTextView>(R.id.textVersionName).apply {
            // The version shown is a literal passed into the version_name format string. It is not
            // read from package info.
            text = resources.getString(R.string.version_name, "3.5.5")
        }
    }

    private fun toolbarInitNavigationButton() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_toolbar)
        // The back arrow finishes this activity and returns to whatever screen started it.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }
}

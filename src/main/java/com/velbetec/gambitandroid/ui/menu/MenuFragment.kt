/*
 * Shows the menu screen and turns its five rows into navigation: four rows start their own
 * activities through each activity's startBasketActivity intent builder, and the invite row opens
 * a dialog. The dialog shows a link text and a button that copies that text to the clipboard and
 * then closes the dialog. All listeners are set in onViewCreated, after onCreateView has inflated
 * the layout, so requireView() can find the rows.
 */
package com.velbetec.gambitandroid.ui.menu

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.ui.menu.aboutapp.ActivityAboutApp
import com.velbetec.gambitandroid.ui.menu.book_tabke.ActivityBookTable
import com.velbetec.gambitandroid.ui.menu.contacts.ActivityContacts
import com.velbetec.gambitandroid.ui.menu.feedback.ActivityFeedback
import moxy.MvpAppCompatFragment

class MenuFragment : MvpAppCompatFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.bookTable).setOnClickListener {
            startActivity(ActivityBookTable.startBasketActivity(requireContext()))
        }

        requireView().findViewById<ConstraintLayout>(R.id.inviteFriend).setOnClickListener {
            dialogShow()
        }

        requireView().findViewById<ConstraintLayout>(R.id.feedback).setOnClickListener {
            // Passes the host activity instead of requireContext(); either one is a Context that
            // can build the Intent.
            startActivity(ActivityFeedback.startBasketActivity(requireActivity()))

        }

        requireView().findViewById<ConstraintLayout>(R.id.contacts).setOnClickListener {
            startActivity(ActivityContacts.startBasketActivity(requireContext()))
        }

        requireView().findViewById<ConstraintLayout>(R.id.aboutApp).setOnClickListener {
            startActivity(ActivityAboutApp.startBasketActivity(requireContext()))
        }


    }

    /**
     * Builds a new Dialog on every click, so nothing carries over between openings. Views are
     * looked up after setContentView and show(), so findViewById searches the inflated dialog
     * layout.
     */
    private fun dialogShow() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_share_friend)
        dialog.show()

        val window: Window? = dialog.window
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val closeDialog = dialog.findViewById<ImageView>(R.id.closeDialog)
        val btnApply = dialog.findViewById<Button>(R.id.btnApply)
        val linkText = dialog.findViewById<TextView>(R.id.tvLinkForFriend)

        closeDialog.setOnClickListener {
            dialog.dismiss()
        }

        btnApply.setOnClickListener {
            // Copies whatever the link TextView currently shows, under a plain-text label, and
            // then closes the dialog.
            var clipboard: ClipboardManager? = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            var clip = ClipData.newPlainText("text label", linkText.text)
            clipboard!!.setPrimaryClip(clip)
            dialog.dismiss()
        }
    }

}

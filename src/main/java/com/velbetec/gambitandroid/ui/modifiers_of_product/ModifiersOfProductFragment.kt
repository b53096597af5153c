/*
 * Bottom sheet that lists one product's modifications and lets the user pick one. It passes the
 * list to a ModifiersAdapter, shows the title, and keeps the bag button disabled until the adapter
 * reports an active selection. Pressing the button sends the chosen modification's id to the
 * parent fragment through GetModifierListener and closes the sheet. The constructor arguments are
 * not saved, which is why a recreated instance closes itself.
 */
package com.velbetec.gambitandroid.ui.modifiers_of_product

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.GetModifierListener
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Modification
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ModifiersOfProductFragment(
    private val modifications: List<Modification> = emptyList(),
    private val modificatorName: String = "",
) : BottomSheetDialogFragment() {

    private lateinit var bottomSheetDialog: BottomSheetDialog
    private var mBehavior: BottomSheetBehavior<*>? = null
    /**
     * Created on first use, so the same adapter is shared by initAdapter, initViews and the button
     * handler.
     */
    private val modifiersAdapter: ModifiersAdapter by lazy { ModifiersAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list and name it was opened with are not restored, so a restored sheet closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view exists only once the dialog is shown, so its behaviour is set here.
        bottomSheetDialog.setOnShowListener {
            val dialog = it as BottomSheetDialog
            val bottomSheetInternal =
                dialog.findViewById<View>(R.id.design_bottom_sheet)!! as FrameLayout
            BottomSheetBehavior.from(bottomSheetInternal).state =
                BottomSheetBehavior.STATE_EXPANDED
            // Opens fully expanded, and with skipCollapsed a downward drag hides the sheet instead
            // of leaving it half open.
            BottomSheetBehavior.from(bottomSheetInternal).skipCollapsed = true
            BottomSheetBehavior.from(bottomSheetInternal).isHideable = true
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) =
        inflater.inflate(R.layout.bottomsheet_modifiers_of_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireView().findViewById<Button>(R.id.button_bag).isEnabled) {
            requireView().findViewById<Button>(R.id.button_bag).text =
                getString(R.string.button_bag_text_en)
        } else {
            requireView().findViewById<Button>(R.id.button_bag).text =
                getString(R.string.button_bag_text_dis)
        }

        // Both steps use requireView, so they must run here. The data and listener are set before
        // the adapter is attached to the RecyclerView.
        initAdapter()
        initViews()

        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        val views = View.inflate(context, R.layout.bottomsheet_modifiers_of_product, null)
        bottomSheetDialog.setContentView(views)
        val mParent = views.parent as View
        mBehavior = BottomSheetBehavior.from(mParent)

        // Whatever the check above chose, the button starts disabled until the adapter's listener
        // enables it.
        requireView().findViewById<Button>(R.id.button_bag).isEnabled = false
        requireView().findViewById<Button>(R.id.button_bag).text =
            getString(R.string.button_bag_text_dis)

        requireView().findViewById<Button>(R.id.button_bag).setOnClickListener() {
            (parentFragment as GetModifierListener).getModifier(modifiersAdapter.chooseModifier.id)
            dismiss()
        }
    }

    private fun initAdapter() {
        // The cast needs the list passed in to be an ArrayList at run time, or it throws
        // ClassCastException.
        modifiersAdapter.setData(modifications as ArrayList<Modification>)
        modifiersAdapter.setIsActiveModifierListener {
            // Copies the adapter's flag to the button's enabled state and picks the matching
            // label.
            requireView().findViewById<Button>(R.id.button_bag).isEnabled = it
            if (requireView().findViewById<Button>(R.id.button_bag).isEnabled) {
                requireView().findViewById<Button>(R.id.button_bag).text =
                    getString(R.string.button_bag_text_en)
            } else {
                requireView().findViewById<Button>(R.id.button_bag).text =
                    getString(R.string.button_bag_text_dis)
            }
        }
    }

    private fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.modifiers_recycler).adapter =
            modifiersAdapter
        requireView().findViewById<TextView>(R.id.modifiers_title).text = modificatorName
    }
}

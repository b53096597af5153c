/*
 * A bottom sheet that lists a product's modifications, titled with the given name, and lets the
 * user confirm one of them. The adapter reports whether a selection is active, and that report
 * switches the confirm button's enabled state and label. A click passes the chosen modifier's id
 * to the parent fragment and closes the sheet. onCreateDialog makes the sheet open fully expanded.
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
import com.velbetec.gambitandroid.GetModifierListenerForPromoProducts
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Modification
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ModifiersOfProductFragmentForPromoProducts(
    private val modifications: List<Modification> = emptyList(),
    private val modificatorName: String = ""
) : BottomSheetDialogFragment()  {

    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Created on first use in initAdapter, so the same adapter receives the data, the listener and
     * then the RecyclerView.
     */
    private val modifiersAdapter by lazy { ModifiersAdapter() }

    private var mBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list and name it was opened with are not restored, so a restored sheet closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds; the field keeps
        // it for the show listener.
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The design_bottom_sheet container only exists once the dialog is shown, so its behavior
        // is adjusted here rather than at creation.
        bottomSheetDialog.setOnShowListener { dialog ->
            val parentLayout =
                (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            parentLayout!!.let {
                val behaviour = BottomSheetBehavior.from(it)
                // With collapsing skipped and hiding allowed, dragging the expanded sheet down
                // hides it instead of stopping at a peek height.
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
                behaviour.setSkipCollapsed(true);
                behaviour.setHideable(true);
            }
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bottomsheet_modifiers_of_product, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireView().findViewById<Button>(R.id.button_bag).isEnabled) {
            requireView().findViewById<Button>(R.id.button_bag)
                .text = getString(R.string.button_bag_text_en)
        } else {
            requireView().findViewById<Button>(R.id.button_bag)
                .text = getString(R.string.button_bag_text_dis)
        }
        // initAdapter must run first so the adapter already holds the data and listener when
        // initViews attaches it to the RecyclerView.
        initAdapter()
        initViews()
        super.onCreateDialog(savedInstanceState).apply {
            View.inflate(this@ModifiersOfProductFragmentForPromoProducts.context, R.layout.bottomsheet_modifiers_of_product, null).also {
                setContentView(it)
                mBehavior = BottomSheetBehavior.from(it.parent as View)
            }
        }
        // The button always starts disabled with the disabled label, whatever the checks above
        // chose, until the adapter listener reports an active choice.
        requireView().findViewById<Button>(R.id.button_bag).isEnabled = false
        requireView().findViewById<Button>(R.id.button_bag).text = getString(R.string.button_bag_text_dis)
        // The parent fragment must implement GetModifierListenerForPromoProducts; a missing or
        // other parent makes this cast throw. The id comes from the adapter's current
        // chooseModifier.
        requireView().findViewById<Button>(R.id.button_bag).setOnClickListener {
            (parentFragment as GetModifierListenerForPromoProducts).getModifierPromoProduct(
                modifiersAdapter.chooseModifier.id
            )
            dismiss()
        }
    }

    private fun initAdapter() {
        // The listener gets true or false from the adapter and keeps the button's enabled flag and
        // its label in step.
        modifiersAdapter.setData(modifications as ArrayList<Modification>)
        modifiersAdapter.setIsActiveModifierListener {
            requireView().findViewById<Button>(R.id.button_bag).isEnabled =
                it
            if (requireView().findViewById<Button>(R.id.button_bag).isEnabled) {
                requireView().findViewById<Button>(R.id.button_bag)
                    .text = getString(R.string.button_bag_text_en)
            } else {
                requireView().findViewById<Button>(R.id.button_bag)
                    .text = getString(R.string.button_bag_text_dis)
            }
        }
    }

    private fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.modifiers_recycler).adapter = modifiersAdapter
        requireView().findViewById<TextView>(R.id.modifiers_title).text = modificatorName
    }

}

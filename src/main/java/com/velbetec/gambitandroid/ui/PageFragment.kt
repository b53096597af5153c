/*
 * Shows a page screen that reads its two navigation arguments through PageFragmentArgs. Once the
 * view is inflated, it shows both values in a short toast. It also registers a back-press callback
 * bound to the fragment's lifecycle.
 */
package com.velbetec.gambitandroid.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.velbetec.gambitandroid.R

class PageFragment : Fragment() {

    /**
     * navArgs parses the fragment's argument Bundle through PageFragmentArgs.fromBundle on first
     * access, so a missing argument throws only at that point.
     */
    val fragmentArgs: PageFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Toast.makeText(context!!, "Page number ${fragmentArgs.pageNumber}, Parent: ${fragmentArgs.pageParent}", Toast.LENGTH_SHORT).show()
        val callback: OnBackPressedCallback = object :
            OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // Handle the back button event
                Log.e("onBack", "eeeeeee")
            }
        }
        // Passing this as the owner removes the callback when the fragment is destroyed. While the
        // callback is enabled, it consumes every back press, so the default back navigation does
        // not run.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
}

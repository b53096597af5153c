/*
 * Acts as a placeholder destination that reads its navigation arguments and prepares a move
 * shared-element transition. onCreate copies the product list, current index and id from
 * NullFragmentArgs and sets the enter transition. onViewCreated then names the placeholder image
 * after that id, so it can pair with a source view carrying the same transition name.
 */
package com.velbetec.gambitandroid.ui.detail_good

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionInflater
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.model.Products
import moxy.MvpAppCompatFragment

class NullFragment : MvpAppCompatFragment() {
    private var current = 0
    /**
     * navArgs reads the arguments lazily, so the first access in onCreate is where a bad bundle
     * throws.
     */
    val argument by navArgs<NullFragmentArgs>()
    var arrayProduct = arrayListOf<Products>()
    var idImg = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        current = argument.Current
        arrayProduct = argument.ArrayProducts.toCollection(ArrayList())
        idImg = argument.id
        sharedElementEnterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(android.R.transition.move)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.null_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<ImageView>(R.id.imgNull).apply {
            // The transition name must equal the source view's name exactly; for example, id 42
            // gives "42".
            transitionName = idImg.toString()
        }
    }
}

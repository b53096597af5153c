/*
 * Connects CommentFragment's presenter to Moxy. It reports a single presenter field, creates that
 * presenter through the fragment's providePresenter, and assigns the result to the fragment's
 * presenter property.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment

import com.velbetec.gambitandroid.presentation.ui.profile.my_order.comment.CommentPresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CommentFragment$$PresentersBinder` : moxy.PresenterBinder<CommentFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in CommentFragment>> {
        val result = ArrayList<PresenterField<in CommentFragment>>(1)
        result.add(PresenterBinder())
        return result
    }
    
    /**
     * The field is registered under the name presenter, with a null tag and the CommentPresenter
     * class.
     */
    inner class PresenterBinder : PresenterField<CommentFragment>("presenter",null,CommentPresenter::class.java) {
        override fun bind(target: CommentFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CommentPresenter
        }

        override fun providePresenter(target: CommentFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}

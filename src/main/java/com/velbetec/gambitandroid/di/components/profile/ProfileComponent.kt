package com.velbetec.gambitandroid.di.components.profile

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.menu.book_tabke.ActivityBookTable
import com.velbetec.gambitandroid.ui.menu.contacts.ActivityContacts
import com.velbetec.gambitandroid.ui.menu.feedback.ActivityFeedback
import com.velbetec.gambitandroid.ui.profile.ProfileFragment
import com.velbetec.gambitandroid.ui.profile.data.ProfileDataFragment
import com.velbetec.gambitandroid.ui.profile.delivery_address.DeliveryAddressFragment
import com.velbetec.gambitandroid.ui.profile.my_orders.MyOrdersFragment
import com.velbetec.gambitandroid.ui.profile.my_orders.comment.CommentFragment
import com.velbetec.gambitandroid.ui.profile.my_orders.detail_order.DetailOrderFragment
import com.velbetec.gambitandroid.ui.profile.number.ProfilePhoneFragment
import com.velbetec.gambitandroid.ui.profile.pin.ProfilePinEnterFragment

import dagger.Subcomponent

/**
 * Shares the ChildFragmentScope lifetime with the other child subcomponents; scoped bindings last
 * as long as one built ProfileComponent.
 */
@ChildFragmentScope
@Subcomponent(modules = [ProfileModule::class])
interface ProfileComponent {

    /**
     * Each screen needs its own overload, because Dagger injects only the members of the
     * parameter's declared type, not of subclasses.
     */
    fun inject(frag: ActivityBookTable)
    fun inject(frag: ActivityContacts)
    fun inject(frag: ActivityFeedback)
    fun inject(frag: ProfileFragment)
    fun inject(frag: ProfileDataFragment)
    fun inject(frag: DeliveryAddressFragment)
    fun inject(frag: MyOrdersFragment)
    fun inject(frag: CommentFragment)
    fun inject(frag: DetailOrderFragment)
    fun inject(frag: ProfilePhoneFragment)
    fun inject(frag: ProfilePinEnterFragment)

    /**
     * Built with no arguments; every input comes from the parent component.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): ProfileComponent
    }
}

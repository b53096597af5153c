/*
 * Declares an empty class that has no members and no behavior.
 */
package com.velbetec.gambitandroid.ui.profile.my_orders.comment

class BottomSheetGetPhotoAndVideoKt {
}

/*
 * Callbacks through which a touch helper reports swipes and drag moves by adapter position.
 */
package app.favorites

interface ItemTouchAdapter {

    fun onItemSwiped(position: Int)

    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

}

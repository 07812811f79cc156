/*
 * Runs the bounds, transform and image-matrix changes together, so a shared image moves, scales
 * and recrops in a single animation.
 */
package ui

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

/** The shared-element move of an image into its zoomed screen and back. */
class DetailsTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(ChangeImageTransform())
    }
}

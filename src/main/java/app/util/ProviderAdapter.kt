package app.util

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class ProviderAdapter : TransitionSet() {
    /**
     * Each instance builds its own ChangeBounds, ChangeTransform and ChangeImageTransform, in this order.
     */
    init {
        setOrdering(ORDERING_TOGETHER)
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(ChangeImageTransform())
    }
}

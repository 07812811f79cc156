package app.util

import androidx.transition.ChangeBounds as d_2
import androidx.transition.ChangeImageTransform as e_2
import androidx.transition.ChangeTransform as f_2
import androidx.transition.TransitionSet as a0_2

class ProviderAdapter : a0_2() {
    /**
     * Each instance builds its own d_2, f_2 and e_2, in this order.
     */
    init {
        setOrdering(ORDERING_TOGETHER)
        addTransition(d_2())
        addTransition(f_2())
        addTransition(e_2())
    }
}

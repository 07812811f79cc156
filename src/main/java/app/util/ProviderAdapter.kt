package app.util

import j1.a0_2
import j1.d_2
import j1.e_2
import j1.f_2

class ProviderAdapter : a0_2() {
    /**
     * Each instance builds its own d_2, f_2 and e_2, in this order.
     */
    init {
        r0(0)
        j0(d_2())
        j0(f_2())
        j0(e_2())
    }
}

/*
 * Declares a three-argument function type whose single method b returns R.
 */
package mg

interface q_2<in P1, in P2, in P3, out R> : Function<R> {
    fun b(p1: P1, p2: P2, p3: P3): R
}

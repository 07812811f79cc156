/*
 * Builds a MediatorLiveData seeded with both sources' current values, which keeps the non-null
 * assertions valid. Each update replaces only its own half of the pair.
 */
@file:JvmName("LiveDataZip")

package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Combines the latest values of both sources into a pair
 */
fun <T1, T2> zip(f1: LiveData<T1>, f2: LiveData<T2>): LiveData<Pair<T1?, T2?>> {
    val ret = MediatorLiveData<Pair<T1?, T2?>>()
    ret.value = Pair(f1.value, f2.value)
    ret.addSource(f1) { value ->
        ret.value = Pair(value, ret.value!!.second)
    }
    ret.addSource(f2) { value ->
        ret.value = Pair(ret.value!!.first, value)
    }
    return ret
}

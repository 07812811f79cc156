/*
 * Finds Throwable.addSuppressed by reflection once, when ReflectionCache is first used, and
 * invokes it on demand; the class also hands out a PlatformRandom, and both methods can be
 * overridden.
 */
package throwable

import app.random.PlatformRandom
import app.random.RandomBase

/**
 * Adds suppressed exceptions through reflection and supplies the default random generator.
 */
internal open class ThrowableSuppressor {

  private object ReflectionCache {
    val addSuppressedMethod =
      Throwable::class.java.methods.firstOrNull {
        it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
      }

    val getSuppressedMethod =
      Throwable::class.java.methods.firstOrNull {
        it.name == "getSuppressed"
      }
  }

  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    // When the lookup found no matching method, ?. skips the call and nothing is recorded.
    ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
      }

  open fun createRandom(): RandomBase = PlatformRandom()
}

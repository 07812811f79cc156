package throwable

import app.random.PlatformRandom as b_2
import app.random.RandomBase as c_2

/**
 * Adds suppressed exceptions through reflection and supplies the default random generator.
 */
internal open class ThrowableSuppressor {

  /**
   * Looked up once; if a method is not found it stays null.
   */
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

  /**
   * Does nothing when no addSuppressed(Throwable) method was found.
   */
  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
      }

  open fun createRandom(): c_2 = b_2()
}

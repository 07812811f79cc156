/*
 * Supplies a fresh yyyy-MM-dd HH:mm formatter per call, so none is shared.
 */
package app.sync

import java.text.SimpleDateFormat
import java.util.Locale

internal object DateTimeFormatSupplier : () -> SimpleDateFormat {
  override fun invoke(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
}

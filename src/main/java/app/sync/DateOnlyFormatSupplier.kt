/*
 * Supplies a fresh yyyy-MM-dd formatter per call, so none is shared.
 */
package app.sync

import java.text.SimpleDateFormat
import java.util.Locale

internal object DateOnlyFormatSupplier : () -> SimpleDateFormat {
  override fun invoke(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
}

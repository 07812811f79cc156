package location.internal;

import android.os.Parcelable;

/**
 * The location-request data GoogleLocationManagerService.removeLocationCallback sends.
 */
public interface Sheet extends Parcelable {
}

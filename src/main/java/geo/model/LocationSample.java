/*
 * Immutable value pairing one Location fix with its timestamp and its VariationTypeDialog source;
 * AutoValue generates the constructor, getters, equals, hashCode and toString from the abstract
 * getters.
 */
package geo.model;

import com.google.auto.value.AutoValue;

import android.location.Location;
import data.VariationTypeDialog;

@AutoValue
public abstract class LocationSample {

    public static LocationSample create(final long timestamp, final VariationTypeDialog source, final Location location) {
        return new AutoValue_LocationSample(timestamp, source, location);
    }

    public abstract long getTimestamp();

    public abstract VariationTypeDialog getSource();

    public abstract Location getLocation();
}

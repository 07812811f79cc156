package data;

/** Where a geo.model.LocationSample came from; a type only (nothing reads it yet). */
public interface VariationTypeDialog {
}

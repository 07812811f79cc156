package app.sheet.model

/**
 * A position given by latitude and longitude in degrees.
 */
class GeoPoint(val latitude: Double, val longitude: Double)

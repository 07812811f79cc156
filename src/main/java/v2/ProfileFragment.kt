package v2

import app.map2.GpxMapFragment

/** The map of the user's profile: a GpxMapFragment that opens on the hybrid map type. */
class ProfileFragment : GpxMapFragment()

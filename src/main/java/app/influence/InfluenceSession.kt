package app.influence

/** How an outcome's session was influenced; named as a type only. */
enum class InfluenceSession

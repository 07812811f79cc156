package app.influence

/** A notification or in-app message that influenced the session; named as a type only. */
class Influence

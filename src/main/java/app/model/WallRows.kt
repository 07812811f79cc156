package app.model

// Rows of the home wall (app.wall.WallAdapter); plain values, not stored.

/** The inside/outside switch: the two root categories. */
class MenuInsideOutside(var inside: Category, var outside: Category)

/** The favorites row: categories and SheetHandles, in the user's order. */
class Favorites(var items: List<Any>)

/** The agenda row: the next sheet occurrences. */
class SheetsAgenda(var items: List<SheetHandle>)

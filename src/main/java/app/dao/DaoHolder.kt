/*
 * Keeps the RealmDao it is given; the class declares no members.
 */
package app.dao

class DaoHolder(private val dao: RealmDao) {



}

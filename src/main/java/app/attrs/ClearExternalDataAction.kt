package app.attrs

import app.dao.RealmDao
import app.download2.clearNestedRelations
import app.sync.AppSyncTask
import app.logging.Logger

// Removes external sheets and categories and resets the dates of expired categories.
internal object ClearExternalDataAction : (RealmDao) -> Unit {
    /**
     * Deletes every external sheet and category, then nulls dataHadesExpiredDate and dataImioExpiredDate on expired
     * categories. Those category rows are kept.
     */
    override fun invoke(dao: RealmDao) {
        clearExternalSheetsAndCategories(dao)
    }

    private fun clearExternalSheetsAndCategories(dao: RealmDao) {
        AppSyncTask.clearUsersOnDomainChange(dao)
        dao.sheetDao.querySheetExternal().findAll().forEach {
            // Nested relations are cleared first, since an object can no longer be read once
            // deleteFromRealm has run.
            it.clearNestedRelations()
            it.deleteFromRealm()
        }

        dao.deviceDao.queryCategoryResourceExternal().findAll().forEach {
            it.clearNestedRelations()
            it.deleteFromRealm()
        }

        val expired = dao.deviceDao.queryCategoryChildrenTypeHadesWithDataExpiredDate().findAll()
        Logger.tag("Hades").info("queryCategoryChildrenTypeHadesWithDataExpiredDate: " + expired.size)
        expired.forEach {
            it.dataHadesExpiredDate = null
            it.dataImioExpiredDate = null
        }

        dao.deviceDao.queryCategoryDataExpiredDate().findAll().forEach {
            it.dataHadesExpiredDate = null
            it.dataImioExpiredDate = null
        }
    }
}

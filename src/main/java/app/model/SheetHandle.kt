package app.model

class SheetHandle(
    val sheet: Sheet,
    val meta: Event?=null
) {

    /**
     * checks whether both handles point to the same active sheet with the same meta id
     */
    fun isSameSheet(sheetInstance: SheetHandle): Boolean {

        // both sheets must be active and share the same id
        if(this.sheet.isActive()&&sheetInstance.sheet.isActive()){
            if(this.sheet.id==sheetInstance.sheet.id){
                // Safe calls make two null metas equal, so sheets without meta match on sheet id
                // alone.
                return this.meta?.idValue == sheetInstance.meta?.idValue
            }
        }

        return false
    }

}

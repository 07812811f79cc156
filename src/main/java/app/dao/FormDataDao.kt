package app.dao

import android.util.LongSparseArray
import app.download2.clearNestedRelations
import app.download2.nextPrimaryKey
import app.model.FormElement
import app.model.Group
import app.model.Option
import app.model.Section
import app.model.Ticket
import io.realm.RealmList

class FormDataDao(private val dao: RealmDao) {

    /**
     * Nothing is stored unless the form exists and has at least one page. The answers go into a
     * new Group whose id comes from nextPrimaryKey over "id", and whose total holds formId.
     */
    fun saveFormValues(formId: Long, formValues: LongSparseArray<String>) {
        val form: Ticket? = dao.realm.where(Ticket::class.java).equalTo(
            "id",
            formId
        ).findFirst()
        if (form != null && form.getPagesValue().size > 0) {
            val pagesValue: RealmList<Section> = form.getPagesValue()
            val group: Group = dao.realm.createObject(
                Group::class.java,
                dao.realm.nextPrimaryKey(
                    Group::class.java,
                    "id"
                )
            )
            group.total = formId
            for (page in pagesValue) {
                for (component in page.components) {
                    // Only input components are stored; hidden fields only when they hold the GPS location
                    if (component.type != FormElement.getTextfieldType()) {
                        if (component.type != FormElement.getTextareaType()) {
                            if (component.type != FormElement.getNumberType()) {
                                if (component.type != FormElement.getEmailType()) {
                                    if (component.type != FormElement.getRadioType()) {
                                        if (component.type != FormElement.getCheckboxType()) {
                                            if (component.type != FormElement.getSelectType()) {
                                                if (component.type != FormElement.getCheckboxesType()) {
                                                    if (component.type != FormElement.getImageType()) {
                                                        if (component.type != FormElement.getDateType()) {
                                                            if (component.type != FormElement.getHiddenType() || component.helpText != FormElement.getGpsLocationType()) {
                                                                continue
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // One Option per kept component, appended in page order and then component
                    // order. count holds the field id, label holds the component type, and
                    // description holds the entered value.
                    val option: Option = dao.realm.createObject(Option::class.java)
                    option.count = component.fieldId
                    option.label = component.type
                    var currentOption: String? = formValues.get(component.fieldId)
                    // A component with no entry in formValues is stored with "", so every stored
                    // field has a value and none is null.
                    if (currentOption == null) {
                        currentOption = ""
                    }
                    option.description = currentOption
                    group.entries?.add(option)
                }
            }
        }
    }

    fun deleteFormAnswers(formId: Long) {
        // The answers' group holds the form id in total (its own id is a new key)
        val group: Group? = dao.realm.where(Group::class.java).equalTo(
            "total",
            formId
        ).findFirst()
        // A missing group makes this call do nothing. Nested relations are cleared before deleteFromRealm() is
        // called on the group.
        if (group != null) {
            group.clearNestedRelations()
            group.deleteFromRealm()
        }
    }

    /** One sent answers group, by its own id (CronLifecycle): two sendings of a form are two groups. */
    fun delete(id: Long) {
        dao.realm.where(Group::class.java).equalTo("id", id).findFirst()?.let {
            it.clearNestedRelations()
            it.deleteFromRealm()
        }
    }
}

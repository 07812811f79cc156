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
     * new Group whose id comes from nextPrimaryKey over "id", and whose count holds formId.
     */
    fun saveFormValues(formId: Long, formValues: LongSparseArray<String>) {
        val form: Ticket? = dao.realm.e1(Ticket::class.java).o(
            "id",
            formId
        ).x()
        if (form != null && form.getPagesValue().size > 0) {
            val pagesValue: RealmList<Section> = form.getPagesValue()
            val group: Group = dao.realm.O0(
                Group::class.java,
                nextPrimaryKey(
                    dao.realm,
                    Group::class.java,
                    "id"
                )
            )
            group.updateCount(formId)
            for (page in pagesValue) {
                for (component in page.getComponents()) {
                    // Only input components are stored; hidden fields only when they hold the GPS location
                    if (component.getType() != FormElement.Companion.textfieldType) {
                        if (component.getType() != FormElement.Companion.textareaType) {
                            if (component.getType() != FormElement.Companion.numberType) {
                                if (component.getType() != FormElement.Companion.emailType) {
                                    if (component.getType() != FormElement.Companion.radioType) {
                                        if (component.getType() != FormElement.Companion.checkboxType) {
                                            if (component.getType() != FormElement.Companion.selectType) {
                                                if (component.getType() != FormElement.Companion.checkboxesType) {
                                                    if (component.getType() != FormElement.Companion.imageType) {
                                                        if (component.getType() != FormElement.Companion.dateType) {
                                                            if (component.getType() != FormElement.Companion.hiddenType || component.getHelpText() != FormElement.Companion.gpsLocationType) {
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
                    val option: Option = dao.realm.N0(Option::class.java)
                    option.setCount(component.getFieldId())
                    option.setLabel(component.getType())
                    var currentOption: String? = formValues.get(component.getFieldId())
                    // A component with no entry in formValues is stored with "", so every stored
                    // field has a value and none is null.
                    if (currentOption == null) {
                        currentOption = ""
                    }
                    option.setDescription(currentOption)
                    group.readItems().add(option)
                }
            }
        }
    }

    fun deleteFormAnswers(formId: Long) {
        val group: Group? = dao.realm.e1(Group::class.java).o(
            "id",
            formId
        ).x()
        // A missing group makes this call do nothing. Nested relations are cleared before Na() is
        // called on the group.
        if (group != null) {
            group.clearNestedRelations()
            group.Na()
        }
    }
}

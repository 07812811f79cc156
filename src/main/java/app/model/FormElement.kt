/*
 * Realm-stored definition of one form field. It holds a plain type string, display text,
 * validation limits, number formatting and a list of KeyValuePair options. The companion keeps the
 * type strings private and exposes them in two ways: getXType functions and upper-case property
 * aliases. Callers can compare an element's type against these values instead of writing literals.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Nothing here checks type against the companion strings, so any value is kept as stored. minValue
 * and maxValue start as null, while the other numeric limits start at zero.
 */
open class FormElement(
    var fieldId: Long = 0,
    var order: Int = 0,
    var type: String = "",
    var title: String = "",
    var description: String = "",
    var placeHolder: String = "",
    var defaultValue: String = "",
    var minLength: Int = 0,
    var required: Boolean = false,
    var suffix: String = "",
    var decimals: Int = 0,
    var defaultNumber: Long = 0,
    var hidden: Boolean = false,
    var minValue: Int? = null,
    var maxValue: Int? = null,
    var columns: Int = 0,
    var numberType: String = "",
    var options: RealmList<KeyValuePair> = RealmList(),
    var helpText: String? = ""
) : RealmObject() {
    /**
     * These constants are private plain vals, not const, so outside code can read them only
     * through the functions and aliases below.
     */
    companion object {
        private val TYPE_TEXTFIELD = "textfield"
        private val TYPE_TEXTAREA = "textarea"
        private val TYPE_NUMBER = "number"
        private val TYPE_EMAIL = "email"
        private val TYPE_DATE = "date"
        private val TYPE_CHECKBOXES = "checkboxes"
        private val TYPE_RADIO = "radio"
        private val TYPE_CHECKBOX = "checkbox"
        private val TYPE_MARKUP = "markup"
        private val TYPE_SELECT = "select"
        private val TYPE_IMAGE = "image"
        private val TYPE_FIELDSET = "fieldset"
        private val TYPE_HIDDEN = "hidden"
        private val TYPE_GPS_LOCATION = "gps_location"

        fun getTextfieldType(): String {
            return TYPE_TEXTFIELD
        }

        fun getTextareaType(): String {
            return TYPE_TEXTAREA
        }

        fun getNumberType(): String {
            return TYPE_NUMBER
        }

        fun getEmailType(): String {
            return TYPE_EMAIL
        }

        fun getDateType(): String {
            return TYPE_DATE
        }

        fun getCheckboxesType(): String {
            return TYPE_CHECKBOXES
        }

        fun getRadioType(): String {
            return TYPE_RADIO
        }

        fun getCheckboxType(): String {
            return TYPE_CHECKBOX
        }

        fun getMarkupType(): String {
            return TYPE_MARKUP
        }

        fun getSelectType(): String {
            return TYPE_SELECT
        }

        fun getImageType(): String {
            return TYPE_IMAGE
        }

        fun getFieldsetType(): String {
            return TYPE_FIELDSET
        }

        fun getHiddenType(): String {
            return TYPE_HIDDEN
        }

        fun getGpsLocationType(): String {
            return TYPE_GPS_LOCATION
        }

        // The same types under the names the form sender (CronLifecycle) uses
        val TEXT_FIELD get() = TYPE_TEXTFIELD
        /**
         * Each alias is a getter that returns the same private string as its getXType function, so
         * values from either set compare equal. Markup, fieldset and gps_location have no alias
         * and can be reached only through their functions.
         */
        val TEXT_AREA get() = TYPE_TEXTAREA
        val EMAIL get() = TYPE_EMAIL
        val NUMBER get() = TYPE_NUMBER
        val HIDDEN get() = TYPE_HIDDEN
        val RADIO get() = TYPE_RADIO
        val CHECKBOX get() = TYPE_CHECKBOX
        val SELECT get() = TYPE_SELECT
        val DATE get() = TYPE_DATE
        val CHECKBOXES get() = TYPE_CHECKBOXES
        val IMAGE get() = TYPE_IMAGE
    }
}

/*
 * Holds one sheet's text fields and its lists of documents, websites, images, emails, phones,
 * addresses and occurrences. equals and hashCode are written out by hand and compare by value.
 * Lists are compared element by element in order, so two sheets whose lists hold the same items in
 * a different order are unequal.
 */
package app.sheet.model

class Sheet(

    val id: String,
    val ref: String,
    val title: String,
    val description: String,

    val pdfs: List<OfferDocument>,
    val websites: List<OfferWebsite>,
    val images: List<SheetImage>,
    val mails: List<OfferEmail>,
    val phones: List<OfferPhone>,
    val addresses: List<SheetAddress>,
    val occurrences: List<OfferSchedule>,

) {


    // function to check two object equality with each other
    override fun equals(other: Any?): Boolean {
        // The same reference returns true without comparing fields; null or a non-Sheet returns
        // false.
        if (this === other) return true
        if (other !is Sheet) return false

        if (id != other.id) return false
        if (ref != other.ref) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (pdfs != other.pdfs) return false
        if (websites != other.websites) return false
        if (images != other.images) return false
        if (mails != other.mails) return false
        if (phones != other.phones) return false
        if (addresses != other.addresses) return false
        if (occurrences != other.occurrences) return false


        return true
    }

    // function to generate hashcode
    override fun hashCode(): Int {
        // Folds every field in the same order as equals with multiplier 31, so equal sheets give
        // equal hashes; Int overflow simply wraps.
        var result = id.hashCode()
        result = 31 * result + ref.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + pdfs.hashCode()
        result = 31 * result + websites.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + mails.hashCode()
        result = 31 * result + phones.hashCode()
        result = 31 * result + addresses.hashCode()
        result = 31 * result + occurrences.hashCode()


        return result
    }

    override fun toString(): String {
        // The printed class name is "SheetHades", not Sheet.
        return "SheetHades(id=$id, ref=$ref, title=$title, description=$description, pdfs=$pdfs, websites=$websites, images=$images, mails=$mails, phones=$phones, addresses=$addresses, occurrences=$occurrences)"
    }
}

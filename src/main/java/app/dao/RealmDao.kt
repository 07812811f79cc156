/*
 * Holds one Realm and passes itself to a set of helper objects, each of which takes this RealmDao
 * in its constructor and reaches the database through it. It also turns JSON string arrays into
 * Tag objects appended to Realm lists, and wipes stored app data in clearAppData. Each helper is
 * created once, on first use. Every getter, property and alias that names a helper returns that
 * same object, so all callers of one RealmDao share one instance per helper and one Realm. Methods
 * here that create or delete objects need the caller to have a write transaction open, as Realm
 * requires.
 */
package app.dao

import app.download2.clearNestedRelations
import app.download2.queryCategoriesNotAppId
import app.model.Address
import app.model.Address2
import app.model.Attachment
import app.model.Banner
import app.model.Category
import app.model.Category2
import app.model.CategorySelection
import app.model.Client
import app.model.Condition
import app.model.ContentBanner
import app.model.FormElement
import app.model.FormField
import app.model.IdValue
import app.model.ImageSet
import app.model.ImageSheet
import app.model.KeyValuePair
import app.model.Layout
import app.model.Link2
import app.model.Location2
import app.model.MediaFile
import app.model.NamedLink
import app.model.Notification2
import app.model.Slider as OpeningHour
import app.model.Post
import app.model.Product
import app.model.Purchase
import app.model.Question
import app.model.Reading
import app.model.Reference
import app.model.Section
import app.model.Selection
import app.model.SheetBlock
import app.model.Sheet as SheetItem
import app.model.SheetRef
import app.model.Tag
import app.model.Tag2
import app.model.Ticket
import app.model.Variation
import io.realm.Realm
import io.realm.RealmList
import org.json.JSONArray
import org.json.JSONObject

/**
 * The realm property is public, so helpers and callers use the Realm directly; nothing here opens,
 * closes or begins a transaction on it.
 */
class RealmDao(val realm: Realm) {
    /**
     * The strings under all_of go to the first list and those under one_of to the second. A null
     * object changes nothing, and a missing key leaves its list untouched because optJSONArray
     * returns null. Example: {"all_of":["a","b"]} appends Tags with ids a and b to
     * realmListGroupsAllOf and leaves realmListGroupsOneOf as it was.
     */
    fun addGroups(
        realmListGroupsAllOf: RealmList<Tag>,
        realmListGroupsOneOf: RealmList<Tag>,
        jsonObject: JSONObject?
    ) {
        if (jsonObject != null) {
            addGroupList(realmListGroupsAllOf, jsonObject.optJSONArray("all_of"))
            addGroupList(realmListGroupsOneOf, jsonObject.optJSONArray("one_of"))
        }
    }

    /**
     * Creates one managed Tag per element, in array order, reading each element through optString,
     * and appends it. Existing entries are kept, so calling twice with the same array adds each id
     * twice. A null or empty array adds nothing.
     */
    fun addGroupList(realmList: RealmList<Tag>, jsonArray: JSONArray?) {
        if (jsonArray != null && jsonArray.length() > 0) {
            val length = jsonArray.length()
            for (i in 0 until length) {
                val tag = realm.createObject(Tag::class.java)
                tag.id = jsonArray.optString(i)
                realmList.add(tag)
            }
        }
    }

    /**
     * Objects matched by queryCategoriesNotAppId(appId) and users matched by
     * queryUsersNotInApp(appId) are the only ones filtered by app; every other listed type is
     * deleted completely. Types not listed, such as the form answer Group rows and the stat Item
     * rows, stay. For some types clearNestedRelations runs on each object first and a fresh query
     * then deletes them, so keep each such pair in this order. Realm throws unless a write
     * transaction is open.
     */
    fun clearAppData(appId: Long) {
        realm.queryCategoriesNotAppId(appId).findAll().forEach { it.clearNestedRelations() }
        realm.queryCategoriesNotAppId(appId).findAll().deleteAllFromRealm()
        // Goes through the backing field, so the user helper is created here if no caller has used
        // it yet.
        categoryDaoInstance.queryUsersNotInApp(appId).findAll().deleteAllFromRealm()
        realm.where(Tag::class.java).findAll().deleteAllFromRealm()
        realm.where(MediaFile::class.java).findAll().deleteAllFromRealm()
        realm.where(Post::class.java).findAll().forEach { it.clearNestedRelations() }
        realm.where(Post::class.java).findAll().deleteAllFromRealm()
        realm.where(SheetItem::class.java).findAll().forEach { it.clearNestedRelations() }
        realm.where(SheetItem::class.java).findAll().deleteAllFromRealm()
        realm.where(Location2::class.java).findAll().deleteAllFromRealm()
        realm.where(Reference::class.java).findAll().deleteAllFromRealm()
        realm.where(Attachment::class.java).findAll().deleteAllFromRealm()
        realm.where(ImageSheet::class.java).findAll().deleteAllFromRealm()
        realm.where(Link2::class.java).findAll().deleteAllFromRealm()
        realm.where(Address2::class.java).findAll().deleteAllFromRealm()
        realm.where(SheetRef::class.java).findAll().deleteAllFromRealm()
        realm.where(CategorySelection::class.java).findAll().deleteAllFromRealm()
        realm.where(NamedLink::class.java).findAll().deleteAllFromRealm()
        realm.where(Banner::class.java).findAll().deleteAllFromRealm()
        realm.where(ImageSet::class.java).findAll().deleteAllFromRealm()
        realm.where(Selection::class.java).findAll().deleteAllFromRealm()
        realm.where(Reading::class.java).findAll().deleteAllFromRealm()
        realm.where(Category::class.java).findAll().forEach { it.clearNestedRelations() }
        realm.where(Category::class.java).findAll().deleteAllFromRealm()
        realm.where(Category2::class.java).findAll().deleteAllFromRealm()
        realm.where(Tag2::class.java).findAll().deleteAllFromRealm()
        realm.where(ContentBanner::class.java).findAll().deleteAllFromRealm()
        realm.where(Purchase::class.java).findAll().forEach { it.clearNestedRelations() }
        realm.where(Purchase::class.java).findAll().deleteAllFromRealm()
        realm.where(Product::class.java).findAll().deleteAllFromRealm()
        realm.where(Variation::class.java).findAll().deleteAllFromRealm()
        realm.where(Layout::class.java).findAll().forEach { it.clearNestedRelations() }
        realm.where(Layout::class.java).findAll().deleteAllFromRealm()
        realm.where(Client::class.java).findAll().deleteAllFromRealm()
        realm.where(SheetBlock::class.java).findAll().deleteAllFromRealm()
        realm.where(FormField::class.java).findAll().deleteAllFromRealm()
        realm.where(IdValue::class.java).findAll().deleteAllFromRealm()
        realm.where(Address::class.java).findAll().deleteAllFromRealm()
        realm.where(OpeningHour::class.java).findAll().deleteAllFromRealm()
        realm.where(Condition::class.java).findAll().forEach { it.clearNestedRelations() }
        realm.where(Condition::class.java).findAll().deleteAllFromRealm()
        realm.where(Notification2::class.java).findAll().deleteAllFromRealm()
        // FormDataDao.saveFormValues stores nothing unless the Ticket exists, so answers cannot be
        // saved after this until forms are loaded again.
        realm.where(Ticket::class.java).findAll().forEach { it.clearNestedRelations() }
        realm.where(Ticket::class.java).findAll().deleteAllFromRealm()
        realm.where(Section::class.java).findAll().deleteAllFromRealm()
        realm.where(FormElement::class.java).findAll().deleteAllFromRealm()
        realm.where(KeyValuePair::class.java).findAll().deleteAllFromRealm()
        realm.where(Question::class.java).findAll().deleteAllFromRealm()
    }

    /**
     * Each helper is created by a lazy delegate on first access; the default lazy is synchronized,
     * so two threads asking at once still get one instance. Field names do not always match their
     * types, for example categoryDaoInstance is a UserRepository, and every getter below goes by
     * the field.
     */
    private val surveyQuestionDaoInstance: SurveyQuestionDao by lazy { SurveyQuestionDao(this) }
    private val articleDaoInstance: AdRepository by lazy { AdRepository(this) }
    private val bannerDaoInstance: ThemeRepository by lazy { ThemeRepository(this) }
    private val channelDaoInstance: CartRepository by lazy { CartRepository(this) }
    private val categoryDaoInstance: UserRepository by lazy { UserRepository(this) }
    private val deviceDaoInstance: CategoryDao by lazy { CategoryDao(this) }
    private val contentDaoInstance: AdRepository by lazy { AdRepository(this) }
    private val eventDaoInstance: SheetRepository by lazy { SheetRepository(this) }
    private val formDaoInstance: FavoriteDao by lazy { FavoriteDao(this) }
    private val formDataDaoInstance: FormDataDao by lazy { FormDataDao(this) }
    private val groupDaoInstance: GeotificationQueries by lazy { GeotificationQueries(this) }
    private val historyDaoInstance: MessageQueries by lazy { MessageQueries(this) }
    private val invoiceDaoInstance: OrderRepository by lazy { OrderRepository(this) }
    private val messageDaoInstance: ResponseRepository by lazy { ResponseRepository(this) }
    private val orderDaoInstance: TranslationRepository by lazy { TranslationRepository(this) }
    private val productDaoInstance: SurveyRepository by lazy { SurveyRepository(this) }
    private val salesHoursDaoInstance: SalesHoursDao by lazy { SalesHoursDao(this) }
    private val statDaoInstance: StatDao by lazy { StatDao(this) }

    /**
     * Repeated calls return the same lazily created object.
     */
    fun getProductDao(): SurveyRepository = productDaoInstance

    fun getSurveyQuestionDao(): SurveyQuestionDao = surveyQuestionDaoInstance

    fun getMessageDao(): ResponseRepository = messageDaoInstance

    fun getOrderDao(): TranslationRepository = orderDaoInstance

    fun getCategoryDao(): UserRepository = categoryDaoInstance

    fun getArticleDao(): AdRepository = articleDaoInstance

    fun getBannerDao(): ThemeRepository = bannerDaoInstance

    fun getChannelDao(): CartRepository = channelDaoInstance

    fun getDeviceDao(): CategoryDao = deviceDaoInstance

    fun getFormDao(): FavoriteDao = formDaoInstance

    fun getGroupDao(): GeotificationQueries = groupDaoInstance

    fun getHistoryDao(): MessageQueries = historyDaoInstance

    fun getInvoiceDao(): OrderRepository = invoiceDaoInstance

    fun getSalesHoursDao(): SalesHoursDao = salesHoursDaoInstance

    fun getEventDao(): SheetRepository = eventDaoInstance

    fun getStatDao(): StatDao = statDaoInstance

    fun getFormDataDao(): FormDataDao = formDataDaoInstance

    // The same Realm and helpers under the other names callers use, as properties and as
    // functions; a property whose getter would clash with a get-function above has another JVM name.
    @JvmName("realmOf") fun getRealm(): Realm = realm
    /**
     * Kotlin allows this function beside the realm property because they are called differently;
     * both return the constructor's Realm.
     */
    fun realm(): Realm = realm
    /**
     * Its getter is getDatabase, which clashes with no function here, so it needs no JvmName.
     */
    val database: Realm get() = realm
    /**
     * Same as addGroupList: one Tag per element, appended to realmList.
     */
    fun addConditions(realmList: RealmList<Tag>, jsonArray: JSONArray?) = addGroupList(realmList, jsonArray)
    /**
     * Calls an extension on the Realm, not one of the helpers.
     */
    fun queryConnectedUsers() = realm.queryConnectedUsers()
    @get:JvmName("eventDaoOf") val eventDao get() = eventDaoInstance
    /**
     * The sheet, event and sheet-item names all lead to the one SheetRepository in
     * eventDaoInstance.
     */
    fun getSheetDao(): SheetRepository = eventDaoInstance
    @get:JvmName("sheetDaoOf") val sheetDao get() = eventDaoInstance
    fun sheets(): SheetRepository = eventDaoInstance
    val sheetItemDao get() = eventDaoInstance
    /**
     * The category, user, profile and customer-profile names all return the UserRepository that
     * clearAppData also uses.
     */
    @get:JvmName("categoryDaoOf") val categoryDao get() = categoryDaoInstance
    fun getUserDao(): UserRepository = categoryDaoInstance
    @get:JvmName("userDaoOf") val userDao get() = categoryDaoInstance
    val profileDao get() = categoryDaoInstance
    fun getCustomerProfileDao(): UserRepository = categoryDaoInstance
    @get:JvmName("customerProfileDaoOf") val customerProfileDao get() = categoryDaoInstance
    val userQuery get() = categoryDaoInstance
    fun queryCustomerProfiles(): UserRepository = categoryDaoInstance
    @get:JvmName("deviceDaoOf") val deviceDao get() = deviceDaoInstance
    fun sheetLinkDao(): CategoryDao = deviceDaoInstance
    fun getFavoriteDao(): FavoriteDao = formDaoInstance
    @get:JvmName("formDaoOf") val formDao get() = formDaoInstance
    /**
     * The cart, cart-item and channel names share one CartRepository.
     */
    fun getCartItemDao(): CartRepository = channelDaoInstance
    @get:JvmName("channelDaoOf") val channelDao get() = channelDaoInstance
    val cartDao get() = channelDaoInstance
    fun cart(): CartRepository = channelDaoInstance
    fun cartItems(): CartRepository = channelDaoInstance
    @get:JvmName("productDaoOf") val productDao get() = productDaoInstance
    fun getSurveyDao(): SurveyRepository = productDaoInstance
    @get:JvmName("surveyQuestionDaoOf") val surveyQuestionDao get() = surveyQuestionDaoInstance
    @get:JvmName("messageDaoOf") val messageDao get() = messageDaoInstance
    @get:JvmName("historyDaoOf") val historyDao get() = historyDaoInstance
    fun postQuery(): MessageQueries = historyDaoInstance
    @get:JvmName("orderDaoOf") val orderDao get() = orderDaoInstance
    @get:JvmName("invoiceDaoOf") val invoiceDao get() = invoiceDaoInstance
    val orderQuery get() = invoiceDaoInstance
    @get:JvmName("articleDaoOf") val articleDao get() = articleDaoInstance
    val adRepository get() = articleDaoInstance
    fun ads(): AdRepository = articleDaoInstance
    /**
     * The banner, config and settings names share one ThemeRepository.
     */
    @get:JvmName("bannerDaoOf") val bannerDao get() = bannerDaoInstance
    val configDao get() = bannerDaoInstance
    val settingsHolder get() = bannerDaoInstance
    val settingsDao get() = bannerDaoInstance
    fun getBanner(): ThemeRepository = bannerDaoInstance
    @get:JvmName("groupDaoOf") val groupDao get() = groupDaoInstance
    fun getGeotificationDao(): GeotificationQueries = groupDaoInstance
    @get:JvmName("statDaoOf") val statDao get() = statDaoInstance
    /**
     * Same FormDataDao as getFormDataDao, so its saves and deletes run on this Realm.
     */
    @get:JvmName("formDataDaoOf") val formDataDao get() = formDataDaoInstance
}
